/*
 * Supplies a log message announcing a paused session with its state; the text is built only when
 * get is called.
 */
package ad.measure;

import logging.MessageSupplier;

public final class PauseSessionMessage implements MessageSupplier {

    public final AdSessionState session;

    public PauseSessionMessage(AdSessionState session) {
        this.session = session;
    }

    @Override
    public Object get() {
        return "Pause session, milestone updated:\n" + session;
    }
}
