/*
 * Runs on every scroll bar adjustment and copies the right viewport's vertical position and view
 * height into the left viewport. The left viewport keeps its own x and width, so locked rows line
 * up with the scrolled ones.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JViewport;

class ViewportSyncListener implements AdjustmentListener {

    final SplitTable splitTable;

    ViewportSyncListener(SplitTable aSplitTable) {
        this.splitTable = aSplitTable;
    }

    @Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
    	
        // Both split components must be SplitScrollPanes; any other type fails with
        // ClassCastException.
        JViewport leftViewPort = ((SplitScrollPane)splitTable.getLeftComponent()).getViewport();
        Point stickyColumnsViewPosition = leftViewPort.getViewPosition();

        JViewport mainViewPort = ((SplitScrollPane)splitTable.getRightComponent()).getViewport();
        Point scrollableColumnsViewPosition = mainViewPort.getViewPosition();

        leftViewPort.setViewPosition(new Point(stickyColumnsViewPosition.x, scrollableColumnsViewPosition.y));

        Dimension mainViewportSize = mainViewPort.getViewSize();
        Dimension leftViewportSize = leftViewPort.getViewSize();

        // Example: a left view of 120 by 400 and a right view 2000 high becomes 120 by 2000.
        leftViewPort.setViewSize(new Dimension(leftViewportSize.width, mainViewportSize.height));
    }
}
