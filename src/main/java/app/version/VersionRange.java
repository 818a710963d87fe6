/*
 * Describes an interval of Version values whose ends may be closed, open or missing, parses it
 * from bracket notation and tests membership. parseRange strips an optional leading "[" or "(" and
 * trailing "]" or ")", records whether each end is inclusive, splits the rest on "-" and parses
 * each side with Version.parse. contains checks the version only against the bounds that are
 * present. A range with neither bound contains every version. equals and hashCode cover both
 * bounds and both flags.
 */
package app.version;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class VersionRange {

    @Nullable
    public final Version lower;
    @Nullable
    public final Version upper;
    public final boolean lowerInclusive;
    public final boolean upperInclusive;

    public VersionRange(@Nullable Version lower, @Nullable Version upper, boolean lowerInclusive, boolean upperInclusive) {
        this.lower = lower;
        this.upper = upper;
        this.lowerInclusive = lowerInclusive;
        this.upperInclusive = upperInclusive;
    }

    @Nullable
    public static VersionRange parse(@NonNull String range) {
        // Empty or null text returns null without parsing.
        return TextUtils.isEmpty(range) ? null : parseRange(range);
    }

    @Nullable
    private static VersionRange parseRange(@NonNull String range) {
        try {
            boolean startsWithBracket = range.startsWith("[");
            boolean startsWithParen = range.startsWith("(");
            if (startsWithBracket || startsWithParen) {
                range = range.substring(1);
            }

            // A bound without a bracket counts as inclusive.
            boolean lowerIncl = startsWithBracket || !startsWithParen;
            boolean endsWithBracket = range.endsWith("]");
            boolean endsWithParen = range.endsWith(")");
            if (endsWithBracket || endsWithParen) {
                range = range.substring(0, range.length() - 1);
            }

            // Same rule as the lower end: only a trailing ")" makes the upper bound exclusive.
            boolean upperIncl = endsWithBracket || !endsWithParen;
            // For "[1.0-2.0)" the text left is "1.0-2.0", giving lower 1.0.0 inclusive and upper
            // 2.0.0 exclusive. Parts after the second are ignored.
            String[] bounds = range.split("-");
            if (bounds.length >= 2) {
                // A side that fails to parse becomes null, leaving that end unbounded. For
                // example, "-2.0" splits into "" and "2.0", so the lower bound is null.
                Version lowerBound = Version.parse(bounds[0]);
                Version upperBound = Version.parse(bounds[1]);
                return new VersionRange(lowerBound, upperBound, lowerIncl, upperIncl);
            } else {
                // A lone version such as "[1.5]" becomes a range from 1.5.0 to 1.5.0, and "(1.5)"
                // excludes both ends, so it contains nothing. "1.5-" also lands here, because
                // split drops the trailing empty part.
                Version single = Version.parse(bounds[0]);
                return single != null ? new VersionRange(single, single, lowerIncl, upperIncl) : null;
            }
        } catch (Throwable e) {
            return null;
        }

    }

    public final boolean contains(@NonNull Version version) {
        boolean upperIncl = this.upperInclusive;
        boolean lowerIncl = this.lowerInclusive;
        Version upperBound = this.upper;
        Version lowerBound = this.lower;
        // With both bounds present, the version must clear each end strictly or not according to
        // its flag. For example, 2.0.0 is outside [1.0-2.0) because compareTo returns 0 at an
        // exclusive upper end.
        if (lowerBound != null && upperBound != null && (
                lowerIncl && version.compareTo(lowerBound) >= 0
                        || !lowerIncl && version.compareTo(lowerBound) > 0
        )
                && (
                upperIncl && version.compareTo(upperBound) <= 0
                        || !upperIncl && version.compareTo(upperBound) < 0
        )) {
            return true;
        }

        // With only a lower bound, there is no upper limit.
        if (lowerBound != null && upperBound == null && (
                lowerIncl && version.compareTo(lowerBound) >= 0
                        || !lowerIncl && version.compareTo(lowerBound) > 0
        )) {
            return true;
        }

        // This covers an upper bound alone or no bounds at all. A version that failed the
        // two-bound check above also ends here and gets false.
        return lowerBound == null && upperBound != null && (
                upperIncl && version.compareTo(upperBound) <= 0
                        || !upperIncl && version.compareTo(upperBound) < 0
        ) || lowerBound == null && upperBound == null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Bounds compare through Version.equals via Objects.equals, so a null bound matches
            // only another null bound.
            if (obj != null && VersionRange.class == obj.getClass()) {
                VersionRange range = (VersionRange) obj;
                if (this.lowerInclusive != range.lowerInclusive) {
                    return false;
                } else if (this.upperInclusive != range.upperInclusive) {
                    return false;
                } else if (!Objects.equals(this.lower, range.lower)) {
                    return false;
                } else {
                    return Objects.equals(this.upper, range.upper);
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(lower, upper, lowerInclusive, upperInclusive);
    }
}
