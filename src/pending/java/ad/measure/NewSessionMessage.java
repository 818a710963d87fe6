/*
 * Supplies a log message announcing a new session with its state; the text is built only when get
 * is called.
 */
package ad.measure;

import logging.MessageSupplier;

public final class NewSessionMessage implements MessageSupplier {

    public final AdSessionState session;

    public NewSessionMessage(AdSessionState session) {
        this.session = session;
    }

    @Override
    public Object get() {
        return "New session, milestone updated:\n" + session;
    }
}
