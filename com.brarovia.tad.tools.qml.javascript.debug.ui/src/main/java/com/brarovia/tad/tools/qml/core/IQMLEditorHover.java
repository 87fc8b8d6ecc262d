/*
 * A JFace text hover with both hover extensions, which is also given its editor and reports an
 * identifier.
 */
package com.brarovia.tad.tools.qml.core;

import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextHoverExtension2;
import org.eclipse.ui.IEditorPart;

/**
 * A hover of the QML editor.
 */
public interface IQMLEditorHover extends ITextHover, ITextHoverExtension, ITextHoverExtension2 {

    void setEditor(IEditorPart editor);

    String getID();
}
