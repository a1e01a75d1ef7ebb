/*
 * Moves the relations panel's vertical scroll bar to its maximum, showing the bottom, and does
 * nothing when there is no scroll bar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JScrollBar;

class ScrollToBottomTask2 implements Runnable {
	final RelationKeysPanel scrollOwner;

	ScrollToBottomTask2(RelationKeysPanel rpm) {
		scrollOwner = rpm; 
	}

	public void run() {
		
		JScrollBar s= scrollOwner.relsUI.getScrollPane().getVerticalScrollBar();
		if (s != null)
			s.setValue(s.getMaximum());
		
	}

}
