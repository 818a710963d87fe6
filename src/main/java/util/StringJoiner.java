/*
 * Appends port then scheme to the caller's builder, changing it, and returns its contents.
 */
package util;

public final class StringJoiner{

	public static String concat(StringBuilder result,Integer port,String scheme){
		result.append(port);
		result.append(scheme);
		return result.toString();
	}
}
