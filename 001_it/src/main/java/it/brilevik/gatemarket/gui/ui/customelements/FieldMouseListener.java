package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click right after the focus was gained puts the caret back where it was.
 */
class FieldMouseListener extends MouseAdapter
{
	final SelectAllTextField field;

	FieldMouseListener(SelectAllTextField field) { this.field = field; }

	@Override
	public void mousePressed(MouseEvent e) { field.restoreCaret(); }
}
