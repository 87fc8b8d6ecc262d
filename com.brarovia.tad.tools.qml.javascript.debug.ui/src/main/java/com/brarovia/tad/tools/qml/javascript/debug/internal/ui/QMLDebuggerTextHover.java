/*
 * Shows the value of a JavaScript variable when the mouse rests over a name in a QML editor during
 * a debug session. The hover region is just the caret offset, and getHoverInfo2 finds the syntax
 * element there on the UI thread under the model's read access. resolveHoverInfo and
 * getExpressionValueForSimpleName then turn that element into an expression string, such as a
 * plain name, a qualified name, or an object id joined with a property name. That string is
 * queried as a variable in the JavaScript stack frame of the current debug context. The found
 * variable is shown by a lazily created expression information control.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal.ui;

import com.brarovia.tad.tools.qml.core.IQMLEditorHover;
import com.brarovia.tad.tools.qml.core.IQMLModelContext;
import com.brarovia.tad.tools.qml.core.model.ModelTestUtil;
import com.brarovia.tad.tools.qml.parser.ast.ASTAssignment;
import com.brarovia.tad.tools.qml.parser.ast.ASTBinaryExpression;
import com.brarovia.tad.tools.qml.parser.ast.ASTElement;
import com.brarovia.tad.tools.qml.parser.ast.ASTExpression;
import com.brarovia.tad.tools.qml.parser.ast.ASTList;
import com.brarovia.tad.tools.qml.parser.ast.ASTName;
import com.brarovia.tad.tools.qml.parser.ast.ASTQML;
import com.brarovia.tad.tools.qml.parser.ast.ASTQMLMember;
import com.brarovia.tad.tools.qml.parser.ast.ASTQMLNamedValue;
import com.brarovia.tad.tools.qml.parser.ast.ASTQMLObject;
import com.brarovia.tad.tools.qml.parser.ast.ASTQualifiedName;
import com.brarovia.tad.tools.qml.parser.ast.ASTSimpleName;
import com.brarovia.tad.tools.qml.parser.ast.ASTStatement;
import com.brarovia.tad.tools.qml.parser.ast.ASTString;
import com.brarovia.tad.tools.qml.parser.ast.ASTUtils;
import com.brarovia.tad.tools.qml.parser.ast.ASTVarDeclarationFragment;

import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.ui.IEditorPart;
import org.eclipse.wst.jsdt.debug.core.model.IJavaScriptStackFrame;
import org.eclipse.wst.jsdt.debug.internal.ui.eval.ExpressionInformationControlCreator;

public class QMLDebuggerTextHover implements IQMLEditorHover {

    private IInformationControlCreator hoverCreator;

    /**
     * Identifier that getID reports for this hover.
     */
    public static final String HOVER_ID = "com.brarovia.tad.tools.qml.javascript.debug.uiQMLDebuggerHover"; //$NON-NLS-1$

    public void setEditor(IEditorPart editor) {
    }

    /**
     * Zero-length region at the caret, so getHoverInfo2 works only from the offset and never from
     * a selected range.
     */
    public IRegion getHoverRegion(final ITextViewer textViewer, final int caretOffset) {
        return new Region(caretOffset, 0);
    }

    public String getHoverInfo(ITextViewer textViewer, IRegion region) {
        return null;
    }

    /**
     * Returns an IVariable, or null when there is no compilation unit, no debug frame, or no name
     * that can be resolved at the offset.
     */
    public Object getHoverInfo2(ITextViewer textViewer, final IRegion region) {
        final IQMLModelContext context = ModelTestUtil.getContext(textViewer);
        final int caretOffset = region.getOffset();
        // Anonymous classes can capture only effectively final locals, so this one-slot array
        // carries the result out of the Runnable; syncExec blocks until run finishes, so ret[0] is
        // set before it is returned.
        final Object[] ret = new Object[1];
        // resolve the variable under the caret on the UI thread, inside the model's read access
        textViewer.getTextWidget().getDisplay().syncExec(new Runnable() {
            public void run() {
                ret[0] =  context.readInSyncAccess(new Callable<IVariable>() {
                    public IVariable call() {
                        ASTQML qml = context.getCompilationUnit();
                        if (qml != null) {
                            ASTElement element = ASTUtils.getElementAtIndex(qml, caretOffset);
                            try {
                                return resolveHoverInfo(element);
                            } catch (Exception e) {
                                // Any failure while resolving is logged, and no hover is shown for
                                // it.
                                QmlJsUIPlugin.log(e);
                            }

                        }
                        return null;
                    }
                });
            }
        });
        return ret[0];
    }

    /**
     * Created on first use and reused for every later hover.
     */
    public IInformationControlCreator getHoverControlCreator() {
        if (hoverCreator == null)
            hoverCreator = new ExpressionInformationControlCreator();
        return hoverCreator;
    }

    /**
     * A simple name inside a qualified name is widened to the whole qualified name. A qualified
     * name gets a variable only when it is an operand of a binary expression or part of an
     * assignment, and it is then queried by its full ID. Every other element gives null.
     */
    private static IVariable resolveHoverInfo(ASTElement element) {
        ASTElement parent;
        if (element instanceof ASTSimpleName) {
            parent = element.getParent();
            if (parent instanceof ASTQualifiedName) {
                element = parent;
            } else {
                // simple name
                String expression = getExpressionValueForSimpleName(element);
                if (expression != null) {
                    return getHoverInfo(expression);
                }
                return null;
            }
        }
        if (element instanceof ASTQualifiedName) {
            parent = element.getParent();
            if (parent instanceof ASTBinaryExpression) {
                return getHoverInfo(((ASTQualifiedName) element).getID());
            } else if (parent instanceof ASTAssignment) {
                if (element instanceof ASTSimpleName) {
                    return getHoverInfo(((ASTSimpleName) element).getID());
                } else if (element instanceof ASTQualifiedName) {
                    return getHoverInfo(((ASTQualifiedName) element).getID());
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no JavaScript stack frame or when the lookup throws.
     */
    private static IVariable getHoverInfo(String variableName) {
        IJavaScriptStackFrame frame = getFrame();
        if (frame != null) {
            try {
                IVariable var = frame.queryVariable(variableName);
                // The value is fetched here so that a variable whose value cannot be read fails
                // into the catch below and shows no hover.
                var.getValue();
                return var;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Adapts the active debug context to a JavaScript stack frame; the result is null when there
     * is no context or it has no such adapter.
     */
    private static IJavaScriptStackFrame getFrame() {
        IAdaptable adaptable = DebugUITools.getDebugContext();
        if (adaptable != null) {
            return adaptable.getAdapter(IJavaScriptStackFrame.class);
        }
        return null;
    }

    /**
     * Builds the expression to query for a simple name, using the element's parent to choose the
     * case. When called with an object, it returns the value of that object's id member, but only
     * if that value is a simple name. Every other caller passes an ASTSimpleName, so the casts in
     * the later branches hold.
     */
    private static String getExpressionValueForSimpleName(ASTElement element) {
        ASTElement parent;
        parent = element instanceof ASTQMLObject ? element : element.getParent();
        if (parent instanceof ASTQMLObject) {
            // look up the object's "id" member
            ASTList<ASTQMLMember> members = ((ASTQMLObject) parent).getMembers();
            for (ASTQMLMember astqmlMember : members) {
                if (astqmlMember instanceof ASTQMLNamedValue) {
                    ASTName name = ((ASTQMLNamedValue) astqmlMember).getName();
                    if (name != null && "id".equals(name.getID())) {
                        ASTExpression exp = ((ASTQMLNamedValue) astqmlMember).getValue();
                        if (exp instanceof ASTSimpleName)
                            return ((ASTSimpleName) exp).getID();
                    }
                }
            }
        } else if (parent instanceof ASTQMLNamedValue) {
            // Example: in an object whose members include id: button, a name width in a named
            // value whose value is a simple name, string or binary expression gives
            // "button.width".
            ASTQMLNamedValue namedValue = (ASTQMLNamedValue) parent;
            if (element instanceof ASTSimpleName
                    && (namedValue.getValue() instanceof ASTSimpleName ||
                            namedValue.getValue() instanceof ASTString ||
                            namedValue.getValue() instanceof ASTBinaryExpression)) {
                String suffix = ((ASTSimpleName) element).getID();
                // The id property itself is not prefixed, and hovering the id's own value yields
                // null because the suffix equals the id.
                if ("id".equals(suffix))
                    return null;
                ASTQMLObject qmlObject = getObjectIfItsNamedValue(namedValue);
                if (qmlObject != null) {
                    String id = getExpressionValueForSimpleName(qmlObject);
                    if (id != null && !id.equals(suffix))
                        return id + '.' + suffix;
                }
            }
        } else if (parent instanceof ASTList) {
            // variables
            return ((ASTSimpleName) element).getID();
        } else if (parent instanceof ASTStatement) {
            return ((ASTSimpleName) element).getID();
        } else if (parent instanceof ASTVarDeclarationFragment) {
            return ((ASTSimpleName) element).getID();
        } else if (parent instanceof ASTBinaryExpression) {
            return ((ASTSimpleName) element).getID();
        } else if (parent instanceof ASTAssignment) {
            if (element instanceof ASTSimpleName)
                return ((ASTSimpleName) element).getID();
            if (element instanceof ASTQualifiedName)
                return ((ASTQualifiedName) element).getID();
        }
        return null;
    }

    /**
     * Returns the object only if the named value sits directly in that object's member list. The
     * identity check rules out a list under the object that is not its members list.
     */
    private static ASTQMLObject getObjectIfItsNamedValue(ASTQMLNamedValue namedValue) {
        ASTElement parent = namedValue.getParent();
        if (parent instanceof ASTList) {
            parent = parent.getParent();
            if (parent instanceof  ASTQMLObject) {
                if (((ASTQMLObject) parent).getMembers() == namedValue.getParent())
                    return (ASTQMLObject) parent;
            }
        }
        return null;
    }

    @Override
    public String getID() {
        return HOVER_ID;
    }

}
