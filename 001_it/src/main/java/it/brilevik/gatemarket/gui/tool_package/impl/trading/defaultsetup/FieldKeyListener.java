/*
 * Key listener for an editor's text fields that, after each plain key release, stores the field's
 * text into the host EditorPanel's side settings through DefaultSetup.storeComponentValue. When
 * the host's listener is linked, it also reports the change by side, field name and text. Action
 * keys, modifier combinations, Enter and letters that are not allowed are filtered out first.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class FieldKeyListener extends KeyAdapter {

    final EditorPanel host;

    FieldKeyListener(EditorPanel host){
        super();
        this.host=host;
    }
    
    /**
     * Stores the edited field value for the host's side and notifies the host's listener
     */
    public void keyReleased(KeyEvent keyEvent) {
        // Any key with Alt, Ctrl, Meta, AltGraph or Shift held is skipped, so characters typed
        // with Shift, such as capitals, never trigger a store.
        if (keyEvent.isActionKey()) {
            return;
        }else if (keyEvent.isAltDown() || keyEvent.isControlDown() || keyEvent.isMetaDown()) {
            return;
        }else if (keyEvent.isAltGraphDown() || keyEvent.isShiftDown()) {
            return;
        }
        char ch = keyEvent.getKeyChar();
        if (ch == KeyEvent.VK_ENTER) {
            return;
        }
        // The event source is cast to JTextField, so this listener must only be attached to text
        // fields.
        JTextField tf = (JTextField) keyEvent.getSource();
        if (tf instanceof TPFormattedTextField) {
            boolean isSize = ((TPFormattedTextField) tf).isSizeType();
            // In formatted fields a letter goes on only when the field is size type, the letter is
            // K, M or G in either case, and DisplaySettings.useSizeMultiplier is on; any other
            // letter ends the handling without storing. Digits and other non-letters always go on
            // to be stored.
            if (Character.isLetter(ch)) {
                //TODO controllare se faccio ctrl-V
                if (isSize) {
                    if (ch == 'K' || ch == 'k'
                            || ch == '*'
                            || ch == 'M' || ch == 'm'
                            || ch == 'G' || ch == 'g') {
                        if (DisplaySettings.useSizeMultiplier == false) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }

        String value = tf.getText();

        //*************PARTE SPECIFICA DEL LISTENER
        DefaultSetup.storeComponentValue(tf, host.listener.getSettingsTree(), host.sign);
        if (host.listener.isLinked()) {
            String componentName = tf.getName();
            host.listener.settingChanged(host.sign, componentName, value);
        }
    }
}
