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
		// The policy is set to AS_NEEDED on both panes only when access$7800 is true for both
		// horizontal bars; otherwise both are set to ALWAYS, so their heights match.
		JScrollBar jscrollbar = ((SplitScrollPane)splitTable.leftComponent).getHorizontalScrollBar();
		JScrollBar jscrollbar1 = ((SplitScrollPane)splitTable.rightComponent).getHorizontalScrollBar();
		boolean flag = SplitTable.access$7800(splitTable, jscrollbar1);
		boolean flag1 = SplitTable.access$7800(splitTable, jscrollbar);
		flag = flag && flag1;
		((SplitScrollPane)splitTable.leftComponent).updateScrollPolicy(flag);
		((SplitScrollPane)splitTable.rightComponent).updateScrollPolicy(flag);
	}

}
