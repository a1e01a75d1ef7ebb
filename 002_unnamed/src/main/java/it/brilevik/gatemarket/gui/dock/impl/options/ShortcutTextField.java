package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import unnamed.KeyBindings;

/**
 * Text field that captures a key stroke and shows it as text.
 */
class ShortcutTextField extends JTextField {
    private KeyStroke keyStroke;
    
    public ShortcutTextField() {
        addKeyListener(new ShortcutKeyListener(this));
    }
    
    public void setKeyStroke(KeyStroke stroke) {
        this.keyStroke = stroke;
        // The field's text always follows the stored stroke, including null.
        setText(KeyBindings.getKeyStrokeText(keyStroke));
    }
    
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
