package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.util.List;

import unnamed.AlertHandler;

class ErrsListRunnable implements Runnable {
	final String rowKey;
	final List rowKeys;
	final PrcToolFrame frame;

	ErrsListRunnable(PrcToolFrame f, String rk, List l) {
		frame = f;
		rowKey = rk;
		rowKeys = l;
	}

	@Override
	public void run() {
		// Show a visual representation of the error to the user
		AlertHandler ah = (AlertHandler) frame.prcModel.getValueAt(rowKey, "ALS"); 
		if (ah == null) return;
		ah.raiseErrsList(rowKeys, false, frame, frame.tool.getToolUnit().getDefaultUnit());
		// Play audio resource on ERR/S alert
		ah = null;
		frame.playSoundOnErrs();
	}
}
