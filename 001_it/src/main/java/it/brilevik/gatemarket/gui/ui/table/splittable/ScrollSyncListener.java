package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Switches the horizontal scroll bar policy of both
 * panes together, depending on the state of both
 * horizontal scroll bars.
 */
class ScrollSyncListener implements AdjustmentListener {
		
	final SplitTable splitTable;

	ScrollSyncListener(SplitTable table){
		splitTable = table;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e){
		// The policy is set to AS_NEEDED on both panes only when isDifferentShowScrollBar is true for both
		// horizontal bars; otherwise both are set to ALWAYS, so their heights match.
		JScrollBar leftBar = ((SplitScrollPane)splitTable.getLeftComponent()).getHorizontalScrollBar();
		JScrollBar rightBar = ((SplitScrollPane)splitTable.getRightComponent()).getHorizontalScrollBar();
		boolean asNeeded = splitTable.isDifferentShowScrollBar(rightBar);
		boolean leftAsNeeded = splitTable.isDifferentShowScrollBar(leftBar);
		asNeeded = asNeeded && leftAsNeeded;
		((SplitScrollPane)splitTable.getLeftComponent()).updateScrollPolicy(asNeeded);
		((SplitScrollPane)splitTable.getRightComponent()).updateScrollPolicy(asNeeded);
	}

}
