package org.eclipse.wst.jsdt.debug.internal.ui.eval;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the JavaScript debugger's hover, which no package registry serves: its control
 * shows the name and value of the variable it takes as input.
 */
public class ExpressionInformationControlCreator implements IInformationControlCreator {

    public IInformationControl createInformationControl(Shell parent) {
        return new ExpressionInformationControl(parent);
    }

    private static class ExpressionInformationControl extends DefaultInformationControl implements IInformationControlExtension2 {

        ExpressionInformationControl(Shell parent) {super(parent, (String) null);}

        public void setInput(Object input) {
            IVariable variable = (IVariable) input;
            try {
                setInformation(variable.getName() + " = " + variable.getValue().getValueString());
            } catch (DebugException e) {
                setInformation(e.getMessage());
            }
        }
    }
}
