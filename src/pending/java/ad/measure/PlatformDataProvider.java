/*
 * Supplies a fixed message string as its value, and looks up by reflection the no-argument
 * constructor of an extractor class named by a string.
 */
package ad.measure;

import java.lang.reflect.Constructor;
import java.util.List;

import extractor.DefaultExtractorsFactory;
import extractor.Extractor;
import provider.ValueProvider;

public final class PlatformDataProvider implements
        ValueProvider,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
    @Override
    public Object get() {
        List entries = PlatformDataStore.entries;
        return "Access to platform data before init";
    }

    @Override
    public Constructor<? extends Extractor> getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // Throws ClassNotFoundException if the class is absent, ClassCastException if it is not an
        // Extractor, and NoSuchMethodException if it has no no-argument constructor.
        return Class.forName("io.bidmachine.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
    }
}
