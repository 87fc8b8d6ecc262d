/*
 * Loads the localized texts of the QML JavaScript debug preference page from the messages bundle
 * in this package into the static fields below, matching each field by name.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.brarovia.tad.tools.qml.javascript.debug.internal.ui.preferences.messages"; //$NON-NLS-1$
    public static String jsqml_pref_page_desc;
    public static String targetSettings;
    public static String defaultPort;
    public static String enableDebugging;
    public static String blockQmlJsDebugger;
    public static String QmlJsDebugPreferencePage_Error_OutOfrange;
    public static String QmlJsDebugPreferencePage_Error_InvalidNumber;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Only the static fields are used, so no instances are created.
     */
    private Messages() {}
}
