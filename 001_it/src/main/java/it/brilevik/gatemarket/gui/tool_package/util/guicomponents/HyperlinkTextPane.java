package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Cursor;

import javax.swing.JEditorPane;

/**
 * A read-only html pane that shows links, as a label would, on the background of its parent.
 */
public class HyperlinkTextPane extends JEditorPane {

	public HyperlinkTextPane() {
		super();
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
