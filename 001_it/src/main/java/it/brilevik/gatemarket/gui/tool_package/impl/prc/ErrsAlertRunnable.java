package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import unnamed.AlertHandler;

class ErrsAlertRunnable implements Runnable {
	final String rowKey;
	final String statusMsg;
	final String statusDetail;
	final PrcToolFrame frame;

	ErrsAlertRunnable(PrcToolFrame f, String rk, String sm, String sd) {
		frame = f;
		rowKey = rk;
		statusMsg = sm;
		statusDetail = sd;
	}

	@Override
	public void run() {
		// Show a visual representation of the error to the user
		AlertHandler ah = (AlertHandler) frame.prcModel.getValueAt(rowKey, "ALS"); 
		if (ah == null) return;
		ah.raiseErrsAlert(statusMsg, statusDetail, false, frame, frame.tool.getToolUnit().getDefaultUnit());
		// Play audio resource on ERR/S alert
		ah = null;
		frame.playSoundOnErrs();
	}		
}
