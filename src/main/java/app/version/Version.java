/*
 * Holds a three-part numeric version, parses it from dot-separated text, and orders, compares and
 * prints it. parse rejects empty input, then parseVersion splits on dots and fills major, minor
 * and patch in turn. Any parse failure yields null instead of an exception. compareTo, equals and
 * hashCode all use the same three fields, so equal versions compare as zero. toString always
 * prints three components, so a parsed "1.2" prints as "1.2.0".
 */
package app.version;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class Version implements Comparable<Version> {

    public final int major;
    public final int minor;
    public final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Nullable
    public static Version parse(@NonNull String value) {
        // TextUtils.isEmpty treats null as empty too, so both null and "" return null before any
        // splitting.
        return TextUtils.isEmpty(value) ? null : parseVersion(value);
    }

    @Nullable
    private static Version parseVersion(@NonNull String value) {
        try {
            String[] parts = value.split("\\.");
            // split drops trailing empty strings, so the input "." yields an empty array and takes
            // this branch.
            if (parts.length == 0) {
                return null;
            }

            // Missing components keep these zero defaults, so "3" parses as 3.0.0.
            int major = 0;
            int minor = 0;
            int patch = 0;

            for (int index = 0; index < parts.length; index++) {
                if (index == 0) {
                    major = Integer.parseInt(parts[0]);
                } else if (index == 1) {
                    minor = Integer.parseInt(parts[1]);
                } else if (index == 2) {
                    patch = Integer.parseInt(parts[2]);
                } else {
                    // Components beyond the third are folded into the patch number.
                    patch = patch * 100 + Integer.parseInt(parts[index]);
                }
            }
            return new Version(major, minor, patch);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final int compareTo(@NonNull Version other) {
        // Major decides first; minor and patch only break ties, so 2.0.0 sorts after 1.9.99.
        int result = Integer.compare(this.major, other.major);
        if (result != 0) {
            return result;
        } else {
            result = Integer.compare(this.minor, other.minor);
            return result != 0 ? result : Integer.compare(this.patch, other.patch);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Only exact Version instances with matching fields are equal. The identity case falls
        // through to the final return.
        if (this != other && other != null && Version.class == other.getClass()) {
            Version version = (Version) other;
            return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
        }

        return this == other;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.major, this.minor, this.patch);
    }

    @Override
    @NonNull
    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
