/*
 * queryVariable builds a new variable on every call, so two calls for one name give distinct
 * objects. getAdapter returns the frame itself for any type it implements, and null otherwise.
 */
package com.brarovia.tad.tools.qml.javascript.debug.stubs;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.wst.jsdt.debug.core.model.IJavaScriptStackFrame;

/**
 * Stand-in for the QML runtime, a device, paused at a breakpoint: a stack frame holding named
 * values. The value of a name it doesn't hold can't be read, as after a failed evaluation.
 */
public class PausedStackFrame implements IJavaScriptStackFrame, IAdaptable {

    private final Map<String, String> values;

    public PausedStackFrame(Map<String, String> values) {this.values = values;}

    public IVariable queryVariable(String name) {return new Variable(name, values.get(name));}

    public <T> T getAdapter(Class<T> adapter) {return adapter.isInstance(this) ? adapter.cast(this) : null;}

    // a variable that is its own value
    private static class Variable extends PlatformObject implements IVariable, IValue {
        private final String name;
        private final String value;

        Variable(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public IValue getValue() throws DebugException {
            if (value == null)
                throw new DebugException(Status.error(name + " is not defined"));
            return this;
        }

        public String getValueString() {return value;}
        public String getName() {return name;}
        public String getReferenceTypeName() {return null;}
        public boolean hasValueChanged() {return false;}
        public String getModelIdentifier() {return PausedStackFrame.class.getName();}
        public IDebugTarget getDebugTarget() {return null;}
        public ILaunch getLaunch() {return null;}
        public void setValue(String expression) {}
        public void setValue(IValue newValue) {}
        public boolean supportsValueModification() {return false;}
        public boolean verifyValue(String expression) {return false;}
        public boolean verifyValue(IValue newValue) {return false;}
        public boolean isAllocated() {return true;}
        public IVariable[] getVariables() {return new IVariable[0];}
        public boolean hasVariables() {return false;}
    }
}
