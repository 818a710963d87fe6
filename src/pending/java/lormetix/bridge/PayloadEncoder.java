/*
 * Function whose behaviour depends on the mode. Mode 0 wraps a LoaderConfig in a new Loader. Any
 * other mode serializes an Identity to JSON and returns the UTF-8 bytes. As a factory, it always
 * creates a new empty TreeMap, whatever the mode.
 */
package lormetix.bridge;

import com.lormetix.adn.common.LoaderConfig;
import com.lormetix.adn.loader.Loader;
import com.google.android.datatransport.Transformer;

import identity.Identity;

import java.nio.charset.Charset;
import java.util.TreeMap;

import json.IdentityJson;

import functions.Function;

import factories.Factory;

public final class PayloadEncoder implements Function, Transformer, Factory {

    public final int mode;

    public PayloadEncoder(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return new Loader((LoaderConfig) obj);

            default:
                Identity identity = (Identity) obj;
                // The JSON string is encoded as UTF-8, which every Java platform supports, so the
                // charset lookup cannot fail.
                return IdentityJson.serializer.serialize(identity).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public Object create() {
        return new TreeMap();
    }
}
