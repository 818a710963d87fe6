/*
 * Holds one target object and serves four unrelated callback interfaces, each casting the target
 * to a different type: an MP4 extractor, an MraidView, a player state or a MaterialButton. Only
 * the method that matches the target's runtime type can run; the others throw ClassCastException.
 */
package androidx.media3.extractor.mp4;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import functions.Function2;

import mraid.MraidView;

import actions.Action;

public final /* synthetic */ class b_2 implements Function2, ListenerSet.Event, MaterialShapeDrawable.OnCornerSizeChangeListener, Action {
    public final /* synthetic */ Object b;

    public /* synthetic */ b_2(Object target) {
        this.b = target;
    }

    @Override // functions.Function2
    public final Object apply(Object track) {
        // Hands the Track to the extractor's modifyTrack and returns its result unchanged.
        return ((FragmentedMp4Extractor) this.b).modifyTrack((Track) track);
    }

    @Override // actions.Action
    public final void execute(Object value) {
        MraidView mraidView = (MraidView) this.b;
        String message = (String) value;
        // The view passes itself as the sender along with the message.
        mraidView.listener.onMessage(mraidView, message);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        SimpleBasePlayer.p((SimpleBasePlayer.State) this.b, (Player.Listener) listener);
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public final void onCornerSizeChange(float cornerSize) {
        MaterialButton.b((MaterialButton) this.b, cornerSize);
    }
}
