/*
 * Holds one lazily created preference store, scoped to the core plugin id and shared by every
 * caller.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The QML/JavaScript debugger core's settings.
 */
public class QmlJsDebugPlugin {

    public static final String PLUGIN_ID = "com.brarovia.tad.tools.qml.javascript.debug";

    private static ScopedPreferenceStore store;

    // the core's persistent preferences, with the defaults of the debug settings
    public static synchronized IPreferenceStore getCorePreferenceStore() {
        // Synchronizing keeps two first callers from building two stores. The defaults go in
        // before the store is handed out, so reset keys read false, false and 5000.
        if (store == null) {
            store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
            store.setDefault(PLUGIN_ID + ".debug_enabled", false);
            store.setDefault(PLUGIN_ID + ".debug_blocking", false);
            store.setDefault(PLUGIN_ID + ".debug_port", 5000);
        }
        return store;
    }
}
