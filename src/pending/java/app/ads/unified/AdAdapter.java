/*
 * Joins BaseListener of String with the StringListener interface and adds no members.
 */
package app.ads.unified;

import listeners.BaseListener;

public final class AdAdapter extends BaseListener<String> implements StringListener {
}
