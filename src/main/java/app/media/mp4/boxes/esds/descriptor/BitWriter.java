/*
 * Packs values of any bit width into a ByteBuffer, high bit first, starting from the buffer's
 * position at construction.
 */
package app.media.mp4.boxes.esds.descriptor;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitWriter {
    public ByteBuffer buffer;
    public int startPosition;
    public int bitPosition = 0;

    public BitWriter(ByteBuffer buffer) {
        this.buffer = buffer;
        startPosition = buffer.position();
    }

    // Writes the lowest 'length' bits of 'in', splitting across byte boundaries when needed
    public void writeBits(int in, int length) {
        // Bits are added into the byte rather than ORed, so the target bits must be zero and in
        // must fit in length bits.
        int bitsLeft = 8 - bitPosition % 8;
        if (length <= bitsLeft) {
            int i = buffer.get(bitPosition / 8 + startPosition);
            i = i < 0 ? 256 + i : i;
            int result = (i + (in << (bitsLeft - length)));
            result = result > 127 ? result - 256 : result;
            buffer.put((bitPosition / 8 + startPosition), (byte) result);
            bitPosition += length;
        } else {
            // For example, with bitPosition 5, length 5 and in 0b10110, bitsLeft is 3, so 0b101
            // fills the current byte and 0b10 starts the next.
            int rightPart = length - bitsLeft;
            writeBits(in >> rightPart, bitsLeft);
            writeBits(in & ((1 << rightPart) - 1), rightPart);
        }
        ((Buffer) buffer).position(startPosition + bitPosition / 8 + ((bitPosition % 8 > 0) ? 1 : 0));
    }
}
