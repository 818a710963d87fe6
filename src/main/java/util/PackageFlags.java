/*
 * Supplies package query flags built from zero, so no flag bits are set.
 */
package util;

import android.content.pm.PackageManager;

public final class PackageFlags{

	public static PackageManager.PackageInfoFlags packageInfoFlags(){
		return PackageManager.PackageInfoFlags.of(0);
	}
}
