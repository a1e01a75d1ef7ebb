package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Graphics;

import javax.swing.JScrollBar;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * Custom scroll button whose painting is skipped
 * depending on the state of its scroll bar
 */
class LeftScrollButton extends MetalScrollButton {
	
	final GSplitTableMScrollPaneClosure ui;
	LeftScrollButton(GSplitTableMScrollPaneClosure _ui, int direction, int width, boolean freeStanding){
		super(direction, width, freeStanding);
		ui = _ui;
	}

	/**
	 * Painting is skipped whenever isDifferentShowScrollBar returns true for this button's scroll bar, so the
	 * button is left blank.
	 */
	public void paint(Graphics g){
		JScrollBar jscrollbar = ui.targetScrollBar;
		if(ui.scrollPane.splitTable.isDifferentShowScrollBar(jscrollbar))
			return;
		else
			super.paint(g);
	}
	
}
