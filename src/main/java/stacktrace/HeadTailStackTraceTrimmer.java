package stacktrace;

/**
 * Trims stack traces longer than {@link #MAX_STACK_TRACE} elements,
 * keeping the first and the last half of the allowed elements.
 */
public final class HeadTailStackTraceTrimmer implements StackTraceFilter {

    /**
     * Maximum number of elements kept in a stack trace
     */
    private static final int MAX_STACK_TRACE = 1024;

    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        // Only traces longer than 1024 frames are trimmed. Shorter or equal traces, including
        // empty ones, come back as the same array.
        if (elements.length > MAX_STACK_TRACE) {
            final StackTraceElement[] trimmed = new StackTraceElement[MAX_STACK_TRACE];
            System.arraycopy(elements, 0, trimmed, 0, MAX_STACK_TRACE / 2);
            // The last 512 frames follow the first 512. For example, 1500 frames keep indexes 0 to
            // 511 and 988 to 1499.
            System.arraycopy(elements,
                    elements.length - (MAX_STACK_TRACE / 2), trimmed,
                    MAX_STACK_TRACE / 2, MAX_STACK_TRACE / 2);
            return trimmed;
        }
        return elements;
    }
}
