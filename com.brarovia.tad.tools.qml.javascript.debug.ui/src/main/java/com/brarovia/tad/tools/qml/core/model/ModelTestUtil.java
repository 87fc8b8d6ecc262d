/*
 * Wraps a text viewer's document as a QML model context without caching, so every
 * getCompilationUnit call parses the whole current text again.
 */
package com.brarovia.tad.tools.qml.core.model;

import com.brarovia.tad.tools.qml.core.IQMLModelContext;
import com.brarovia.tad.tools.qml.parser.QMLParser;
import com.brarovia.tad.tools.qml.parser.ast.ASTQML;

import java.util.concurrent.Callable;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;

public class ModelTestUtil {

    /**
     * The model context of the viewer's document; the document itself is the model's lock.
     */
    public static IQMLModelContext getContext(ITextViewer viewer) {
        final IDocument document = viewer.getDocument();
        return new IQMLModelContext() {
            public ASTQML getCompilationUnit() {
                return QMLParser.parse(document.get());
            }

            public <T> T readInSyncAccess(Callable<T> callable) {
                synchronized (document) {
                    try {
                        // Callable.call may throw checked exceptions but readInSyncAccess declares
                        // none, so any exception, runtime ones included, comes back wrapped in
                        // IllegalStateException.
                        return callable.call();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }
}
