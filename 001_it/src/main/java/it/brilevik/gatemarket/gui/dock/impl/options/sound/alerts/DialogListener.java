/*
 * Callbacks from MessageDialog: onClear for the Clear button, and onClose then onHidden when the
 * dialog is hidden.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Message dialog listener
 *
 *
 */
public interface DialogListener {

	void onClear();

	void onClose();

	void onHidden();
}
