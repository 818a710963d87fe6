/*
 * Reads a variable-length integer through peekFully: the first byte's leading set bit fixes how
 * many more bytes follow, that marker bit is stripped, and the remaining bytes are appended
 * big-endian.
 */
package media.ebml;

import java.io.IOException;

import extractor.PeekableInput;
import util.ParsableBytes;

public final class VarintPeeker
{

    public int consumedBytes;
    public final ParsableBytes scratch = new ParsableBytes(8);

    public final long peekVarint(PeekableInput input) throws IOException
    {

        input.peekFully(this.scratch.data, 0, 1, false);

        long byteValue = this.scratch.data[0] & 0xff;

        if (byteValue == 0)
        {
            // A zero first byte has no length marker, so Long.MIN_VALUE signals an invalid value.
            return Long.MIN_VALUE;
        }

        // The position of the leading set bit gives the number of extra bytes
        int mask = 128;
        int extraBytes = 0;
        while ((byteValue & mask) == 0)
        {
            mask >>= 1;
            extraBytes++;
        }

        // Clears the marker bit: for 0x41 0x23, mask is 64 with one extra byte, so the value
        // becomes 0x01 and then 0x123, which is 291.
        byteValue &= mask ^ -1;

        input.peekFully(this.scratch.data, 1, extraBytes, false);

        for (int i3 = 0; i3 < extraBytes; i3++)
        {
            byteValue = (byteValue << 8) | (this.scratch.data[i3 + 1] & 0xff);
        }

        // Adds rather than sets, so consumedBytes totals across calls until the caller resets it.
        this.consumedBytes += extraBytes + 1;

        return byteValue;
    }
}
