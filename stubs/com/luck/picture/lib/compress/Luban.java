// Stand-in for the Luban compressor of PictureSelector 2.x (com.luck.picture.lib.compress), written for
// this project: no registry serves PictureSelector 2.x. Luban.with(context) builds a job over picked
// images: each image larger than ignoreBy KB is decoded sampled down so that its longer side is at most
// 1920 px, turned upright by its EXIF orientation, and written at the given quality (JPEG; PNG when
// focusAlpha is set and the image has transparency) into the target directory; its LocalMedia then has
// compressPath set and isCompressed true. An image at or under ignoreBy KB, a GIF or a non-image keeps
// its own file as compressPath. launch() runs in the background and reports to the OnCompressListener
// on the main thread; get() runs in the calling thread.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Luban {

    private static final int MAX_SIDE = 1920;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<LocalMedia> mediaList = new ArrayList<>();
        private int leastCompressSize = 100;
        private int compressQuality = 80;
        private String targetDir;
        private boolean focusAlpha;
        private boolean isCamera;
        private String newFileName;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder loadMediaData(List<LocalMedia> list) {
            if (list != null) {
                mediaList.addAll(list);
            }
            return this;
        }

        /** Images of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            leastCompressSize = size;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            compressQuality = quality;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Keep transparency (written as PNG) where the image has it. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /** The images were just taken by the camera for this pick: their source files go once compressed. */
        public Builder isCamera(boolean isCamera) {
            this.isCamera = isCamera;
            return this;
        }

        /** File name for the compressed image (a second and later image get an index in front). */
        public Builder setNewCompressFileName(String newFileName) {
            this.newFileName = newFileName;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                compressListener.onStart();
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<LocalMedia> result = get();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) {
                                    compressListener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) {
                                    compressListener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban-compress");
            worker.setDaemon(true);
            worker.start();
        }

        /** Compresses in the calling thread and hands back the media list. */
        public List<LocalMedia> get() throws IOException {
            for (int i = 0; i < mediaList.size(); i++) {
                compress(mediaList.get(i), i);
            }
            return mediaList;
        }

        private void compress(LocalMedia media, int index) throws IOException {
            String source = sourceOf(media);
            if (source == null) {
                throw new FileNotFoundException("No source for " + media.getPath());
            }
            String mime = media.getMimeType() == null ? "" : media.getMimeType();
            boolean isFile = !source.contains("://") || source.startsWith("file://");
            File sourceFile = isFile ? new File(source.startsWith("file://") ? Uri.parse(source).getPath() : source) : null;
            long size = sourceFile != null ? sourceFile.length() : media.getSize();
            boolean image = mime.startsWith("image/") || (mime.isEmpty() && isImageName(source));
            if (!image || mime.equals("image/gif") || (size > 0 && size <= leastCompressSize * 1024L)) {
                if (sourceFile != null) {
                    media.setCompressPath(sourceFile.getAbsolutePath());
                    return;
                }
                if (!image) {
                    return;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Not an image: " + source);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("Image could not be decoded: " + source);
            }
            int degrees = exifDegrees(source);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (turned != bitmap) {
                    bitmap.recycle();
                    bitmap = turned;
                }
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Can't create " + dir);
            }
            String name;
            if (newFileName != null && !newFileName.isEmpty()) {
                name = index == 0 ? newFileName : index + "_" + newFileName;
            } else {
                name = "CMP_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date())
                        + "_" + index + (png ? ".png" : ".jpg");
            }
            File out = new File(dir, name);
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, compressQuality, stream);
            } finally {
                bitmap.recycle();
            }
            media.setCompressPath(out.getAbsolutePath());
            media.setCompressed(true);
            if (isCamera && sourceFile != null && !sourceFile.equals(out)) {
                sourceFile.delete();
            }
        }

        /** A readable file of the media when there is one, else its Uri string. */
        private static String sourceOf(LocalMedia media) {
            String[] candidates = {media.getRealPath(), media.getAndroidQToPath()};
            for (String candidate : candidates) {
                if (candidate != null && new File(candidate).isFile()) {
                    return candidate;
                }
            }
            return media.getPath();
        }

        private static boolean isImageName(String source) {
            String lower = source.toLowerCase(Locale.US);
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")
                    || lower.endsWith(".bmp") || lower.endsWith(".heic");
        }

        private InputStream open(String source) throws FileNotFoundException {
            if (source.contains("://") && !source.startsWith("file://")) {
                InputStream stream = context.getContentResolver().openInputStream(Uri.parse(source));
                if (stream == null) {
                    throw new FileNotFoundException(source);
                }
                return stream;
            }
            return new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
        }

        private Bitmap decode(String source, BitmapFactory.Options options) throws IOException {
            try (InputStream stream = open(source)) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        }

        private int exifDegrees(String source) {
            try (InputStream stream = open(source)) {
                int orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException | RuntimeException e) {
                return 0;
            }
        }
    }
}
