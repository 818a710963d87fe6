/*
 * Packs four stateless callbacks into one class with no fields, so one instance can act as a
 * bitmap decoder, a progressive extractor factory, a decoder-info lookup or a string-to-float
 * function; each method only forwards to a static call or a constructor.
 */
package androidx.media3.exoplayer.image;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.smaato.sdk.video.fi.CheckedFunction;

import codec.DecoderFactory;
import codec.MediaCodecUtil;

import java.util.List;

public final /* synthetic */ class a_2 implements BitmapFactoryImageDecoder.BitmapDecoder, ProgressiveMediaExtractor.Factory, DecoderFactory, CheckedFunction {
    public /* synthetic */ a_2() {
    }

    @Override // codec.DecoderFactory
    public final List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        // Passes all three flags through unchanged, and any DecoderQueryException reaches the
        // caller.
        return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
    }

    @Override // com.smaato.sdk.video.fi.CheckedFunction
    public final Object apply(Object value) {
        // Parses text such as "2.5" into Float 2.5; non-numeric text throws NumberFormatException.
        return Float.valueOf(Float.parseFloat((String) value));
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }

    @Override // androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder
    public final Bitmap decode(byte[] data, int length) {
        // The argument order flips here: length goes first, then data.
        return BitmapFactoryImageDecoder.Factory.a(length, data);
    }
}
