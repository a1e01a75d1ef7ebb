/*
 * Base panel for sub-account dialogs that holds the owner dialog and the tool, plus a progress
 * dialog. showProgress builds that dialog and hideProgress closes it. The visible steps of both
 * run later on the Swing event thread through ShowProgressRunnable and HideProgressRunnable.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolWindow;

 public class  SubAccountsBasePanel extends JPanel {
	public SubAccountsBaseDialog owner;
	public ToolWindow tool;
	
	protected JPanel innerPanel;
	protected JPanel fieldsPanel;
	protected JPanel buttonPanel;
	protected TitledBorder border;
	protected JScrollPane scrollPane;
	
	protected ProgressDialog progView;
	
	
	public SubAccountsBasePanel(ToolWindow tool, SubAccountsBaseDialog owner) {
		this.tool = tool;
		this.owner = owner;
	}
	
	
	public void showProgress() {
		progView = new ProgressDialog(owner, 
			ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
			ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
		
		
		SwingUtilities.invokeLater(new ShowProgressRunnable(this));	
	}
	
	
	public void hideProgress() {
		// Without an earlier showProgress there is no dialog to close, so nothing is queued.
		if(progView != null) {
			SwingUtilities.invokeLater(new HideProgressRunnable(this));
		}
	}
	
	
	public void reset() {
		
	}
}
