/*
 * Builds a BrokenCreativeDetector from all DetectionAlgorithm entries registered in the container
 * plus one DetectorContext held in a static field, created on first use and reused afterwards; get
 * supplies the message text for an empty algorithm set.
 */
package app.rendering;

import java.util.Set;

import components.ComponentContainer;
import components.ComponentFactory;
import components.ComponentKey;
import creative.BrokenCreativeDetector;
import creative.DetectionAlgorithm;
import creative.DetectorContext;
import messages.MessageSupplier;

public final class BrokenCreativeDetectorFactory implements MessageSupplier, ComponentFactory {
    @Override
    public Object get() {
        return "BrokenCreativeDetector algorithms is empty";
    }

    @Override
    public Object create(ComponentContainer container) {
        Set algorithms = container.getSet(ComponentKey.of(DetectionAlgorithm.class));
        // lazily created shared instance, double-checked
        DetectorContext context = DetectorContext.instance;
        if (context == null) {
            synchronized (DetectorContext.class) {
                // Reading instance again under the lock picks up a context another thread stored
                // between the first check and entering synchronized, so the thread that lost the
                // race reuses that context instead of replacing it.
                context = DetectorContext.instance;
                if (context == null) {
                    context = new DetectorContext();
                    DetectorContext.instance = context;
                }
            }
        }
        return new BrokenCreativeDetector(algorithms, context);
    }
}
