/*
 * Immutable list of track groups with value equality: the constructor copies the groups and logs
 * an error for each identical pair it finds, and equals, hashCode and toString all work on the
 * copied list. EMPTY is the shared instance with no groups.
 */
package media.source;

import androidx.annotation.Nullable;

import collection.ArrayItemList;
import collection.ImmutableItemList;
import common.TrackGroup;
import util.ErrorReporter;
import util.Logger;

public final class TrackGroupArray
{

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;

    public final ArrayItemList trackGroups;

    public int cachedHashCode;

    static
    {
        ErrorReporter.report(0);
    }

    public TrackGroupArray(TrackGroup... groups)
    {
        this.trackGroups = ImmutableItemList.copyOf(groups);
        this.length = groups.length;

        // Report duplicate groups without rejecting them
        for (int i = 0; i < this.trackGroups.size; i++)
        {

            for (int i2 = i + 1; i2 < this.trackGroups.size; i2++)
            {

                // Each pair is compared once, so three equal groups log three errors; duplicates
                // are still kept in the list.
                if (((TrackGroup) this.trackGroups.get(i)).equals(this.trackGroups.get(i2)))
                {
                    Logger.error(
                            "TrackGroupArray",
                            "",
                            new IllegalArgumentException(
                                    "Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }
    }

    public final TrackGroup getTrackGroup(int i)
    {
        return (TrackGroup) this.trackGroups.get(i);
    }

    /**
     * Any negative result from the list becomes -1, so callers only need to test for -1.
     */
    public final int indexOf(TrackGroup trackGroup) {
        int indexOf = this.trackGroups.indexOf(trackGroup);

        if (indexOf >= 0) {
            return indexOf;
        }

        return -1;
    }

    @Override
    public final boolean equals(@Nullable Object obj)
    {

        if (this != obj)
        {

            if (obj != null && TrackGroupArray.class == obj.getClass())
            {

                TrackGroupArray trackGroupArray = (TrackGroupArray) obj;

                // Length is checked first as a cheap shortcut before the lists are compared.
                if (this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups))
                {
                    return true;
                }

            }
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {

        // Zero marks a hash not yet computed, so a list whose hash really is 0 is rehashed on
        // every call.
        if (this.cachedHashCode == 0)
        {

            this.cachedHashCode = this.trackGroups.hashCode();
        }

        return this.cachedHashCode;
    }

    @Override
    public final String toString()
    {

        return this.trackGroups.toString();
    }
}
