/*
 * Opens the example view before each test and hides it afterwards. Each test asks a
 * QMLDebuggerTextHover for hover info at an offset in the sample text, then checks the name of the
 * returned variable, or null. The second test edits the document and removes the view's provider,
 * which is why the view is shown fresh for every test.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brarovia.tad.tools.qml.javascript.debug.ui.example.QMLHoverExampleView;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.text.Region;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QMLDebuggerTextHoverTest {

    private final QMLDebuggerTextHover hover = new QMLDebuggerTextHover();
    private QMLHoverExampleView view;

    @BeforeEach
    void openView() throws Exception {
        view = (QMLHoverExampleView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(QMLHoverExampleView.ID);
    }

    @AfterEach
    void closeView() {
        view.getSite().getPage().hideView(view);
    }

    // the variable's name at delta into the first occurrence of text
    private String hovered(String text, int delta) throws Exception {
        // indexOf finds the first match, so each search string carries enough text to select one
        // spot. For example, "var count" with delta 4 lands on the c of count.
        int offset = view.getViewer().getDocument().get().indexOf(text) + delta;
        IVariable variable = (IVariable) hover.getHoverInfo2(view.getViewer(), new Region(offset, 0));
        return variable == null ? null : variable.getName();
    }

    @Test
    void showsTheVariableForTheNameUnderTheMouse() throws Exception {
        // The expected names are keys of the view's frame map: the color member of the object with
        // id rect is asked as rect.color.
        assertEquals("rect.color", hovered("color", 0));
        assertEquals("count", hovered("var count", 4));
        assertEquals("step", hovered("step", 0));
        assertEquals("total", hovered("total =", 0));
        assertEquals("total", hovered("(total)", 1));
        assertEquals("rect.width", hovered("rect.width +", 5));
    }

    @Test
    void showsNothingWithoutAVariable() throws Exception {
        assertNull(hovered("id: rect", 0));
        assertNull(hovered("text:", 0));
        assertNull(hovered("scale", 0));
        String sample = QMLHoverExampleView.SAMPLE;
        // Cutting at the last closing brace leaves the outer object unclosed, so the text doesn't
        // parse and there is no tree to hover over.
        view.getViewer().getDocument().set(sample.substring(0, sample.lastIndexOf('}')));
        assertNull(hovered("color", 0));
        view.getViewer().getDocument().set(sample);
        // With the provider removed, even rect.color, which resolved above, must give null.
        DebugUITools.getDebugContextManager().getContextService(view.getSite().getWorkbenchWindow()).removeDebugContextProvider(view);
        assertNull(hovered("color", 0));
    }
}
