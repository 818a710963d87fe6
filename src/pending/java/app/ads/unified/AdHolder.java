/*
 * Abstract base that keeps the StringListener given at construction in a public final field.
 */
package app.ads.unified;

import androidx.annotation.NonNull;

public abstract class AdHolder {

    @NonNull
    public final StringListener listener;

    public AdHolder(@NonNull StringListener listener) {
        this.listener = listener;
    }

}
