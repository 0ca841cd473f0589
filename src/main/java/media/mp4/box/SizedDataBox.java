/*
 * Box whose payload is an arbitrary ByteBuffer, written out after the box header.
 */
package media.mp4.box;

import app.media.mp4.BaseBox;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class SizedDataBox extends BaseBox {
    private static final Logger logger = Logger.getLogger(SizedDataBox.class.getName());

    public ByteBuffer buffer;

    public SizedDataBox(String type) {
        super(type);
    }

    @Override
    public long getContentSize() {
        // For example, a buffer with limit 20 gives 24; buffer must be set before this is called.
        return 4 +
                buffer.limit();
    }

    @Override
    public void getContent(ByteBuffer byteBuffer) {
        writeHeader(byteBuffer);
        ((Buffer) buffer).rewind();
        byteBuffer.put(buffer);
    }
}
