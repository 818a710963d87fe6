/*
 * Supplies resolve flags limited to MATCH_DEFAULT_ONLY, so only activities accepting the default
 * category match.
 */
package util;

import android.content.pm.PackageManager;

public final class ResolveFlags{

	public static PackageManager.ResolveInfoFlags resolveInfoFlags(){
		return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
	}
}
