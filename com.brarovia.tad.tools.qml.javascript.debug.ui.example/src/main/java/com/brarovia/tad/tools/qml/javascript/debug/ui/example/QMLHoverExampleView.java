/*
 * Shows the sample QML text in a source viewer whose text hover is a QMLDebuggerTextHover. It also
 * registers the view as a debug context provider for its workbench window, so the window's debug
 * context can be a selection holding the fixed PausedStackFrame. createPartControl adds the
 * provider after the document is set, and dispose removes it before the part is torn down. Both
 * calls go through contextService, which reads the part's site. The view never notifies listeners,
 * so its context stays the same while it is open.
 */
package com.brarovia.tad.tools.qml.javascript.debug.ui.example;

import com.brarovia.tad.tools.qml.javascript.debug.internal.ui.QMLDebuggerTextHover;
import com.brarovia.tad.tools.qml.javascript.debug.stubs.PausedStackFrame;

import java.util.Map;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextProvider;
import org.eclipse.debug.ui.contexts.IDebugContextService;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The hosts' part: as the QML editor, QML text with the debugger hover; as the Debug view, a
 * stand-in stack frame as the window's debug context.
 */
public class QMLHoverExampleView extends ViewPart implements IDebugContextProvider {

    public static final String ID = "com.brarovia.tad.tools.qml.javascript.debug.ui.example.view";

    /**
     * The hover tests find their offsets by searching this text, so an edit must keep each search
     * string and keep its first occurrence at the wanted spot.
     */
    public static final String SAMPLE = "import QtQuick 2.15\n\nRectangle {\n    id: rect\n    width: parent.width / scale\n    color: \"red\"\n    Text {\n        text: \"Hello\"\n    }\n    MouseArea {\n        // paused here\n        onClicked: {\n            var count = rect.width + step;\n            total = count;\n            console.log(total);\n        }\n    }\n}\n";

    /**
     * Keys include dotted names such as rect.width, so a hover on a qualified name is asked for
     * the whole path. A name missing here, such as scale, still gives a variable, but its value
     * can't be read.
     */
    private final PausedStackFrame frame = new PausedStackFrame(Map.of("rect", "Rectangle", "rect.color", "#ff0000",
            "rect.width", "320", "parent.width", "640", "step", "1", "count", "321", "total", "0"));

    private SourceViewer viewer;

    public void createPartControl(Composite parent) {
        viewer = new SourceViewer(parent, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.configure(new SourceViewerConfiguration() {
            @Override
            public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
                // Returned for every content type the viewer asks about, so all of the document's
                // text gets the debugger hover.
                return new QMLDebuggerTextHover();
            }
        });
        viewer.setDocument(new Document(SAMPLE));
        // From here until dispose, the window's context service can ask this view for its active
        // context. The hover test removes this registration to check the hover with no frame.
        contextService().addDebugContextProvider(this);
    }

    private IDebugContextService contextService() {
        return DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow());
    }

    public SourceViewer getViewer() {return viewer;}
    public void setFocus() {viewer.getControl().setFocus();}

    @Override
    public void dispose() {
        // Undoes the registration made in createPartControl while the site, which contextService
        // needs, is still available.
        contextService().removeDebugContextProvider(this);
        super.dispose();
    }

    public IWorkbenchPart getPart() {return this;}
    /**
     * Builds a new selection on each call, always around the same frame.
     */
    public ISelection getActiveContext() {return new StructuredSelection(frame);}
    /**
     * Listeners are dropped because the context never changes and nothing is ever reported.
     */
    public void addDebugContextListener(IDebugContextListener listener) {}
    public void removeDebugContextListener(IDebugContextListener listener) {}
}
