/*
 * Reads EBML variable-length unsigned integers from an extractor input; the first byte's leading
 * set bit gives the total length of one to eight bytes. The state field records that the first
 * byte was already read, so a call interrupted while reading the rest resumes without rereading
 * it.
 */
package media.ebml;

import java.io.IOException;

import extractor.ExtractorInput;

public final class VarintReader
{

    /**
     * Entry k is the marker bit for a varint of k + 1 bytes.
     */
    public static final long[] VARINT_LENGTH_MASKS;

    public final byte[] scratch;

    public int state;

    public int varintLength;

    public VarintReader() {
        byte[] buffer = new byte[8];

        this.scratch = buffer;
    }

    static
    {
        VARINT_LENGTH_MASKS = new long[]{128, 64, 32, 16, 8, 4, 2, 1};
    }

    /**
     * bytes must hold at least i bytes, with i from 1 to 8; for 0x40 0x05 and an i of 2 the result
     * is 5 with the marker removed, and 0x4005 (16389) without it.
     */
    public static long assembleVarint(byte[] bytes, int i, boolean removeLengthMask) {

        long j = bytes[0] & 255;

        if (removeLengthMask) {
            j &= VARINT_LENGTH_MASKS[i - 1] ^ -1;
        }

        for (int i2 = 1; i2 < i; i2++) {
            j = (j << 8) | (bytes[i2] & 255);
        }

        return j;
    }

    public final long readUnsignedVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask, int i) throws IOException {

        if (this.state == 0) {

            if (!input.readFully(this.scratch, 0, 1, allowEndOfInput)) {
                // -1 reports that readFully found no first byte.
                return -1;
            }

            // The first set bit of the first byte gives the varint length
            int i3 = this.scratch[0] & 255;
            int i4 = -1;
            int i5 = 0;
            while (true) {

                if (i5 >= VARINT_LENGTH_MASKS.length) {
                    break;
                }

                if ((VARINT_LENGTH_MASKS[i5] & i3) != 0) {
                    i4 = i5 + 1;
                    break;
                }

                i5++;
            }

            this.varintLength = i4;

            // A zero first byte has no set bit and so no length.
            if (i4 == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }

            this.state = 1;
        }

        int length = this.varintLength;

        // -2 reports a varint longer than the caller's limit i; the state resets, and only the
        // first byte has been consumed.
        if (length > i) {
            this.state = 0;
            return -2;
        }

        if (length != 1) {
            input.readFully(this.scratch, 1, length - 1);
        }

        this.state = 0;
        return assembleVarint(this.scratch, this.varintLength, removeLengthMask);
    }
}
