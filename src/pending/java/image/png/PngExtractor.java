/*
 * Extractor for PNG images that forwards init, sniff, seek and read to an ImageExtractor set up
 * with a two-byte signature and the image/png MIME type. Results and read positions come straight
 * from that delegate. release has an empty body.
 */
package image.png;

import java.io.IOException;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.ImageExtractor;
import extractor.PositionHolder;

public final class PngExtractor implements Extractor {
    // 35152 is 0x8950, the first two bytes of the PNG signature
    public final ImageExtractor gsaImageExtractor = new ImageExtractor(35152, 2, "image/png");

    /**
     * The output must be passed on before reading, so that the delegate has somewhere to send what
     * it extracts.
     */
    @Override // extractor.Extractor
    public final void init(ExtractorOutput output) {
        this.gsaImageExtractor.init(output);
    }

    @Override // extractor.Extractor
    public final boolean sniff(ExtractorInput input) throws IOException {
        return this.gsaImageExtractor.sniff(input);
    }

    @Override // extractor.Extractor
    public final void seek(long position, long timeUs) {
        this.gsaImageExtractor.seek(position, timeUs);
    }

    @Override // extractor.Extractor
    public final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        return this.gsaImageExtractor.read(input, positionHolder);
    }

    @Override // extractor.Extractor
    public final void release() {
    }
}
