package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import unnamed.AlertHandler;

class AlsAlertRunnable implements Runnable {
	final String rowKey;
	final String statusMsg;
	final String statusDetail;
	final PrcToolFrame frame;

	AlsAlertRunnable(PrcToolFrame f, String rk, String sm, String sd) {
		frame = f;
		rowKey = rk;
		statusMsg = sm;
		statusDetail = sd;
	}

	@Override
	public void run() {
		// Show a visual representation of the alert to the user
		AlertHandler ah = (AlertHandler) frame.prcModel.getValueAt(rowKey, "ALS"); 
		if (ah == null) return;
		ah.raiseAlsAlert(statusMsg, statusDetail, false, frame, frame.tool.getToolUnit().getDefaultUnit());
		// Play audio resource on ALS alert
		ah = null;
		frame.playSoundOnAls();
	}		
}
