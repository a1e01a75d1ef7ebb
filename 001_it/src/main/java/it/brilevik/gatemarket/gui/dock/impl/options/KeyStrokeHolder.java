/*
 * Wraps a KeyStroke as a table cell value. toString gives the KeyBindings text, which the default
 * table renderer displays.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.KeyStroke;

import unnamed.KeyBindings;

class KeyStrokeHolder {
    private KeyStroke keyStroke;
    
    public KeyStrokeHolder(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }
    
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
    
    @Override
    public String toString() {
        return KeyBindings.toText(keyStroke);
    }
}
