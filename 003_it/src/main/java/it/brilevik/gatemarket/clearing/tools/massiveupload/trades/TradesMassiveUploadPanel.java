/*
 * Builds the trades upload screen out of four FileUploadPanel sections: international give-ups,
 * trade transfers, open/close changes and client code changes. Each section is titled from the
 * resource bundle named by bundleId. All four share one UploadActionListener and one file-read
 * error text, and each title is also put into the inherited linkText format string. The sections
 * are added to the inherited mainPanel in the order they are built.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.trades;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.FileUploadPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.ToolPanel;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.UploadActionListener;

import unnamed.ResourceBundleRegistry;

public class TradesMassiveUploadPanel extends ToolPanel
{
public TradesMassiveUploadPanel(String bundleId, UploadActionListener listener)
	{
		super(bundleId);
		
		String  fileReadError = ResourceBundleRegistry.getString(bundleId, "UPLOAD_FILE_READ_ERROR");
		
		String optionTitle = ResourceBundleRegistry.getString(bundleId, "MULTIPLE_GIVEUP_DIALOG_TITLE");
		
		// The first argument is the action id; the four ids here match the case labels in
		// TradesMassiveUploadToolFrame.handleRows and onRowRevalidated, so renaming one here
		// without the other leaves that section unhandled.
		FileUploadPanel panel = new FileUploadPanel("trades_InternationalGiveUps", optionTitle,
				
				String.format(linkText, optionTitle), fileReadError);
		
		panel.setUploadListener(listener); 
		
		optionTitle = ResourceBundleRegistry.getString(bundleId, "TRANSFERS_TITLE");
		
		FileUploadPanel panel2 = new FileUploadPanel("trades_TradesTransfers", optionTitle,
				
				String.format(linkText, optionTitle), fileReadError);

		panel2.setUploadListener(listener); 

		optionTitle = ResourceBundleRegistry.getString(bundleId, "OPENCLOSECHANGES_TAB_TITLE");
		
		FileUploadPanel panel3 = new FileUploadPanel("trades_OpenCloseChanges",  optionTitle,
				
				String.format(linkText, optionTitle), fileReadError);

		panel3.setUploadListener(listener); 

		optionTitle = ResourceBundleRegistry.getString(bundleId, "CLIENTCODECHANGES_TAB_TITLE");
		
		FileUploadPanel panel4 = new FileUploadPanel("trades_ClientCodeChanges", optionTitle,

				String.format(linkText, optionTitle), fileReadError);
		
		panel4.setUploadListener(listener); 
		
		mainPanel.add( panel.getMainPanel());

		mainPanel.add( panel2.getMainPanel());

		mainPanel.add( panel3.getMainPanel());

		mainPanel.add( panel4.getMainPanel());
	}  	
}
