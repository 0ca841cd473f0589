/*
 * The app's face recognizer: a face's embedding and its distance to the registered faces. See TFLiteFaceRecognizer
 * (MobileFaceNet on TensorFlow Lite, assets mobile_face_net.tflite).
 */
package com.tallerex.kepai.tflite;

import android.graphics.Bitmap;

import java.util.List;

public interface FaceRecognizer {
    /** A face's embedding and its distance to the nearest registered face (Float.MAX_VALUE when none is registered). */
    final class Recognition {
        public final String id;
        public final String title;
        public final float distance;
        public final float[] extra;

        public Recognition(String id, String title, float distance, float[] extra) {
            this.id = id;
            this.title = title;
            this.distance = distance;
            this.extra = extra;
        }

        public float getDistance() { return distance; }
    }

    List<Recognition> recognize(Bitmap bitmap, boolean storeExtra);
}
