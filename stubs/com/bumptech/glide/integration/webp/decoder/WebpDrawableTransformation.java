// Stand-in for GlideWebpDecoder's WebpDrawableTransformation (com.bumptech.glide.integration.webp.decoder),
// written for this project: no registry serves GlideWebpDecoder. It applies a bitmap Transformation to
// the frame of a WebpDrawable and hands back a WebpDrawable of the transformed frame.
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {

    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        if (wrapped == null) {
            throw new NullPointerException("wrapped transformation");
        }
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        Bitmap frame = drawable.getFirstFrame();
        if (frame == null) {
            return resource;
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Resource<Bitmap> frameResource = BitmapResource.obtain(frame, pool);
        Resource<Bitmap> transformed = wrapped.transform(context, frameResource, outWidth, outHeight);
        if (transformed == null || transformed.equals(frameResource)) {
            return resource;
        }
        // GlideWebpDecoder instead sets the transformation on the original drawable, so every
        // frame is transformed, and returns the same resource. This stub wraps only the single
        // transformed frame in a new WebpDrawable and resource, and it never recycles
        // frameResource.
        return new DrawableResource(new WebpDrawable(transformed.get()), transformed);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    /** A WebpDrawable resource that owns the transformed frame. */
    private static final class DrawableResource implements Resource<WebpDrawable> {
        private final WebpDrawable drawable;
        private final Resource<Bitmap> frame;

        DrawableResource(WebpDrawable drawable, Resource<Bitmap> frame) {
            this.drawable = drawable;
            this.frame = frame;
        }

        @Override
        public Class<WebpDrawable> getResourceClass() {
            return WebpDrawable.class;
        }

        @Override
        public WebpDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            return frame.getSize();
        }

        @Override
        public void recycle() {
            frame.recycle();
        }
    }
}
