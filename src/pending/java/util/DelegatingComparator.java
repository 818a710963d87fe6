/*
 * Comparator that passes its stored function and both arguments to a static helper. The
 * constructor accepts only z3_2$a$a but stores it as Function2.
 */
package util;

import functions.Function2;

import com.chartboost.sdk.impl.z3_2$a;
import com.chartboost.sdk.impl.z3_2$a$a;

import java.util.Comparator;

public final class DelegatingComparator implements Comparator{

	public final Function2 delegate;

	public DelegatingComparator(z3_2$a$a impl){
		delegate = impl;
	}

	@Override
	public final int compare(Object a,Object b){
		return z3_2$a.a(delegate,a,b);
	}
}
