/*
 * Adapter with no fields that acts as an ID3 frame predicate backed by Mp3Extractor and as a
 * one-argument function, each forwarding to a static method.
 */
package androidx.media3.extractor.mp3;

import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.lormetix.adn.I.c_2;
import com.lormetix.adn.I.d;

import functions.Function2;

public final /* synthetic */ class b_2 implements Id3Decoder.FramePredicate, Function2 {
    public /* synthetic */ b_2() {
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
    }

    @Override // functions.Function2
    public final Object apply(Object value) {
        // The cast to c_2 throws ClassCastException for other types.
        return d.a((c_2) value);
    }
}
