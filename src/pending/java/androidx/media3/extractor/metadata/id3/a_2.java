/*
 * Acts as both an ID3 frame predicate and a Bundleable creator, each forwarding to a static method
 * and keeping no state.
 */
package androidx.media3.extractor.metadata.id3;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Rating;

public final /* synthetic */ class a_2 implements Id3Decoder.FramePredicate, Bundleable.Creator {
    public /* synthetic */ a_2() {
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return Rating.a(bundle);
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Passes the major version and the four frame id values in their original order.
        return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
    }
}
