package com.brarovia.tad.tools.qml.core;

import com.brarovia.tad.tools.qml.parser.ast.ASTQML;

import java.util.concurrent.Callable;

/**
 * The QML model of one document.
 */
public interface IQMLModelContext {

    // the tree of the document as it is now, or null when it doesn't parse
    ASTQML getCompilationUnit();

    // runs the callable under the model's read lock
    <T> T readInSyncAccess(Callable<T> callable);
}
