/*
 * Runnable that tells the user the chosen market is not valid, then puts the exercise dialog's
 * market back to the tool's previous selection.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class InvalidMarketDialogTask implements Runnable {

	final ExerciseRequestTool tool;
	
	InvalidMarketDialogTask(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}
	
	@Override
	public void run() {
		JOptionPane.showMessageDialog(tool.exerciseRequestToolFrame,
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MARKET_NOT_VALID"),
				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
				JOptionPane.INFORMATION_MESSAGE);
		// The message dialog accepts a null owner frame, but resetting the market needs the frame,
		// hence the check.
		if (tool.exerciseRequestToolFrame != null) {
			tool.exerciseRequestToolFrame.getDialogPanel().setMarket(tool.prevMkSelection);
		}
	}
	
}
