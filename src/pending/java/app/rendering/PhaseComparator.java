/*
 * Orders Rendering.Phase objects by their sequence values, passing both to Comparisons.compare;
 * arguments that are not phases throw ClassCastException.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import java.util.Comparator;

import util.Comparisons;

public final class PhaseComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Comparisons.compare(((Rendering.Phase) obj).getSequence(), ((Rendering.Phase) obj2).getSequence());
    }
}
