/*
 * Shrinks a stack trace in one pass by finding a frame seen before and checking whether the frames
 * since its last position repeat right after it. Each repeated block is copied through until the
 * repeat counter reaches MAX_RECURSIONS; later consecutive blocks are dropped. A map of each
 * frame's latest start position and a single counter carry state through the loop.
 */
package stacktrace;

import java.util.HashMap;

/**
 * Collapses repeating sequences of frames, such as those produced by recursion,
 * keeping at most {@link #MAX_RECURSIONS} consecutive repetitions of each cycle.
 */
public final class RepeatingFrameCollapser implements StackTraceFilter {

    /**
     * Allowed repetitions for each cycle of frames
     */
    private static final int MAX_RECURSIONS = 10;

    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        final HashMap<StackTraceElement, Integer> indexes = new HashMap<>();
        final StackTraceElement[] filtered = new StackTraceElement[elements.length];
        int index = 0;
        // Counts consecutive repeated blocks and resets to 1 on any frame that is not a repeat, so
        // at most ten consecutive copies of a block survive, counting the first.
        int repeats = 1;
        for(int i = 0; i < elements.length;i++) {
            // position of the current frame before a repeated cycle is skipped
            final int start = i;
            final StackTraceElement current = elements[i];
            final Integer first = indexes.get(current);
            if (first != null) {
                boolean proximate = true;
                final int period = i - first;
                // A block that would run past the end cannot be a repeat; for example, period 3 at
                // i 8 in 10 elements gives 11 > 10.
                if (i + period > elements.length) {
                    proximate = false;
                } else {
                    for(int p = 0; p < period && proximate; p++) {
                        proximate = elements[first + p].equals(elements[i + p]);
                    }
                }
                if (proximate) {
                    final int length = i - indexes.get(current);
                    if (repeats >= MAX_RECURSIONS) {
                        i = i + length - 1;
                    } else {
                        repeats++;
                        System.arraycopy(elements, i, filtered, index, length);
                        index += length;
                        i = i + length - 1;
                    }
                } else {
                    filtered[index++] = elements[i];
                    repeats = 1;
                }
            } else {
                filtered[index++] = elements[i];
                repeats = 1;
            }
            // Stores the block's start rather than the advanced i, so the next match measures its
            // period from the copy just handled.
            indexes.put(current, start);
        }
        // When nothing was dropped, the original array is returned rather than the copy.
        if (index < elements.length) {
            final StackTraceElement[] result = new StackTraceElement[index];
            System.arraycopy(filtered, 0, result, 0, index);
            return result;
        } else {
            return elements;
        }
    }

}
