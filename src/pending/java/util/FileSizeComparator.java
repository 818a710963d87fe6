/*
 * Comparator that casts both arguments to File and leaves the ordering to a static helper.
 */
package util;

import com.chartboost.sdk.impl.w6_2;

import java.io.File;
import java.util.Comparator;

public final class FileSizeComparator implements Comparator{

	@Override
	public final int compare(Object src,Object dst){
		return w6_2.a((File)src,(File)dst);
	}
}
