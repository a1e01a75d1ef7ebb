package it.brilevik.gatemarket.gui.ui.customelements;

import javax.swing.JTextArea;

/** A text area for a free note, wrapped at word ends. */
public class NotesTextArea extends JTextArea {

	public NotesTextArea() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
