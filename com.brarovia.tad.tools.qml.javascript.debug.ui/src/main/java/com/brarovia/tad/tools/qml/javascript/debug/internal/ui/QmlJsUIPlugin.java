package com.brarovia.tad.tools.qml.javascript.debug.internal.ui;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the QML/JavaScript debugger's UI bundle.
 */
public class QmlJsUIPlugin extends AbstractUIPlugin {

    // writes the throwable to the Eclipse error log
    public static void log(Throwable e) {
        Platform.getLog(QmlJsUIPlugin.class).error(e.getMessage(), e);
    }
}
