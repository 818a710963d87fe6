/*
 * Builds a SessionState from JSON and returns null instead of throwing on any failure.
 */
package ad.measure;

import org.json.JSONObject;

import versioning.Version;

public final class SessionStateParser {

    public static SessionState fromJson(JSONObject j) {
        try {
            // Each of these ends in null through the catch: a missing or non-string ver, an
            // unparsable version, a missing numeric field or a null object.
            Version version = Version.Companion.parse(j.getString("ver"));
            if (version == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            int scn = j.getInt("scn");
            long fst = j.getLong("fst");
            long lst = j.getLong("lst");
            long csd = j.getLong("csd");
            long lsd = j.getLong("lsd");
            return new SessionState(version, scn, fst, lst, csd, lsd);
        } catch (Throwable th) {
            return null;
        }
    }
}
