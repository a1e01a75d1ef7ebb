/*
 * Wraps a possibly null KeyStroke as a shortcut-table cell value, whose toString gives the display
 * text from KeyBindings.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.KeyStroke;

import unnamed.KeyBindings;

class KeyStrokeValue {
    private KeyStroke keyStroke;
    
    public KeyStrokeValue(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }
    
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
    
    @Override
    public String toString() {
        return KeyBindings.getKeyStrokeText(keyStroke);
    }
}
