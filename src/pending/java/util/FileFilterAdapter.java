/*
 * File filter that accepts a path exactly when a static check on it returns true.
 */
package util;

import com.chartboost.sdk.impl.q6_2$f;

import java.io.File;
import java.io.FileFilter;

public final class FileFilterAdapter implements FileFilter{

	@Override
	public final boolean accept(File pathname){
		return q6_2$f.a(pathname);
	}
}
