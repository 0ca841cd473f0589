/*
 * Adapts an in-memory ByteBuffer to the ByteChannel interface; reads and writes both work from
 * that one buffer's current position.
 */
package app.media.mp4.channel;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class ByteBufferChannel implements ByteChannel {

    public ByteBuffer buffer;

    public ByteBufferChannel(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read(ByteBuffer destination) throws EOFException {
        // destination must be array-backed, and all of its remaining bytes are filled or
        // EOFException is thrown; bytes go to the array at destination's position without
        // advancing it.
        byte[] array = destination.array();
        int p = destination.remaining();
        if (buffer.remaining() < p) {
            throw new EOFException("Reading beyond end of stream");
        }
        buffer.get(array, destination.position(), p);
        return p;
    }

    @Override
    public int write(ByteBuffer source) {
        int p = source.remaining();
        buffer.put(source);
        return p;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean isOpen() {
        return true;
    }
}
