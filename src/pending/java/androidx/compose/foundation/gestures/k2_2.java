/*
 * Binds a NestedScrollScope and a ScrollingLogic, so that each DragDelta passed in goes, together
 * with both, to ScrollableNode$drag$2$1.h.
 */
package androidx.compose.foundation.gestures;

public final class k2_2 implements b50.l {
    public final NestedScrollScope b;
    public final ScrollingLogic c;

    /**
     * The parameter order differs from the field order: the logic goes to c and the scope goes to
     * b.
     */
    public k2_2(ScrollingLogic scrollingLogic, NestedScrollScope scope) {
        this.b = scope;
        this.c = scrollingLogic;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        NestedScrollScope nestedScrollScope = this.b;
        ScrollingLogic scrollingLogic = this.c;
        return ScrollableNode$drag$2$1.h(nestedScrollScope, scrollingLogic, (DragEvent.DragDelta) obj);
    }
}
