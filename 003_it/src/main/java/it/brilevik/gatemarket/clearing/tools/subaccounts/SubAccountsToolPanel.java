/*
 * Builds the three-tab body of the sub-accounts tool: sub-accounts, client code links and client
 * code link changes. Each panel is created for today's date and titled from the tool's resource
 * bundle. It exposes the tab pane and each panel to the frame and the runnables, and fans
 * activation and filter enabling out to all three panels.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.SubAccountChangePanel;
import unnamed.SubAccountLinksPanel;
import unnamed.SubAccountPanel3;

 public class  SubAccountsToolPanel extends JPanel {
	private ToolHost owner;
	
	private SubAccountPanel3 viewSubAccountPanel;
	private SubAccountLinksPanel viewCustomerSubAccountPanel;
	private SubAccountChangePanel viewCustomerSubAccountChangesPanel;
	
	private JTabbedPane tabbedPane;
	
	
	public SubAccountsToolPanel(ToolHost owner) {
		super();
		
		this.owner = owner;
		
		tabbedPane = new JTabbedPane();
			
			// Tab order fixes the indexes: 0 is the sub-account view, 1 the links view and 2 the
			// changes view; setPanelsActive relies on index 0.
			viewSubAccountPanel = new SubAccountPanel3(this.owner, ClearingConstants.today);
			tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "SUBACCOUNT_TAB_TITLE"), viewSubAccountPanel);
			
			viewCustomerSubAccountPanel = new SubAccountLinksPanel(this.owner, ClearingConstants.today);
			tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "CLIENT_CODE_LINKS_TAB_TITLE"), viewCustomerSubAccountPanel);
			
			
			viewCustomerSubAccountChangesPanel = new SubAccountChangePanel(this.owner, ClearingConstants.today);
			tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "CLIENT_CODE_LINK_CHANGES_TAB_TITLE"), viewCustomerSubAccountChangesPanel);
		
		// A 1x1 grid lets the tab pane fill the whole panel.
		setLayout(new GridLayout(1, 1));
		add(tabbedPane);
	}
	
	
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	public JFrame getFrame() {
		return owner.getFrame();
	}
	
	public SubAccountPanel3 getViewSubAccountPanel() {
		return viewSubAccountPanel;
	}
	
	public SubAccountLinksPanel getViewCustomerSubAccountPanel() {
		return viewCustomerSubAccountPanel;
	}
	
	public SubAccountChangePanel getViewCustomerSubAccountChangesPanel() {
		return viewCustomerSubAccountChangesPanel;
	}
	
	public void setPanelsActive(boolean active) {
		// Activating also brings the first tab, the sub-account view, to the front; deactivating
		// leaves the selected tab as it is.
		if(active) {
			tabbedPane.setSelectedIndex(0);
		}
		
		
		viewSubAccountPanel.setActive(active);
        viewCustomerSubAccountPanel.setActive(active);
        viewCustomerSubAccountChangesPanel.setActive(active);
	}
	
	public void handleSubmitResult(boolean result, String message, int index) {
		// Submit results go only to the changes panel, which receives them together with the row
		// index.
		viewCustomerSubAccountChangesPanel.addResult(result, message, index);
	}
	
	public void setPanelsEnabled(boolean enabled) {
		viewSubAccountPanel.setFilterEnabled(enabled);
		viewCustomerSubAccountPanel.setFilterEnabled(enabled);
		viewCustomerSubAccountChangesPanel.setFilterEnabled(enabled);
	}
}
