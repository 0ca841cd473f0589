// Stand-in for uCrop's BitmapLoadUtils (com.yalantis.ucrop.util), written for this project: no registry
// serves uCrop. decodeBitmapInBackground decodes an image (a file, content:// or http(s) Uri; a remote
// one is first downloaded into the output Uri) on a background thread, sampled down to about the
// required size and turned upright by its EXIF orientation, and reports it on the main thread.
// getExifOrientation reads the EXIF orientation of an image (0 when it has none or can't be read);
// exifToDegrees/exifToTranslation turn it into a rotation and a mirroring.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapLoadUtils {

    /**
     * uCrop runs this load as an AsyncTask. Here a cached pool of daemon threads runs it instead,
     * and the result still reaches the callback through a main-thread Handler.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ucrop-bitmap-load");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void decodeBitmapInBackground(final Context context, final Uri uri, final Uri outputUri,
            final int requiredWidth, final int requiredHeight, final BitmapLoadCallback loadCallback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri input = uri;
                    String scheme = input.getScheme();
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        if (outputUri == null) {
                            throw new NullPointerException("Output Uri is null - cannot download image");
                        }
                        download(appContext, input, outputUri);
                        input = outputUri;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(appContext, input, options);
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        throw new IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: [" + input + "]");
                    }
                    options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = null;
                    while (bitmap == null) {
                        try {
                            bitmap = decode(appContext, input, options);
                            if (bitmap == null) {
                                throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + input + "]");
                            }
                        } catch (OutOfMemoryError error) {
                            options.inSampleSize *= 2;
                        }
                    }
                    int orientation = getExifOrientation(appContext, input);
                    int degrees = exifToDegrees(orientation);
                    int translation = exifToTranslation(orientation);
                    if (degrees != 0 || translation != 1) {
                        Matrix matrix = new Matrix();
                        if (degrees != 0) {
                            matrix.preRotate(degrees);
                        }
                        if (translation != 1) {
                            matrix.postScale(translation, 1);
                        }
                        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        if (turned != bitmap) {
                            bitmap.recycle();
                            bitmap = turned;
                        }
                    }
                    final Bitmap result = bitmap;
                    final ExifInfo exifInfo = new ExifInfo(orientation, degrees, translation);
                    final String inputPath = input.getPath();
                    final String outputPath = outputUri == null ? null : outputUri.getPath();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onBitmapLoaded(result, exifInfo, inputPath, outputPath);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getExifOrientation(Context context, Uri imageUri) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        try (InputStream stream = open(context, imageUri)) {
            if (stream != null) {
                orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (Exception e) {
            orientation = ExifInterface.ORIENTATION_UNDEFINED;
        }
        return orientation;
    }

    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    private static int exifToTranslation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }

    /** A Uri without a scheme is read as a file path. */
    private static InputStream open(Context context, Uri uri) throws FileNotFoundException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream stream = open(context, uri)) {
            if (stream == null) {
                throw new FileNotFoundException("No stream for " + uri);
            }
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    private static void download(Context context, Uri input, Uri output) throws IOException {
        // uCrop downloads with OkHttp, which follows redirects between http and https.
        // HttpURLConnection here does not follow a redirect that changes the protocol.
        HttpURLConnection connection = (HttpURLConnection) new URL(input.toString()).openConnection();
        try (InputStream in = connection.getInputStream();
             OutputStream out = "file".equals(output.getScheme()) || output.getScheme() == null
                     ? new java.io.FileOutputStream(new File(output.getPath()))
                     : context.getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new FileNotFoundException("No stream for " + output);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }
}
