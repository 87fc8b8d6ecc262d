/*
 * Resets the three debug settings to their defaults, then opens the preference dialog on the
 * QML/JavaScript debug page without blocking. The page's widgets are found by walking its control
 * tree: buttons are collected in the order they are met, and the last text field found is taken as
 * the port. Each widget change sets the value and then fires the SWT event a user's action would
 * send, so the page's listeners react as they would to a user. The tests cover enabling of the
 * blocking option, saving on OK, port validation and restoring defaults.
 */
package com.brarovia.tad.tools.qml.javascript.debug.internal.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarovia.tad.tools.qml.javascript.debug.internal.QmlJsDebugPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QmlJsDebugPreferencePageTest {

    /**
     * Each key is the plugin id, then ".debug_", then a suffix, matching the defaults that
     * QmlJsDebugPlugin sets.
     */
    private static final String KEY = QmlJsDebugPlugin.PLUGIN_ID + ".debug_";
    private final IPreferenceStore store = QmlJsDebugPlugin.getCorePreferenceStore();
    private final List<Button> buttons = new ArrayList<Button>();
    private Button enable;
    private Button blocking;
    private PreferenceDialog dialog;
    private QmlJsDebugPreferencePage page;
    private Text port;

    @BeforeEach
    void openPage() {
        // The store persists, so resetting here keeps one test's saved values from reaching the
        // next test.
        for (String key : new String[] {"enabled", "blocking", "port"})
            store.setToDefault(KEY + key);
        dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), QmlJsDebugPreferencePage.PAGE_ID, null, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        page = (QmlJsDebugPreferencePage) dialog.getSelectedPage();
        find(page.getControl());
        // Relies on the page's layout: the first button found must be the enable option and the
        // second the blocking option.
        enable = buttons.get(0);
        blocking = buttons.get(1);
    }

    @AfterEach
    void closeDialog() {
        dialog.close();
    }

    private void find(Control control) {
        if (control instanceof Button)
            buttons.add((Button) control);
        if (control instanceof Text)
            port = (Text) control;
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren())
                find(child);
        }
    }

    private void click(Button button) {
        // setSelection sends no event, so the selection listener is notified by hand after the
        // state flips.
        button.setSelection(!button.getSelection());
        button.notifyListeners(SWT.Selection, new Event());
    }

    private void type(String text) {
        port.setText(text);
        // setText sends no key event, so a KeyUp is fired to make the page check the port.
        port.notifyListeners(SWT.KeyUp, new Event());
    }

    @Test
    void okSavesTheSettings() {
        assertFalse(blocking.isEnabled());
        click(enable);
        assertTrue(blocking.isEnabled());
        click(enable);
        assertFalse(blocking.isEnabled());
        click(enable);
        type("6000");
        // Fires the shell's default button as if OK were pressed, which should write the page's
        // values to the store.
        dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
        assertTrue(store.getBoolean(KEY + "enabled"));
        assertEquals(6000, store.getInt(KEY + "port"));
    }

    @Test
    void portChecksAndRestoreDefaults() {
        for (String text : new String[] {"4999", "61000", "", "abc"}) {
            type(text);
            // The digit strings 4999 and 61000 must fail as out of range, while the empty string
            // and abc must fail as not numbers. Both 5000 and 6000 are therefore expected to lie
            // inside the accepted range.
            assertEquals(text.matches("\\d+") ? Messages.QmlJsDebugPreferencePage_Error_OutOfrange : Messages.QmlJsDebugPreferencePage_Error_InvalidNumber, page.getErrorMessage());
            assertFalse(page.isValid());
        }
        click(enable);
        // Restoring defaults must also clear the error left by abc and disable blocking again
        // after enable was clicked.
        page.performDefaults();
        assertFalse(enable.getSelection());
        assertFalse(blocking.isEnabled());
        assertEquals("5000", port.getText());
        assertEquals(null, page.getErrorMessage());
        assertTrue(page.isValid());
    }
}
