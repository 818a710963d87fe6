/*
 * No-argument function that builds a value chosen by kind: kind 0 asks the held MagnifierNode,
 * kind 1 builds web page arguments from the held fragment, and any other kind asks the held gi_2.
 */
package androidx.compose.foundation;

import functions.Function0;

import com.inmobi.media.gi_2;

import webpage.WebPageArgs;
import webpage.WebPageFragment;

public final class g1_2 implements Function0 {
    public final int b;
    public final Object c;

    public g1_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        String title;
        String url;
        return switch (this.b) {
            // Reached for every kind except 0 and 1.
            default -> gi_2.b((gi_2)this.c);
            case 1 -> {
                WebPageFragment fragment = (WebPageFragment)this.c;
                String empty = "";
                // requireArguments throws if the fragment has no arguments; a missing KEY_URL or
                // KEY_TITLE becomes an empty string, so WebPageArgs never gets a null url or
                // title.
                if((url=fragment.requireArguments().getString("KEY_URL")) == null) {
                    url = empty;
                }
                if((title=fragment.requireArguments().getString("KEY_TITLE")) == null) {
                    title = empty;
                }
                // The two extras are read from the fragment's fields as they are when invoke runs.
                yield new WebPageArgs(url, title, fragment.firstExtra, fragment.secondExtra);
            }
            case 0 -> MagnifierNode.b((MagnifierNode)this.c);
        };
    }
}
