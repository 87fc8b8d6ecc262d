package org.eclipse.wst.jsdt.debug.core.model;

import org.eclipse.debug.core.model.IVariable;

/**
 * Stand-in for the JavaScript debugger's stack frame, which no package registry serves.
 */
public interface IJavaScriptStackFrame {

    // the variable of a name or dotted name
    IVariable queryVariable(String name);
}
