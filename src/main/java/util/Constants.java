package util;

/**
 * Holds no members, so there is nothing to read from it.
 */
public final class Constants{
}
