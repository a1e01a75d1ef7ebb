/*
 * Stands between the upload panels and the frame's own upload listener. A bond upload is refused
 * while the tool's bond model is missing or empty: the user gets a warning, the bond list is
 * reloaded, and the upload must be started again. Every other upload is passed on unchanged.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.UploadActionListener;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfTool;

import javax.swing.JOptionPane;

class WhatIfUploadListener implements UploadActionListener {

	final WhatIfUploadFrame frame;
	
	WhatIfUploadListener(WhatIfUploadFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void startUpload(String auctionType, String fileName) {
		// check if bonds available
		if("whatif_Bonds".equals(auctionType) &&
			(RiskWhatIfTool.BOND_MODEL == null || RiskWhatIfTool.BOND_MODEL.getRowCount() <= 0) ) {
			JOptionPane.showMessageDialog(frame, "Reloading Bond instruments list, try again...", "Bonds Upload", JOptionPane.WARNING_MESSAGE);
			((RiskWhatIfTool)frame.getContext()).reloadBondInstruments();
		}
		else {
			frame.uploadActionlistener.startUpload(auctionType, fileName);
		}
	}
}
