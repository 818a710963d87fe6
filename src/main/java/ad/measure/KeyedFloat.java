/*
 * Holds one string key and one float value, both fixed at construction.
 */
package ad.measure;

public final class KeyedFloat {
    public final String key;
    public final float value;

    public KeyedFloat(final String key, final float value) {
        this.key = key;
        this.value = value;
    }
}
