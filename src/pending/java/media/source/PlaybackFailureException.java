/*
 * Playback exception subclass that hands all four arguments unchanged to PlaybackException.
 */
package media.source;

import common.PlaybackException;

public final class PlaybackFailureException extends PlaybackException
{

    public PlaybackFailureException(String message, Throwable cause, boolean z, int i)
    {
        super(message, cause, z, i);
    }
}
