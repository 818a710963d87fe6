/*
 * Shared mutable list of extensions, seeded by its instance initializer with a single
 * DefaultExtension.
 */
package app.vast.ui;

import java.util.ArrayList;

import extension.DefaultExtension;

public final class ExtensionRegistry {

    public static final ArrayList extensions = new ArrayList() {{
        add(new DefaultExtension());
    }};

}
