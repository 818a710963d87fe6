/*
 * Wraps one identifier string as a Report.Session.User value, with equality, hashing and text form
 * all derived from that string alone.
 */
package app.identity;

import androidx.annotation.NonNull;

public final class UserIdentifier extends Report.Session.User {
    public final String identifier;

    public UserIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    @NonNull
    public final String getIdentifier() {
        return identifier;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Report.Session.User counts as equal when its getIdentifier matches, not only
        // instances of this class.
        if (o instanceof Report.Session.User) {
            Report.Session.User that = (Report.Session.User) o;
            return this.identifier.equals(that.getIdentifier());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Depends only on identifier, matching what equals compares.
        return 1000003 ^ this.identifier.hashCode();
    }

    @Override
    public final String toString() {
        return "User{identifier=" + identifier + "}";
    }
}
