package core;

/**
 * What a throwing helper hands back so its call can stand where a value is expected; it is never
 * reached.
 */
public final class UnreachableResult {
}
