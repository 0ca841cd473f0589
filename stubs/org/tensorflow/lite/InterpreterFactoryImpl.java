/*
 * Stand-in for TensorFlow Lite's interpreter runtime (org.tensorflow:tensorflow-lite), which TF Lite's API finds by
 * this class name: the native interpreter and the MobileFaceNet model can't run on this host, and the model bytes
 * are not read. Its interpreter takes a picture, float[1][h][w][3], and writes a 192-value embedding into
 * float[1][192]: the average of each channel on an 8x8 grid (8*8*3 = 192), centred and scaled to unit length, so
 * the same picture is at distance 0 and other faces further (up to 2).
 */
package org.tensorflow.lite;

import org.tensorflow.lite.nnapi.NnApiDelegate;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;

final class InterpreterFactoryImpl implements InterpreterFactoryApi {
    InterpreterFactoryImpl() {
    }

    /**
     * The options, such as thread count and delegates, are ignored here, unlike TF Lite, which
     * applies them to the interpreter it builds.
     */
    @Override
    public InterpreterApi create(File modelFile, InterpreterApi.Options options) {
        return new GridInterpreter();
    }

    @Override
    public InterpreterApi create(ByteBuffer byteBuffer, InterpreterApi.Options options) {
        return new GridInterpreter();
    }

    @Override
    public String runtimeVersion() {
        return "2.16.1";
    }

    @Override
    public String schemaVersion() {
        return "3";
    }

    @Override
    public NnApiDelegate.PrivateInterface createNnApiDelegateImpl(NnApiDelegate.Options options) {
        // TF Lite creates an NNAPI delegate here; this stub throws.
        throw new UnsupportedOperationException();
    }

    private static final class GridInterpreter implements InterpreterApi {
        private static final int GRID = 8;

        @Override
        public void run(Object input, Object output) {
            float[][][] picture = ((float[][][][]) input)[0];
            float[] e = ((float[][]) output)[0];
            int h = picture.length, w = picture[0].length;
            float mean = 0;
            for (int gy = 0; gy < GRID; gy++) {
                for (int gx = 0; gx < GRID; gx++) {
                    for (int c = 0; c < 3; c++) {
                        float sum = 0;
                        int n = 0;
                        for (int y = gy * h / GRID; y < (gy + 1) * h / GRID; y++) {
                            for (int x = gx * w / GRID; x < (gx + 1) * w / GRID; x++) {
                                sum += picture[y][x][c];
                                n++;
                            }
                        }
                        int i = (gy * GRID + gx) * 3 + c;
                        e[i] = n == 0 ? 0 : sum / n;
                        mean += e[i];
                    }
                }
            }
            mean /= e.length;
            float norm = 0;
            for (int i = 0; i < e.length; i++) {
                e[i] -= mean;
                norm += e[i] * e[i];
            }
            norm = (float) Math.sqrt(norm);
            for (int i = 0; i < e.length; i++) e[i] = norm == 0 ? 0 : e[i] / norm;
        }

        @Override
        public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
            // Only inputs[0] and output 0 are used, whereas TF Lite runs every input and fills
            // each output in the map.
            run(inputs[0], outputs.get(0));
        }

        @Override
        public void allocateTensors() {
        }

        @Override
        public void resizeInput(int idx, int[] dims) {
            // TF Lite resizes the input here; this stub throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void resizeInput(int idx, int[] dims, boolean strict) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getInputTensorCount() {
            return 1;
        }

        @Override
        public int getInputIndex(String opName) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tensor getInputTensor(int inputIndex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getOutputTensorCount() {
            return 1;
        }

        @Override
        public int getOutputIndex(String opName) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tensor getOutputTensor(int outputIndex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Long getLastNativeInferenceDurationNanoseconds() {
            return null;
        }

        @Override
        public void close() {
        }
    }
}
