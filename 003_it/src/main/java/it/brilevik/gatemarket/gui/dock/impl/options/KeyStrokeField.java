package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import unnamed.ShortcutManager;

/**
 * A text field that permit to enter keys for the various shortcuts.
 * */
class KeyStrokeField extends JTextField {

    /**
     * The key stroke entered
     * */
    private KeyStroke keyStroke;

    /**
     * Constructor for this class. It adds also the KeyListener required for the
     * text field to work properly.
     * */
    public KeyStrokeField() {

        // The key listener records the key stroke itself, so the typed text never goes into the
        // field.
        this.addKeyListener(new KeyStrokeListener(this));

    }

    /**
     * Sets the now key stroke entered as value of this field.
     *
     * @param keyStroke
     *            The new key stroke value. Can be <code>null</code>.
     * */
    public void setKeyStroke(KeyStroke keyStroke) {

        this.keyStroke = keyStroke;
        // The shown text always comes from the stored key stroke, so text and value stay in step,
        // including when it is null.
        this.setText(ShortcutManager.getKeyStrokeText(this.keyStroke));

    }

    /**
     * Returns the key stroke entered as value of this field.
     *
     * @return The entered key stroke or <code>null</code> when it isn't valid
     * */
    public KeyStroke getKeyStroke() {

        return this.keyStroke;

    }

}
