package app.ads;

import messages.MessageSupplier;

/**
 * Built lazily. With delayMs 250 the text ends "Execution ad unit load started after 250 ms".
 */
public final class LoadStartedLog implements MessageSupplier {

    public final long delayMs;

    public final AdWaterfall waterfall;

    public LoadStartedLog(AdWaterfall adWaterfall, long j10) {
        this.waterfall = adWaterfall;
        this.delayMs = j10;
    }

    @Override
    public final Object get() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(this.waterfall.format);
        sb.append(") Execution ad unit load started after ");
        sb.append(this.delayMs);
        sb.append(" ms");
        return sb.toString();
    }
}
