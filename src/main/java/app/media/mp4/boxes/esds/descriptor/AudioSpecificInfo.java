package app.media.mp4.boxes.esds.descriptor;

import app.util.text.ByteFormat;

/**
 * The AudioSpecificConfig bytes of a DecoderConfigDescriptor; its size is the byte count.
 */
public class AudioSpecificInfo extends BaseDescriptor {
    public byte[] configBytes = new byte[0];

    public int getSize() {
        return configBytes.length;
    }

    @Override
    public String toString() {
        return "AudioSpecificInfo{configBytes=" + ByteFormat.format(configBytes) + '}';
    }
}
