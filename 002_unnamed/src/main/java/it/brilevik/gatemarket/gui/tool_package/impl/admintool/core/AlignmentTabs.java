/*
 * Keeps one pre-built info panel for each kind of admin tree node and shows one of them at a time.
 * Each show method clears the container, loads the given data into its panel, adds the panel at
 * BorderLayout.CENTER, then validates and repaints. The panels are built once in the constructor
 * and reused, so every switch hands new data to the same instance. The LEI and members panels also
 * take edit, filter and state calls that act on the panel directly without changing which panel is
 * visible.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools.ToolsInfoPanel;
import unnamed.AllocationTreePanel;
import unnamed.Application;
import unnamed.Catalog;
import unnamed.Account;
import unnamed.LeiCustomerPanel;
import unnamed.Delegated;
import unnamed.DelegatedPanel;
import unnamed.GroupNodePanel;
import unnamed.GroupTablePanel;
import unnamed.MarketLinksPanel;
import unnamed.MarketTreePanel;
import unnamed.MemberLinksPanel;
import unnamed.MembersPanel;
import unnamed.OperatorPanel;
import unnamed.PortfolioPanel;
import unnamed.ServiceShortcutPanel;
import unnamed.ToolSet;
import unnamed.TradeInfoTabs;
import unnamed.UsersTablePanel;

/**
 * Container whose only child is the panel shown last; it has no child before the first show call
 * and after clearInfo.
 */
public class AlignmentTabs extends JPanel
{
	private ServiceShortcutPanel sysManageInfoPanel; 				/* System Management Info Panel */
	private AllocationTreePanel srvAllocInfoPanel; 					/* Service Allocation Info Panel */
	private MarketLinksPanel mktConnInfoPanel; 						/* Market Service Connections Info Panel */
	private TradeInfoTabs marketInfoPanel; 							/* Market Info Panel */
	private MembersPanel membersInfoPanel; 							/* Members Info Panel */
	private MemberLinksPanel memberInfoPanel; 						/* Member Info Panel */
	private GroupTablePanel groupsInfoPanel; 						/* Groups Info Panel */
	private GroupNodePanel groupInfoPanel; 							/* Group Info Panel */
	private UsersTablePanel usersInfoPanel; 						/* Users Info Panel */
	private LeiCustomerPanel customersInfoPanel; 						/* Customers Info Panel */
	private PortfolioPanel portfoliosInfoPanel; 					/* Portfolios Info Panel */
	private OperatorPanel operatorsInfoPanel; 						/* Operators Info Panel */
	private ToolsInfoPanel toolsInfoPanel; 							/* Tools info Panel */
	private MarketTreePanel userInfoPanel; 							/* User Info Panel */
	private DelegatedPanel leiInfoPanel; 							/* Delegated LEIs Panel */
	

	/**
	 * Creates all info panels for the given frame.
	 */
	public AlignmentTabs(LeiAdminToolFrame parentFrame)
	{
		// Every panel gets the same frame so it can call back into it; all are built here at once,
		// but none is added until a show method runs.
		super();
		this.sysManageInfoPanel = new ServiceShortcutPanel(parentFrame);
		this.srvAllocInfoPanel = new AllocationTreePanel(parentFrame);
		this.mktConnInfoPanel = new MarketLinksPanel(parentFrame);
		this.marketInfoPanel = new TradeInfoTabs(parentFrame);
		this.membersInfoPanel = new MembersPanel(parentFrame);
		this.memberInfoPanel = new MemberLinksPanel(parentFrame);
		this.groupsInfoPanel = new GroupTablePanel(parentFrame);
		this.groupInfoPanel = new GroupNodePanel(parentFrame);
		this.usersInfoPanel = new UsersTablePanel(parentFrame);
		this.customersInfoPanel = new LeiCustomerPanel(parentFrame);
		this.portfoliosInfoPanel = new PortfolioPanel(parentFrame);
		this.operatorsInfoPanel = new OperatorPanel(parentFrame);
		this.toolsInfoPanel = new ToolsInfoPanel(parentFrame);
		this.userInfoPanel = new MarketTreePanel(parentFrame);
		this.leiInfoPanel = new DelegatedPanel(parentFrame);
		// BorderLayout lets the single shown panel fill the whole area through CENTER.
		this.setLayout(new BorderLayout());
	}
	
	/**
	 * Only the system management panel follows the enabled flag; the other panels keep their own
	 * enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		sysManageInfoPanel.setEnabled(enabled);
	}
	
	/**
	 * show SystemManageInfo
	 */
	public void showSysManageInfo()
	{
		// removeAll leaves the container with just one child, the panel added next.
		this.removeAll();
		this.add(this.sysManageInfoPanel, BorderLayout.CENTER);
		// validate is needed because the children changed after the container may already be on
		// screen; repaint then draws the new panel.
		this.validate();
		this.repaint();
	}
	
	/**
	 * show ServiceAllocationInfo
	 * @param servers 
	 */
	public void showSrvAllocInfo(java.util.List servers)
	{
		this.removeAll();
		
				// Entries are loaded before the panel is added, so it is laid out with its new
				// content; every show method keeps this order.
				this.srvAllocInfoPanel.setEntries(servers);
				this.add(this.srvAllocInfoPanel, BorderLayout.CENTER);
				this.validate();
				this.repaint();
	}
	
	/**
	 * show Market Service Connections Info
	 */
	public void showMktConnInfo(java.util.List entries)
	{
		this.removeAll();
		this.mktConnInfoPanel.setServers(entries);
		this.add(this.mktConnInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show MarketInfo
	 * @param data
	 */
	public void showMarketInfo(Application data)
	{
		this.removeAll();
		
		this.marketInfoPanel.refresh(data);
		this.add(this.marketInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();	
	}
	
	/**
	 * show MembersInfo
	 * @param catalogs
	 */
	public void showMembersInfo(List catalogs)
	{
		this.removeAll();
		// The members panel loaded here is the same instance that openFilter, refreshTable,
		// saveState and restoreState later use.
		this.membersInfoPanel.setMembers(catalogs);
		this.add(this.membersInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show MemberInfo
	 * @param catalog
	 */
	public void showMemberInfo(Catalog catalog)
	{
		this.removeAll();
		this.memberInfoPanel.setMember(catalog);
		this.add(this.memberInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show GroupsInfo
	 * @param groups
	 */
	public void showGroupsInfo(List groups)
	{
		this.removeAll();
		this.groupsInfoPanel.loadGroups(groups);
		this.add(this.groupsInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show GroupInfo
	 * @param group
	 */
	public void showGroupInfo(ToolSet group)
	{
		this.removeAll();
		this.groupInfoPanel.showGroup(group);
		this.add(this.groupInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show UsersInfo
	 * @param users
	 */
	public void showUsersInfo(List users)
	{
		this.removeAll();
		this.usersInfoPanel.refreshRows(users);
		this.add(this.usersInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show CustomersInfo
	 */
	public void showCustomersInfo(String account, List customers)
	{
		this.removeAll();
		// The panel receives both the account string and the list before the view switches to it.
		this.customersInfoPanel.setCustomers(account, customers);
		this.add(this.customersInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show PortfoliosInfo
	 * @param fonInput 
	 * @param portfolios
	 */
	public void showPortfoliosInfo(String fonInput, List portfolios)
	{
		this.removeAll();
		this.portfoliosInfoPanel.setMembers(fonInput, portfolios);
		this.add(this.portfoliosInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}
	
	/**
	 * show OperatorsInfo
	 * @param fonInput 
	 * @param operators
	 */
	public void showOperatorsInfo(String fonInput, List operators)
	{
		this.removeAll();
		this.operatorsInfoPanel.loadOperators(fonInput, operators);
		this.add(this.operatorsInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}	
	
	/**
	 * show ToolsInfo
	 * @param toolsets
	 */
	public void showToolsInfo(List toolsets)
	{
		this.removeAll();
		this.toolsInfoPanel.setTools(toolsets);
		this.add(this.toolsInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}	
	
	/**
	 * show UserInfo
	 * @param user
	 */
	public void showUserInfo(Account user, List markets)
	{
		this.removeAll();
		// populate receives the user and the market list together before the panel is shown.
		this.userInfoPanel.populate(user, markets);
		this.add(this.userInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();	
	}
	
	/**
	 * clear info
	 */
	public void clearInfo()
	{
		// Leaves the container empty; the next show call adds a panel again.
		this.removeAll();
		this.validate();
		this.repaint();
	}
	
	/**
	 * LEI-Info
	 */
	public void showLeiInfo(List availableLeis)
	{
		// Loads availableLeis into the LEI panel before showing it; removeDelegated,
		// upsertDelegated and addDelegated later edit this same panel in place.
		this.removeAll();
		this.leiInfoPanel.setDelegates(availableLeis);
		this.add(this.leiInfoPanel, BorderLayout.CENTER);
		this.validate();
		this.repaint();	
	}
	
	/**
	 * LEI-Info
	 */
	public void removeDelegated(String lei)
	{
		// Acts on the LEI panel whether or not it is shown; the visible panel does not change.
		this.leiInfoPanel.removeDelegated(lei);
	}

	/**
	 * Upserts the delegate in the LEI info panel.
	 * @param delegate
	 */
	public void upsertDelegated(Delegated delegate)
	{
		// Passes straight to the panel's upsert; no layout or repaint happens here, so any redraw
		// is left to the panel.
		this.leiInfoPanel.upsert(delegate);
	}
	
	
	/**
	 * LEI-Info
	 * @param delegato
	 */
	public void addDelegated(Delegated delegato) {
		this.leiInfoPanel.addDelegated(delegato);
	}
	/**
	 * Resets only the LEI panel; the other panels and the visible child stay as they are.
	 */
	public void reset() 
	{
		this.leiInfoPanel.reset();
	}
	/**
	 * openFilter and refreshTable both go to the members panel, even when another panel is on
	 * screen.
	 */
	public void openFilter() 
	{
		this.membersInfoPanel.openFilter();
	}
	public void refreshTable() 
	{
		this.membersInfoPanel.refreshTable();
	}
	/**
	 * Only the map reaches the members panel; app and result are not used here.
	 */
	public void saveState(Map map, String app, long result) {
		this.membersInfoPanel.saveState(map);	
	}

	/**
	 * Hands the map to the members panel, which saveState also uses.
	 */
	public void restoreState(Map map) {
		this.membersInfoPanel.restoreState(map);
	}
		



}
