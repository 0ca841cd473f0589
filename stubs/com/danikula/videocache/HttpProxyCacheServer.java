// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), written for this
// project: no registry serves AndroidVideoCache. A small HTTP proxy on 127.0.0.1 (a port the system
// picks): getProxyUrl(url) hands back the cached file's file:// URL once the whole file is in the
// cache (cacheDir/video-cache, file named by the MD5 of the URL), otherwise a proxy URL
// http://127.0.0.1:PORT/<url-encoded url>. The proxy serves a request from the cached file (byte ranges
// included) or fetches it from the source URL, passing the range on, and streams it to the player while
// it writes a full download into the cache. The cache keeps at most 512 MiB, dropping the least
// recently used files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PROXY_HOST = "127.0.0.1";
    /**
     * The limit is fixed in this stub; AndroidVideoCache takes it from its Builder, with 512 MB as
     * the default.
     */
    private static final long MAX_CACHE_SIZE = 512L * 1024 * 1024;
    private static final String PARTIAL_SUFFIX = ".download";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final File cacheRoot;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService socketProcessor;
    private final Thread waitConnectionThread;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        socketProcessor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "video-cache-request");
                thread.setDaemon(true);
                return thread;
            }
        });
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            socketProcessor.shutdown();
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        port = serverSocket.getLocalPort();
        waitConnectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequest();
            }
        }, "video-cache-server");
        waitConnectionThread.setDaemon(true);
        waitConnectionThread.start();
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    /** The cached file's URL (when allowed and the whole file is cached), else a proxy URL, else the URL itself. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            File file = getCacheFile(url);
            touch(file);
            return Uri.fromFile(file).toString();
        }
        if (!isAlive()) {
            return url;
        }
        try {
            return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, URLEncoder.encode(url, "utf-8"));
        } catch (IOException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    public boolean isCached(String url) {
        if (url == null) {
            throw new NullPointerException("Url can't be null!");
        }
        return getCacheFile(url).exists();
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "Error closing server socket", e);
        }
        socketProcessor.shutdownNow();
    }

    /**
     * Checks only the socket and the accept thread; AndroidVideoCache instead pings its own proxy
     * over HTTP to decide whether to hand out a proxy URL.
     */
    private boolean isAlive() {
        return !serverSocket.isClosed() && waitConnectionThread.isAlive();
    }

    private void waitForRequest() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.e(TAG, "Error accepting a connection", e);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Error handing a connection on", e);
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    Matcher matcher = RANGE.matcher(line.substring(colon + 1).trim());
                    if (matcher.matches()) {
                        rangeStart = matcher.group(1).isEmpty() ? 0 : Long.parseLong(matcher.group(1));
                        rangeEnd = matcher.group(2).isEmpty() ? -1 : Long.parseLong(matcher.group(2));
                    }
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(socket.getOutputStream(), 400, "Bad Request");
                return;
            }
            boolean head = "HEAD".equalsIgnoreCase(parts[0]);
            String url = URLDecoder.decode(parts[1].substring(1), "utf-8");
            File cached = getCacheFile(url);
            if (cached.exists()) {
                serveFile(socket.getOutputStream(), cached, url, rangeStart, rangeEnd, head);
            } else {
                serveFromSource(socket.getOutputStream(), url, rangeStart, rangeEnd, head);
            }
        } catch (IOException e) {
            Log.d(TAG, "Request ended: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing a finished connection
            }
        }
    }

    private void serveFile(OutputStream out, File file, String url, long rangeStart, long rangeEnd, boolean head)
            throws IOException {
        touch(file);
        long length = file.length();
        boolean partial = rangeStart >= 0;
        long start = partial ? rangeStart : 0;
        long end = partial && rangeEnd >= 0 ? Math.min(rangeEnd, length - 1) : length - 1;
        if (start >= length && length > 0) {
            String headers = "HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder headers = new StringBuilder();
        headers.append(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        headers.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        String mime = URLConnection.guessContentTypeFromName(Uri.parse(url).getLastPathSegment());
        headers.append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n");
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.UTF_8));
        if (head) {
            out.flush();
            return;
        }
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            input.seek(start);
            byte[] buffer = new byte[8192];
            long remaining = end - start + 1;
            while (remaining > 0) {
                int read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                remaining -= read;
            }
        }
        out.flush();
    }

    private void serveFromSource(OutputStream out, String url, long rangeStart, long rangeEnd, boolean head)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (head) {
            connection.setRequestMethod("HEAD");
        }
        if (rangeStart >= 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + (rangeEnd >= 0 ? String.valueOf(rangeEnd) : ""));
        }
        try {
            int code = connection.getResponseCode();
            long contentLength = connection.getContentLengthLong();
            StringBuilder headers = new StringBuilder();
            headers.append("HTTP/1.1 ").append(code).append(' ').append(connection.getResponseMessage() != null
                    ? connection.getResponseMessage() : "").append("\r\n");
            headers.append("Accept-Ranges: bytes\r\n");
            if (contentLength >= 0) {
                headers.append("Content-Length: ").append(contentLength).append("\r\n");
            }
            String contentRange = connection.getHeaderField("Content-Range");
            if (contentRange != null) {
                headers.append("Content-Range: ").append(contentRange).append("\r\n");
            }
            String type = connection.getContentType();
            if (type != null) {
                headers.append("Content-Type: ").append(type).append("\r\n");
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes(StandardCharsets.UTF_8));
            if (head) {
                out.flush();
                return;
            }
            InputStream input = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (input == null) {
                out.flush();
                return;
            }
            // only a whole file (a 200 answer to a request from the start) goes into the cache
            boolean store = code == HttpURLConnection.HTTP_OK && rangeStart <= 0 && rangeEnd < 0;
            File partialFile = null;
            OutputStream cacheOut = null;
            if (store && (cacheRoot.exists() || cacheRoot.mkdirs())) {
                partialFile = new File(cacheRoot, getCacheFile(url).getName() + "." + UUID.randomUUID() + PARTIAL_SUFFIX);
                cacheOut = new FileOutputStream(partialFile);
            }
            long copied = 0;
            boolean complete = false;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (cacheOut != null) {
                        cacheOut.write(buffer, 0, read);
                    }
                    copied += read;
                    out.write(buffer, 0, read);
                }
                out.flush();
                complete = contentLength < 0 || copied == contentLength;
            } finally {
                input.close();
                if (cacheOut != null) {
                    cacheOut.close();
                    finishCacheFile(partialFile, getCacheFile(url), complete);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Deletes any download that stopped short; AndroidVideoCache instead keeps a partly filled
     * .download file and goes on filling it on later requests.
     */
    private void finishCacheFile(File partialFile, File cacheFile, boolean complete) {
        if (complete && !cacheFile.exists() && partialFile.renameTo(cacheFile)) {
            touch(cacheFile);
            trimCache();
        } else if (partialFile.exists() && !partialFile.delete()) {
            Log.w(TAG, "Can't delete " + partialFile);
        }
    }

    /** Drops the least recently used cached files while the cache is over its size. */
    private synchronized void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= MAX_CACHE_SIZE) {
                break;
            }
            if (file.getName().endsWith(PARTIAL_SUFFIX)) {
                continue;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private static void touch(File file) {
        if (!file.setLastModified(System.currentTimeMillis())) {
            Log.w(TAG, "Can't touch " + file);
        }
    }

    private File getCacheFile(String url) {
        String extension = "";
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && path.length() - dot <= 5) {
                extension = path.substring(dot);
            }
        }
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeStatus(OutputStream out, int code, String message) throws IOException {
        out.write(("HTTP/1.1 " + code + " " + message + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
