// Stand-in for the Zendesk SDK (not served here): a screen's configuration, handed to its activity.
package zendesk.configurations;

import java.io.Serializable;

public interface Configuration extends Serializable {
}
