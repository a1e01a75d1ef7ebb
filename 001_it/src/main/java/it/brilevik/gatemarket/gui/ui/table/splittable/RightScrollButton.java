package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Graphics;

import javax.swing.plaf.metal.MetalScrollButton;

/**
 * Custom scroll button whose painting is skipped
 * depending on the state of its scroll bar
 */
class RightScrollButton extends MetalScrollButton {
	
	final GSplitTableMScrollPaneClosure ui;

	RightScrollButton(GSplitTableMScrollPaneClosure _ui, int direction, int width, boolean freeStanding){
		super(direction, width, freeStanding);
		ui = _ui;
	}
		
	/**
	 * Follows the same skip rule as LeftScrollButton, checked against the same scroll bar.
	 */
	public void paint(Graphics g){
		if(ui.scrollPane.splitTable.isDifferentShowScrollBar(ui.targetScrollBar))
			return;
		else
			super.paint(g);
	}

}
