/*
 * Builds the two file pickers of the what-if upload dialog, bonds first and then derivatives, from
 * localized titles and one shared read-error message. The ids whatif_Bonds and whatif_Derivatives
 * given to each FileUploadPanel reach the listener and WhatIfUploadFrame.handleRows as the
 * portfolio type. Both panels report to the same listener.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.FileUploadPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.ToolPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.UploadActionListener;

import unnamed.ResourceBundleRegistry;

/**
 * Panel for upload files
 */
public class WhatIfUploadPanel extends ToolPanel {
	
	private final FileUploadPanel bondsPanel;
	private final FileUploadPanel derivativesPanel;

	public WhatIfUploadPanel(String sessionID, UploadActionListener uploadActionlistener) {
		super(sessionID);
		
		String msg = ResourceBundleRegistry.getString(sessionID, "UPLOAD_FILE_READ_ERROR");
		
		String title = ResourceBundleRegistry.getString(sessionID, "BONDS_PORTFOLIO");
		// linkText comes from ToolPanel and is used as a format pattern filled with the title.
		bondsPanel = new FileUploadPanel("whatif_Bonds", title, String.format(linkText, title), msg);
		bondsPanel.setUploadListener(uploadActionlistener);
		
		title = ResourceBundleRegistry.getString(sessionID, "UPLOAD_DERIVATIVES");
		derivativesPanel = new FileUploadPanel("whatif_Derivatives", title, String.format(linkText, title), msg);
		derivativesPanel.setUploadListener(uploadActionlistener);
		
		mainPanel.add(bondsPanel.getMainPanel());
		mainPanel.add(derivativesPanel.getMainPanel());
	}
	
	public void setBondsEnabled(boolean value) {
		bondsPanel.setEnabled(value);
	}
	
	public void setDerivativesEnabled(boolean value) {
		derivativesPanel.setEnabled(value);
	}
	
}
