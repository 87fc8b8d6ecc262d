/*
 * A preference page where the user turns QML JavaScript debugging on or off, chooses whether the
 * debugger blocks, and sets a default port. Instead of createFieldEditors, createContents builds
 * its own panels and registers each editor through initEditor, which binds the editor to the core
 * plugin preference store and loads its current value. The blocking checkbox can be edited only
 * while the debugging checkbox is checked. updateState keeps this in step after the page is built,
 * on each toggle and after defaults are restored. The port editor checks its own text and reports
 * errors on the page.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal.ui.preferences;

import com.brarovia.tad.tools.qml.javascript.debug.internal.QmlJsDebugPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class QmlJsDebugPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    public final static String PAGE_ID = "com.brarovia.tad.tools.qml.javascript.debug.internal.ui.debug.pref.page";
    private BooleanFieldEditor enableDebugger;
    private BooleanFieldEditor blockDebugger;
    private Composite blockPanel;
    /**
     * GRID layout style; the core plugin's store is used both as the page store and for each
     * editor in initEditor.
     */
    public QmlJsDebugPreferencePage() {
        super(FieldEditorPreferencePage.GRID);
        setDescription(Messages.jsqml_pref_page_desc);
        setPreferenceStore(QmlJsDebugPlugin.getCorePreferenceStore());
    }

    public void init(IWorkbench workbench) {
    }

    /**
     * Left empty because createContents creates and registers all editors itself.
     */
    protected void createFieldEditors() {
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.brarovia.tad.tools.qml.javascript.debug.ui.qmljs_preference_page"); //$NON-NLS-1$
    }

    protected Control createContents(Composite parent) {
        Composite panel = new Composite(parent, SWT.NULL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        panel.setLayoutData(data);
        GridLayout layout = new GridLayout();
        panel.setLayout(layout);

        Composite enablePanel = new Composite(panel, SWT.NULL);
        // blockPanel must exist before the enable editor, whose valueChanged override refreshes it.
        blockPanel = new Composite(panel, SWT.NULL);
        data = new GridData(SWT.FILL, SWT.FILL, true, false);
        enablePanel.setLayoutData(data);
        // Each toggle of the debugging checkbox enables or disables the blocking checkbox at once.
        enableDebugger = new BooleanFieldEditor("com.brarovia.tad.tools.qml.javascript.debug.debug_enabled", Messages.enableDebugging, enablePanel) {
            @Override
            protected void valueChanged(boolean oldValue, boolean newValue) {
                super.valueChanged(oldValue, newValue);
                updateState(blockPanel);
            }
        };
        setupEditor(enableDebugger, enablePanel);
        data = new GridData(SWT.FILL, SWT.FILL, true, false);
        blockPanel.setLayoutData(data);
        blockDebugger = new BooleanFieldEditor("com.brarovia.tad.tools.qml.javascript.debug.debug_blocking", Messages.blockQmlJsDebugger, blockPanel);
        setupEditor(blockDebugger, blockPanel);
        Composite  comp = createSubsection(panel, Messages.targetSettings);
        layout = new GridLayout();
        comp.setLayout(layout);
        Composite portPanel = new Composite(comp, SWT.NULL);
        data = new GridData(SWT.FILL, SWT.FILL, true, false);
        portPanel.setLayoutData(data);
        addPortSection(portPanel);
        // Sets the first enabled state from the loaded debugging value.
        updateState(blockPanel);
        return panel;
    }

    // the blocking option is only editable while debugging is enabled
    private void updateState(Composite parent) {
        if (blockDebugger != null && enableDebugger != null)
            blockDebugger.setEnabled(enableDebugger.getBooleanValue(), parent);
    }

    protected Composite createSubsection(Composite parent, String label) {
        Group group = new Group(parent, SWT.SHADOW_NONE);
        group.setText(label);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        group.setLayoutData(data);
        return group;
    }

    /**
     * Creating the field editor has already given the composite a GridLayout, so the cast holds;
     * the margins are then set so the checkboxes line up.
     */
    private void setupEditor(BooleanFieldEditor editor, Composite composite) {
        initEditor(editor, QmlJsDebugPlugin.getCorePreferenceStore());
        GridLayout layout = (GridLayout)composite.getLayout();
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        layout.marginLeft = 5;
        layout.marginTop = 0;
    }

    private void addPortSection(Composite composite) {
        // Six columns wide, with the check running on every keystroke.
        StringFieldEditor portEditor = new StringFieldEditor("com.brarovia.tad.tools.qml.javascript.debug.debug_port", Messages.defaultPort, 6, StringFieldEditor.VALIDATE_ON_KEY_STROKE, composite) {
            // isValid returns this flag instead of the default check, so the page's OK state
            // follows the range check below.
            private boolean valid;
            public boolean isValid() {return valid;}
            protected void refreshValidState() {
                try {
                    int val = Integer.parseInt(getStringValue());
                    // Allowed range is 5000 to 60999 inclusive: "4999" gives the out-of-range
                    // error, while "abc" or an empty field fail parsing and give the
                    // invalid-number error.
                    if (val < 5000 || val > 60999) {
                        QmlJsDebugPreferencePage.this.setErrorMessage(Messages.QmlJsDebugPreferencePage_Error_OutOfrange);
                        valid = false;
                        // Fires IS_VALID so the page, which listens through initEditor, updates
                        // its own valid state.
                        fireStateChanged(FieldEditor.IS_VALID, true, valid);
                    } else {
                        QmlJsDebugPreferencePage.this.setErrorMessage(null);
                        valid = true;
                        fireStateChanged(FieldEditor.IS_VALID, false, valid);                        
                    }
                } catch (Exception e) {
                    QmlJsDebugPreferencePage.this.setErrorMessage(Messages.QmlJsDebugPreferencePage_Error_InvalidNumber);
                    valid = false;
                    fireStateChanged(FieldEditor.IS_VALID, true, valid);
                }
            }
        };
        // Five characters are enough for the largest allowed port.
        portEditor.setTextLimit(5);
        initEditor(portEditor, QmlJsDebugPlugin.getCorePreferenceStore());
        GridLayout layout = (GridLayout)composite.getLayout();
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        layout.marginLeft = 5;
        layout.marginTop = 5;
    }


    /**
     * addField registers the editor for the page's store and defaults handling. The store is set
     * before load, so load reads the stored value.
     */
    void initEditor(FieldEditor editor, IPreferenceStore store) {
        addField(editor);
        editor.setPage(this);
        editor.setPropertyChangeListener(this);
        editor.setPreferenceStore(store);
        editor.load();
    }

    @Override
    protected void performDefaults() {
        super.performDefaults();
        // Restoring defaults can change the debugging checkbox, so the blocking checkbox's enabled
        // state is refreshed to match it.
        updateState(blockPanel);
    }

}
