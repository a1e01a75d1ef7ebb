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

	ScrollSyncListener(SplitTable splittable1){
		splitTable = splittable1;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent adjustmentevent){
		// The policy is set to AS_NEEDED on both panes only when isDifferentShowScrollBar is true for both
		// horizontal bars; otherwise both are set to ALWAYS, so their heights match.
		JScrollBar jscrollbar = ((SplitScrollPane)splitTable.getLeftComponent()).getHorizontalScrollBar();
		JScrollBar jscrollbar1 = ((SplitScrollPane)splitTable.getRightComponent()).getHorizontalScrollBar();
		boolean flag = splitTable.isDifferentShowScrollBar(jscrollbar1);
		boolean flag1 = splitTable.isDifferentShowScrollBar(jscrollbar);
		flag = flag && flag1;
		((SplitScrollPane)splitTable.getLeftComponent()).updateScrollPolicy(flag);
		((SplitScrollPane)splitTable.getRightComponent()).updateScrollPolicy(flag);
	}

}
