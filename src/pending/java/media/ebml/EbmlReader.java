/*
 * Holds reader state for parsing nested EBML elements: a depth, a stack of element records each
 * with an id and end offset, a varint reader and an 8-byte scratch buffer that readInteger uses to
 * decode fixed-length big-endian fields.
 */
package media.ebml;

import java.io.IOException;
import java.util.ArrayDeque;

import extractor.ExtractorInput;

public final class EbmlReader
{

    public int depth;

    public final ArrayDeque<ElementRecord> elementStack;

    public long elementPosition;

    public final VarintReader varintReader;

    public final byte[] scratch;

    public EbmlHandler.Output listener;

    public int state;

    public EbmlReader()
    {
        this.scratch = new byte[8];
        this.elementStack = new ArrayDeque<>();
        this.varintReader = new VarintReader();
    }

    public static final class ElementRecord
    {
        public final int elementId;

        public final long elementEndOffset;

        public ElementRecord(int elementId, long elementEndOffset)
        {

            this.elementId = elementId;
            this.elementEndOffset = elementEndOffset;
        }
    }

    // Reads a big-endian unsigned integer of the given byte length
    public final long readInteger(ExtractorInput input, int i) throws IOException
    {

        // i must be 0 to 8 because scratch holds 8 bytes; with 8 bytes and the top bit set, the
        // long comes out negative.
        input.readFully(this.scratch, 0, i);

        long j = 0;
        for (int i2 = 0; i2 < i; i2++)
        {
            // Each byte is masked to 0–255 before being shifted in, so bytes 0x01 0x02 give 258;
            // an i of 0 returns 0.
            j = (j << 8) | ((long) (this.scratch[i2] & 0xff));
        }

        return j;
    }
}
