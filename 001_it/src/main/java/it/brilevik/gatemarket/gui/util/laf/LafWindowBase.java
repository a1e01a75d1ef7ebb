package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the desk's own dialogs and popup windows. Their title bar and border come from the look
 * and feel's root pane UI, as for the desk's frames.
 */
public class LafWindowBase extends JDialog {

	public LafWindowBase(Frame owner) {
		super(owner);
	}

	public LafWindowBase(Dialog owner) {
		super(owner);
	}

	public LafWindowBase(Frame owner, boolean modal) {
		super(owner, modal);
	}
}
