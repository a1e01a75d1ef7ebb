/*
 * Builds the position upload panel with three file drop areas, for transfers, rectifications and
 * sub-account changes. Each area gets a drop-area id that the frame's handleRows and
 * onRowRevalidated switch on, so renaming an id means changing those cases too. All three areas
 * share one upload listener and the same read-error label.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.positions;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.FileUploadPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.ToolPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.UploadActionListener;

import unnamed.ResourceBundleRegistry;

public class PositionsTabsPanel extends ToolPanel {

	public PositionsTabsPanel(String GUI, UploadActionListener uploadActionlistener) {
		super(GUI);

		final String uploadFileReadErrorLabel = ResourceBundleRegistry.getString(GUI, "UPLOAD_FILE_READ_ERROR");

		final String transfersTitlePrefix = ResourceBundleRegistry.getString(GUI, "TRANSFERS_TAB_TITLE");
		// The link title is the inherited linkText format filled with the bundle title; the plain
		// title is passed alongside it.
		final String transfersTitle = String.format(linkText, transfersTitlePrefix);
		FileUploadPanel fileUploadPanel1 = new FileUploadPanel("positions_PositionsTransfers",
			transfersTitlePrefix, transfersTitle, uploadFileReadErrorLabel);
		fileUploadPanel1.setUploadListener(uploadActionlistener);

		final String rectifyTitlePrefix = ResourceBundleRegistry.getString(GUI, "RECTIFICATIONS_TAB_TITLE");
		final String rectifyTitle = String.format(linkText, rectifyTitlePrefix);
		FileUploadPanel fileUploadPanel2 = new FileUploadPanel("positions_Rectifications",
			rectifyTitlePrefix, rectifyTitle, uploadFileReadErrorLabel);
		fileUploadPanel2.setUploadListener(uploadActionlistener);

		final String subaccchangesTitlePrefix = ResourceBundleRegistry.getString(GUI, "SUBACCCHANGES_TAB_TITLE");
		final String subaccchangesTitle = String.format(linkText, subaccchangesTitlePrefix);
		FileUploadPanel fileUploadPanel3 = new FileUploadPanel("positions_SubAccounts",
			subaccchangesTitlePrefix, subaccchangesTitle, uploadFileReadErrorLabel);
		fileUploadPanel3.setUploadListener(uploadActionlistener);

		// The order of these calls sets the on-screen order of the three areas.
		mainPanel.add(fileUploadPanel1.getMainPanel());
		mainPanel.add(fileUploadPanel2.getMainPanel());
		mainPanel.add(fileUploadPanel3.getMainPanel());
	}

}
