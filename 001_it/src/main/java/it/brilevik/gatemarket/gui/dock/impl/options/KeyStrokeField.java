/*
 * Text field that holds a KeyStroke and shows its KeyBindings text form. A KeyStrokeListener
 * attached at construction receives the field's key events.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import unnamed.KeyBindings;

class KeyStrokeField extends JTextField {
    public KeyStrokeField() {
        addKeyListener(new KeyStrokeListener(this));
    }
    private KeyStroke keyStroke;
    
    public void setKeyStroke(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
        setText(KeyBindings.toText(this.keyStroke));
    }
    
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
