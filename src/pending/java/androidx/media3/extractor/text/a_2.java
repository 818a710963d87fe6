/*
 * Wraps one target object for three callback interfaces and casts it per method: to a
 * SubtitleExtractor for cues, to an MraidView.Delegate for messages, or to a player state for
 * listener events. A mismatched target throws ClassCastException.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.util.Consumer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;

import mraid.MraidView;

import actions.Action;

public final /* synthetic */ class a_2 implements Consumer, ListenerSet.Event, Action {
    public final /* synthetic */ Object b;

    public /* synthetic */ a_2(Object target) {
        this.b = target;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object cues) {
        SubtitleExtractor.a((SubtitleExtractor) this.b, (CuesWithTiming) cues);
    }

    @Override // actions.Action
    public final void execute(Object value) {
        MraidView.Delegate delegate = (MraidView.Delegate) this.b;
        String message = (String) value;
        // Goes through the delegate's outer MraidView, which supplies the listener and is passed
        // as the sender to onNestedMessage.
        MraidView mraidView = delegate.this$0;
        mraidView.listener.onNestedMessage(mraidView, message);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        SimpleBasePlayer.w((SimpleBasePlayer.State) this.b, (Player.Listener) listener);
    }
}
