package ad.measure;

/**
 * Container for app startup measurement results.
 * Instances of this type are immutable.
 */
public final class StartupMetrics {
    /**
     * Start time.
     */
    public final long startTime;
    /**
     * Startup duration.
     */
    public final long duration;
    /**
     * Whether the startup finished.
     */
    public final boolean finished;

    /**
     * A new instance of the StartupMetrics class.
     *
     * @param startTime Start time.
     * @param duration  Startup duration.
     * @param finished  Whether the startup finished.
     */
    public StartupMetrics(long startTime, long duration, boolean finished) {
        this.startTime = startTime;
        this.duration = duration;
        this.finished = finished;
    }

    /**
     * Equal only when all three fields match. A null or foreign type returns false.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StartupMetrics)) return false;

        StartupMetrics other = (StartupMetrics) o;
        if (startTime != other.startTime) return false;
        if (duration != other.duration) return false;
        if (finished != other.finished) return false;

        return true;
    }

    public final int hashCode() {
        // Uses the same fields as equals, so equal instances hash alike. For example, startTime 1,
        // duration 2 and finished true give (1*31+2)*31+1 = 1024.
        int result = (Long.hashCode(startTime) * 31 + Long.hashCode(duration)) * 31;
        int _finished = finished ? 1 : 0;
        result += _finished;
        return result;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("StartupMetrics(");
        stringBuilder.append("startTime=").append(startTime);
        stringBuilder.append(", duration=").append(duration);
        // The label reads isFinished, while the field is named finished.
        stringBuilder.append(", isFinished=").append(finished);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
