/*
 * The app's face recognizer on TensorFlow Lite: MobileFaceNet (the model file in the assets) turns a face picture of
 * inputSize x inputSize pixels into a 192-value embedding; a face is the registered face whose embedding is nearest
 * (Euclidean distance; the change-face screen takes under 0.9 as the same person).
 */
package com.tallerex.kepai.tflite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.tensorflow.lite.InterpreterApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TFLiteFaceRecognizer implements FaceRecognizer {
    /** Size of MobileFaceNet's embedding. */
    private static final int OUTPUT_SIZE = 192;
    private static final float IMAGE_MEAN = 128.0f;
    private static final float IMAGE_STD = 128.0f;

    /** The known faces by name; their extra holds the embedding. */
    public final HashMap<String, Recognition> registered = new HashMap<>();
    private final InterpreterApi interpreter;
    private final int inputSize;
    private final boolean quantized;

    private TFLiteFaceRecognizer(InterpreterApi interpreter, int inputSize, boolean quantized) {
        this.interpreter = interpreter;
        this.inputSize = inputSize;
        this.quantized = quantized;
    }

    /**
     * Loads the model from the assets. The labels are not read: faces are named by the keys of registered.
     * Quantized models take the channels as 0..255, the others as (v - 128) / 128.
     */
    public static FaceRecognizer create(AssetManager assets, String modelFile, String labelFile, int inputSize, boolean quantized) throws IOException {
        if (inputSize <= 0) throw new IOException("bad input size " + inputSize);
        ByteBuffer model = loadModelFile(assets, modelFile);
        InterpreterApi interpreter;
        try {
            interpreter = InterpreterApi.create(model, new InterpreterApi.Options());
        } catch (RuntimeException e) {
            // no TF Lite runtime, or not a model it can load
            throw new IOException("cannot load the face model " + modelFile, e);
        }
        return new TFLiteFaceRecognizer(interpreter, inputSize, quantized);
    }

    private static ByteBuffer loadModelFile(AssetManager assets, String modelFile) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = assets.open(modelFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
        model.put(bytes.toByteArray());
        model.rewind();
        return model;
    }

    @Override
    public List<Recognition> recognize(Bitmap bitmap, boolean storeExtra) {
        float[] e = embedding(bitmap);
        String best = "?";
        float distance = Float.MAX_VALUE;
        for (Map.Entry<String, Recognition> r : registered.entrySet()) {
            float[] o = r.getValue().extra;
            if (o == null) continue;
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

    private float[] embedding(Bitmap bitmap) {
        Bitmap face = bitmap.getWidth() == inputSize && bitmap.getHeight() == inputSize
                ? bitmap : Bitmap.createScaledBitmap(bitmap, inputSize, inputSize, true);
        int[] pixels = new int[inputSize * inputSize];
        face.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        float[][][][] input = new float[1][inputSize][inputSize][3];
        for (int y = 0; y < inputSize; y++) {
            for (int x = 0; x < inputSize; x++) {
                int p = pixels[y * inputSize + x];
                input[0][y][x][0] = channel((p >> 16) & 0xFF);
                input[0][y][x][1] = channel((p >> 8) & 0xFF);
                input[0][y][x][2] = channel(p & 0xFF);
            }
        }
        float[][] output = new float[1][OUTPUT_SIZE];
        interpreter.run(input, output);
        return output[0];
    }

    private float channel(int v) {
        return quantized ? v : (v - IMAGE_MEAN) / IMAGE_STD;
    }
}
