/*
 * Starts a builder with ua, then appends the booleans and strings in argument order.
 */
package util;

public final class StringBuilderFactory{

	public static StringBuilder newBuilder(String ua,boolean original,String ver,boolean m2,String s1){
		return new StringBuilder(ua).append(original).append(ver).append(m2).append(s1);
	}
}
