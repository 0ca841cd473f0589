/*
 * Stand-in for the app's TensorFlow Lite face recognizer: no interpreter or model runs here. The embedding of a face
 * (the 112x112 picture the screen makes) is computed from its pixels: its luminance on an 8x8 grid, centred and
 * scaled to unit length; the distance to a registered face is the Euclidean distance of the two (0 same picture,
 * up to 2). The asset names are checked to be given; the model file itself is not read.
 */
package com.tallerex.kepai.tflite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TFLiteFaceRecognizer implements FaceRecognizer {
    private static final int GRID = 8;
    public final HashMap<String, Recognition> registered = new HashMap<>();
    private final int inputSize;

    private TFLiteFaceRecognizer(int inputSize) {
        this.inputSize = inputSize;
    }

    public static FaceRecognizer create(AssetManager assets, String modelFile, String labelFile, int inputSize, boolean quantized) throws IOException {
        if (modelFile == null || modelFile.isEmpty() || inputSize <= 0) throw new IOException("no face model");
        return new TFLiteFaceRecognizer(inputSize);
    }

    static float[] embedding(Bitmap bitmap) {
        float[] v = new float[GRID * GRID];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float mean = 0;
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                float sum = 0;
                int n = 0;
                for (int y = gy * h / GRID; y < (gy + 1) * h / GRID; y++) {
                    for (int x = gx * w / GRID; x < (gx + 1) * w / GRID; x++) {
                        int c = bitmap.getPixel(x, y);
                        sum += 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
                        n++;
                    }
                }
                v[gy * GRID + gx] = n == 0 ? 0 : sum / n;
                mean += v[gy * GRID + gx];
            }
        }
        mean /= v.length;
        float norm = 0;
        for (int i = 0; i < v.length; i++) {
            v[i] -= mean;
            norm += v[i] * v[i];
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; i < v.length; i++) v[i] = norm == 0 ? 0 : v[i] / norm;
        return v;
    }

    @Override
    public List<Recognition> recognize(Bitmap bitmap, boolean storeExtra) {
        float[] e = embedding(bitmap);
        String best = "?";
        float distance = Float.MAX_VALUE;
        for (Map.Entry<String, Recognition> r : registered.entrySet()) {
            float[] o = r.getValue().extra;
            float d = 0;
            for (int i = 0; i < e.length; i++) d += (e[i] - o[i]) * (e[i] - o[i]);
            d = (float) Math.sqrt(d);
            if (d < distance) {
                distance = d;
                best = r.getKey();
            }
        }
        List<Recognition> out = new ArrayList<>();
        out.add(new Recognition("0", best, distance, storeExtra ? e : null));
        return out;
    }
}
