/*
 * Tool frame that hosts the tabbed SubAccountsToolPanel and forwards activation, enabling,
 * select-all and submit results to it. It saves and restores its state as strings: getFrameData
 * joins table entries and filter chunks and tags each with a chain marker, while setFrameData
 * routes each incoming entry to table or filter handling by the TABLE_ prefix of its id. Tabs are
 * matched by their localized titles, so lookups use the same resource keys the panel used when it
 * added them.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolWindow;

 public class  SubAccountsToolFrame extends ClearingAdapterToolFrame {
	private SubAccountsToolPanel subAccountsToolPanel;
	private ToolWindow tool;
	
	
	public SubAccountsToolFrame(String title, ToolWindow owner) {		
		super(owner);
		
		// Marks this frame so its state is written through getFrameData and restored through
		// setFrameData.
		super.setSaveToolFrame(true);
		setTitle(title);
		
		
		tool = owner;
		
		subAccountsToolPanel = new SubAccountsToolPanel(this);
		getContentPane().add(subAccountsToolPanel);
		
		
	}
	
	
	public SubAccountsToolPanel getSubAccountsToolPanel() {
		return subAccountsToolPanel;
	}
	
	public void setPanelsActive(boolean active) {
		subAccountsToolPanel.setPanelsActive(active);
	}
	
	
	/**
	 * The title returned is the localized one, the same form that selectAllForTitle and
	 * selectTabByName compare against.
	 */
	public String getSelectedTabTitle() {
		int selectedIndex = subAccountsToolPanel.getTabbedPane().getSelectedIndex();
		
		return subAccountsToolPanel.getTabbedPane().getTitleAt(selectedIndex);
	}
	
	@Override
	public void setFrameData(String filterId, String filterValue) {
		// Ids beginning with TABLE_ carry table settings; every other id is passed to
		// storeFilterChunk as one piece of the saved filter.
		if(filterId.startsWith("TABLE_")) {
			setTableValue(filterId, filterValue);
		} else {
			storeFilterChunk(filterId, filterValue);
		}
	}
	
	
	@Override
	public String[] getFrameData() {
		// Table entries come first and filter chunks after them, each as a StringBuffer that gets
		// its chain marker appended in place.
		List list = new ArrayList();
		
		list.addAll(buildTableList());
		list.addAll(buildFilterChunks());
		
		String[] array = new String[list.size()];
		
		// chain marker: -1 for a single entry, 1 for the first, 2 for a middle one, 0 for the last
		for(int i = 0; i < list.size(); i++) {
			StringBuffer current = (StringBuffer) list.get(i);
			
			// Three entries get markers 1, 2 and 0, and a lone entry gets -1; an empty list skips
			// the loop and yields an empty array.
			if(i == 0) {
				if(list.size() == 1) {
					current.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				} else {
					current.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
				}
			} else if(i == (list.size() - 1)) {
				current.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
			} else {
				current.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
			}
			
			array[i] = current.toString();
		}
		
		return array;
	}
	
	
	public void selectAllForTitle(String title) {
		// The title is compared with each localized tab title in turn; a title that matches none
		// selects nothing.
		if(title.equals(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUBACCOUNT_TAB_TITLE"))) {
			subAccountsToolPanel.getViewSubAccountPanel().selectAll();
		} else if(title.equals(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE_LINKS_TAB_TITLE"))) {
			subAccountsToolPanel.getViewCustomerSubAccountPanel().selectAll();
		} else if(title.equals(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE_LINK_CHANGES_TAB_TITLE"))) {
			subAccountsToolPanel.getViewCustomerSubAccountChangesPanel().selectAll();
		}
	}
	
	/**
	 * Passes one submit outcome, together with the row index it belongs to, down to the changes
	 * panel.
	 */
	public void handleSubmitResult(boolean result, String message, int index) {
		subAccountsToolPanel.handleSubmitResult(result, message, index);
	}
	
	
	public void setPanelsEnabled(boolean enabled) {
		subAccountsToolPanel.setPanelsEnabled(enabled);
	}
	
	
	public void selectTabByName(String tabTitle) {
		JTabbedPane tabbedPane = subAccountsToolPanel.getTabbedPane();
		
		// Stops at the first tab whose title equals tabTitle; when no tab matches, the selection
		// is left unchanged.
		for(int i = 0; i < tabbedPane.getComponentCount(); i++) {
			String ithTitle = tabbedPane.getTitleAt(i);
			
			if(tabTitle.equals(ithTitle)) {
				tabbedPane.setSelectedIndex(i);
				break;
			}
		}
	}

}
