/*
 * Exposes StringPair's two-string constructor through a final subclass that adds nothing else.
 */
package adapter;

import base.StringPair;

public final class StringPairFactory extends StringPair{

	public StringPairFactory(String key,String value){
		super(key,value);
	}
}
