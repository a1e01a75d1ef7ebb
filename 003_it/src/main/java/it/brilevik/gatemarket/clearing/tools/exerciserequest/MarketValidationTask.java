/*
 * Runnable that checks the selected items: with at least one, it disables the positions frame and
 * shows the progress view when retain() returns true; with none, it shows the localized
 * market-not-valid message over the positions frame.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class MarketValidationTask implements Runnable {

	final Collection selectedItems;
	final ExerciseRequestTool tool;

	MarketValidationTask(final ExerciseRequestTool _tool, final Collection _selctedItems) {
		this.tool = _tool;
		this.selectedItems = _selctedItems;
	}
	
	@Override
	public void run() {
		// In the empty case nothing is disabled, so the positions frame stays usable after the
		// message.
		if (!this.selectedItems.isEmpty()) {
			tool.positionsToolFrame.setEnabled(false);
			if(!tool.progressView.retain()) {
				return;
			}
			tool.progressView.setVisible(true);					
		} else {
			JOptionPane.showMessageDialog(tool.positionsToolFrame,
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"),
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
					JOptionPane.INFORMATION_MESSAGE);
		}		
	}
	
}
