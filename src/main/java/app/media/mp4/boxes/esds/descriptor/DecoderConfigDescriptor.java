/*
 * Holds the decoder configuration fields of an esds descriptor, together with an AudioSpecificInfo
 * and a list of profile level descriptors, and renders them as text.
 */
package app.media.mp4.boxes.esds.descriptor;

import app.util.text.ByteFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class DecoderConfigDescriptor extends BaseDescriptor {
    private static final Logger LOG = Logger.getLogger(DecoderConfigDescriptor.class.getName());

    public int objectTypeIndication;
    public int streamType;
    public int bufferSizeDB;
    public long maxBitRate;
    public long avgBitRate;
    public List<?> profileLevelIndicationDescriptors = new ArrayList<Object>();
    public AudioSpecificInfo audioSpecificInfo;

    public int getSize() {
        // Returns 19 whatever audioSpecificInfo holds, but audioSpecificInfo must be non-null
        // because its getSize is called and the result is ignored.
        audioSpecificInfo.getSize();
        return 19;
    }

    @Override
    public String toString() {
        // upStream, decoderSpecificInfo and configDescriptorDeadBytes print fixed values rather
        // than fields; Arrays.asList wraps the list as a single element, so it prints inside an
        // extra pair of brackets.
        return "DecoderConfigDescriptor" + "{" +
                "objectTypeIndication=" + objectTypeIndication +
                ", streamType=" + streamType +
                ", upStream=" + 0 +
                ", bufferSizeDB=" + bufferSizeDB +
                ", maxBitRate=" + maxBitRate +
                ", avgBitRate=" + avgBitRate +
                ", decoderSpecificInfo=" + null +
                ", audioSpecificInfo=" + audioSpecificInfo +
                ", configDescriptorDeadBytes=" + ByteFormat.format(new byte[0]) +
                ", profileLevelIndicationDescriptors=" + (profileLevelIndicationDescriptors == null ? "null" : Arrays.asList(profileLevelIndicationDescriptors).toString()) +
                '}';
    }
}
