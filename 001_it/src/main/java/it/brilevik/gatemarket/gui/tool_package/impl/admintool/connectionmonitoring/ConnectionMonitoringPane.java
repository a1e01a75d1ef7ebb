/*
 * Builds a two-tab Swing view ("Global" and "By Member") of connection status per market context,
 * fed one record at a time through updateMemberMarketContext. Each call parses a key/value record,
 * checks its required fields and adds it to three temporary nested TreeMaps: status counts by
 * member name, status counts by market and sub-market, and context entries. When a call passes
 * end=true, the temporary maps replace the published ones, both tabs are reloaded and any saved
 * row selection is restored. applySelection saves the By Member selection before forwarding it, so
 * the next completed batch can put it back.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTabbedPane;

import unnamed.Constants;

public class ConnectionMonitoringPane extends JTabbedPane  implements AbstractSetupPanel {
	
	private DeskAdminToolFrame owner;
	public static final String CONNECTED 						= "Connected";
	public static final String NOT_CONNECTED 					= "Not Connected";
	public static final String UNDER_CONNECTION 				= "Under Connection";
	protected MemberSummaryPane 								byMember;
	protected ConnectionMonitoringPanel 						globalMarketContextsConnectionMonitoringPane;
	
	/**
	 * Makes ensureUpdated refresh the By Member tab only once per instance, since nothing shown
	 * sets it back to false.
	 */
	private boolean updated = false;

	/**
	 * Published maps (no tmp prefix) are what the tabs display; tmp maps collect the batch in
	 * progress and are swapped in only when a record arrives with end=true.
	 */
	private Map marketContexts;
	private Map tmpMarketContexts;
	
	private Map tmpSummaryByMember;
	private Map summaryByMember;
	
	private Map tmpSummaryByMarket;
	private Map summaryByMarket;
	
	static final String RESET_RECOVERY_ATTEMPTS_VALUE 			= "0";
	
	/**
	 * Set by applySelection and read once by the next end-of-batch publish, which restores it and
	 * clears it.
	 */
	protected List[] selectedRows;
	
	public ConnectionMonitoringPane(DeskAdminToolFrame owner) {
		this.owner = owner;
		
		tmpSummaryByMember 							= new TreeMap();
		summaryByMember 							= new TreeMap();
		
		tmpSummaryByMarket 							= new TreeMap();
		summaryByMarket 							= new TreeMap();
		
		marketContexts								= new TreeMap();
		tmpMarketContexts							= new TreeMap();
		
		byMember 									= new MemberSummaryPane(owner, this);
		globalMarketContextsConnectionMonitoringPane= new ConnectionMonitoringPanel(owner, this);
		
		// Global is added first, so it is tab index 0 and By Member is index 1.
		addTab("Global", null, globalMarketContextsConnectionMonitoringPane);
		addTab("By Member", null, byMember);
	}


	public void ensureUpdated() {
		if(updated) return;
		updated = true;
		byMember.update();
	}
	
	@Override
	public void applySelection(String forwardMember, String forwardMarket, String forwardContext) {
		// We remember the selections within SummaryPanel (inside by member tab)
		selectedRows =byMember.getSelectedRows();
		// we forward the selection to whole group 
		owner.forwardBroadcast(forwardMember, forwardMarket, forwardContext );
	}
	
	/**
	 * Each call takes one record; end marks the last record of a batch. A record with a missing or
	 * empty required field is logged and skipped, but the finally block still runs, so a rejected
	 * final record still publishes the batch. RecoveryAttempts is the only field read without a
	 * check and may be null.
	 */
	public void updateMemberMarketContext(String s, boolean end) {
		Map map = it.brilevik.gatemarket.util.PropertyParser.parse(s,Constants.KEY_VALUE_SEPARATOR, Constants.PAIR_SEPARATOR);
		try {
			String member = (String)map.get("Member");
			if(member == null || member.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <Member>. Data <"+s+">");
				return;
			}
			
			String memberName = (String)map.get("MemberName");
			if(memberName == null || memberName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <MemberName>. Data <"+s+">");
				return;
			}
			
			String marketName = (String)map.get("MarketName");
			if(marketName == null || marketName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <MarketName>. Data <"+s+">");
				return;
			}
			
			String subMarketName = (String)map.get("SubMarketName");
			if(subMarketName == null || subMarketName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <SubMarketName>. Data <"+s+">");
				return;
			}
			// The wildcard is rewritten both locally and in the map, so the sub-market key and the
			// ContextEntry data agree.
			if(subMarketName.equals("*")) { // Stored subMarket is "-"
				subMarketName = "-";
				map.put("SubMarketName", subMarketName);
			}
			
			String contextName = (String)map.get("ContextName");
			if(contextName == null || contextName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <ContextName>. Data <"+s+">");
				return;
			}
			
			String gkxContextName = (String)map.get("GKXContextName");
			if(gkxContextName == null || gkxContextName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <GKXContextName>. Data <"+s+">");
				return;
			}
			
			String serverName = (String)map.get("ServerName");
			if(serverName == null || serverName.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <ServerName>. Data <"+s+">");
				return;
			}
			
			String adminContext = (String)map.get("AdminContext");
			if(adminContext == null || adminContext.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <AdminContext>. Data <"+s+">");
				return;
			}
			
			String manager = (String)map.get("Manager");
			if(manager == null || manager.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <Manager>. Data <"+s+">");
				return;
			}
			
			String metamarket = (String)map.get("Metamarket");
			if(metamarket == null || metamarket.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <Metamarket>. Data <"+s+">");
				return;
			}
			
			String status = (String)map.get("Status");
			if(status == null || status.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <Status>. Data <"+s+">");
				return;
			}
			
			String timeStamp = (String)map.get("TimeStamp");
			if(timeStamp == null || timeStamp.length() == 0) {
				System.err.println("updatMemberMarketContext. Missing field <TimeStamp>. Data <"+s+">");
				return;
			}
			
			String recoveryAttempts = (String)map.get("RecoveryAttempts");
			
			// Counts per member, then member name, then status; for example, two Connected records
			// for member M1 named A give {M1={A={Connected=2}}}.
			Map membersSummary = (Map)tmpSummaryByMember.get(member);
			if(membersSummary == null) {
				membersSummary = new TreeMap();
				tmpSummaryByMember.put(member, membersSummary);
			}
			
			Map memberSummary = (Map)membersSummary.get(memberName);
			if(memberSummary == null) {
				memberSummary = new TreeMap();
				membersSummary.put(memberName, memberSummary);
			}
			
			Integer statusCount = (Integer)memberSummary.get(status);
			if(statusCount == null) memberSummary.put(status, 1);
			else memberSummary.put(status, statusCount.intValue() + 1);
			
			// Same counting, keyed member, then market, then sub-market, then status.
			Map marketsSummary = (Map)tmpSummaryByMarket.get(member);
			if(marketsSummary == null) {
				marketsSummary = new TreeMap();
				tmpSummaryByMarket.put(member, marketsSummary);
			}
			
			Map marketSummary = (Map)marketsSummary.get(marketName);
			if(marketSummary == null) {
				marketSummary = new TreeMap();
				marketsSummary.put(marketName, marketSummary);
			}
			
			Map subMarketSummary = (Map)marketSummary.get(subMarketName);
			if(subMarketSummary == null) {
				subMarketSummary = new TreeMap();
				marketSummary.put(subMarketName, subMarketSummary);
			}
			
			Integer subMarketStatusCount = (Integer)subMarketSummary.get(status);
			if(subMarketStatusCount == null) subMarketSummary.put(status, 1);
			else subMarketSummary.put(status, subMarketStatusCount.intValue() + 1);
			
			// Context tree keyed member, then market, then sub-market, then context name, then
			// metamarket, with a ContextEntry at each leaf.
			Map memberMarketSubMarketContexts = (Map)tmpMarketContexts.get(member);
			if(memberMarketSubMarketContexts == null) {
				memberMarketSubMarketContexts = new TreeMap();
				tmpMarketContexts.put(member, memberMarketSubMarketContexts);
			}
			
			Map memberMarketContexts = (Map)memberMarketSubMarketContexts.get(marketName);
			if(memberMarketContexts == null) {
				memberMarketContexts = new TreeMap();
				memberMarketSubMarketContexts.put(marketName, memberMarketContexts);
			}
			
			Map memberSubMarketContexts = (Map)memberMarketContexts.get(subMarketName);
			if(memberSubMarketContexts == null) {
				memberSubMarketContexts = new TreeMap();
				memberMarketContexts.put(subMarketName, memberSubMarketContexts);
			}
			
			Map memberMarketSubMarketContextsForApp = (Map)memberSubMarketContexts.get(contextName);
			if(memberMarketSubMarketContextsForApp == null) {
				memberMarketSubMarketContextsForApp = new TreeMap();
				memberSubMarketContexts.put(contextName, memberMarketSubMarketContextsForApp);
			}
			
			ContextEntry 							contextEntry = (ContextEntry)memberMarketSubMarketContextsForApp.get(metamarket);
			// A second record on the same path updates the existing entry in place instead of
			// adding one, while both status counts above have already been incremented for it.
			if(contextEntry != null) {
				System.err.println("Duplicate Market Context: "+contextEntry+". Data <"+s+">");
				contextEntry.update(map);
			} else {
				contextEntry 						= new ContextEntry(member, marketName, contextName, metamarket, map);
				memberMarketSubMarketContextsForApp.put(metamarket, contextEntry);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// putAll copies only top-level references, so the published maps share the nested maps
			// built in this batch; clearing the tmp maps removes only their top-level keys and
			// leaves that shared data intact.
			if(end) {
				try {
					summaryByMember.clear();
					summaryByMember.putAll(tmpSummaryByMember);
					tmpSummaryByMember.clear();
					
					summaryByMarket.clear();
					summaryByMarket.putAll(tmpSummaryByMarket);
					tmpSummaryByMarket.clear();
					
					marketContexts.clear();
					marketContexts.putAll(tmpMarketContexts);
					tmpMarketContexts.clear();
					
					globalMarketContextsConnectionMonitoringPane.loadContexts(marketContexts);
					byMember.setSummaries(summaryByMember, summaryByMarket, marketContexts);
					// The saved selection is applied to the first completed batch after
					// applySelection and then discarded.
					if(selectedRows != null) {
						byMember.restoreSelectedRows(selectedRows);
						selectedRows = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Only forwardCGID decides the outcome: null or empty counts as true, and Boolean.valueOf is
	 * true only for "true" in any letter case. So "TRUE" broadcasts the "*" wildcard selection,
	 * while "no" does nothing.
	 */
	public void resetSelection(String forwardApp, String member, String market, String subMarket, boolean forward, String businessUnit, String forwardCGID) {
		if(
			forwardCGID == null || forwardCGID.length() == 0 || Boolean.valueOf(forwardCGID) // If Null default is TRUE
		) {
			applySelection("*", "*", "*");
		}
	}
}
