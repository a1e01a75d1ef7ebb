/*
 * Owns the ThrottlingState shared with the tool, fills it from server records given as Properties,
 * and tells its panel to show the result. Each add method takes one record plus an isLast flag,
 * and sorting and panel refresh wait for the last record.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;

import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

public class AdminThrottlingToolFrame extends ToolFrameOnTop {

	// Constants
	static public String TABLE_ADMINTHROTTLING = "TABLE_ADMINTHROTTLING";

	// Instance Variables
	private AdminThrottlingTool adminThrottlingTool;

	private AdminThrottlingPanel adminThrottlingToolPanel;

	private ThrottlingState globalStruct = new ThrottlingState();

	// ----------------------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------------------

	public AdminThrottlingToolFrame(String title, AdminThrottlingTool adminThrottlingTool) {
		super.setSaveToolFrame(true);
		setTitle(title);
		this.adminThrottlingTool = adminThrottlingTool;
		// The tool reads this same object in applyRules, so it is handed over here, before any
		// reply can fill it.
		this.adminThrottlingTool.setGlobalStruct(globalStruct);
		adminThrottlingToolPanel = new AdminThrottlingPanel(this);
		getContentPane().add(adminThrottlingToolPanel);
	}

	// ----------------------------------------------------------------------------------------
	// Main Instance Methods
	// ----------------------------------------------------------------------------------------

	public void applyGlobalSettings(Properties fieldsData, boolean isLast) {
		// Only the record with an empty Service is taken as the global settings, matching the
		// empty Service that queueGlobalRule sends. A missing number property makes
		// Integer.parseInt throw.
		if("".equals(fieldsData.getProperty("Service"))) {
			globalStruct.timeSlot = Integer.parseInt(fieldsData.getProperty("TimeSlot"));
			globalStruct.maxNumPendingQueries = Integer.parseInt(fieldsData.getProperty("MaxNumPendingQueries"));
			globalStruct.maxNumQueries = Integer.parseInt(fieldsData.getProperty("MaxNumQueries"));
			globalStruct.loadedEnabled = Integer.parseInt(fieldsData.getProperty("Enabled"));
			// After a load both fields hold the server value; enabled is the one queueGlobalRule
			// sends.
			globalStruct.enabled = globalStruct.loadedEnabled;
			adminThrottlingToolPanel.setGlobalStruct(globalStruct);
		}
	}

	public void addMemberApi(Properties fieldsData, boolean isLast) {
		String memberName = (String) fieldsData.get("MemberName");
		String memberCode = (String) fieldsData.get("MemberCode");
		String username = (String) fieldsData.get("UserName");

		// Members are grouped by name, and only the first record of a name sets its code; later
		// ones just add their user. Example: (M1, C1, u2) then (M1, C1, u1, last) give one entry
		// whose apiList is [u1, u2].
		MemberEntry me = (MemberEntry) globalStruct.members.get(memberName);
		if(me == null) {
			me = new MemberEntry();
			globalStruct.members.put(memberName, me);
			me.memberCode = memberCode;
			me.memberName = memberName;
		}
		me.apiList.add(username);

		if(isLast) {
			for(Iterator it2 = globalStruct.members.values().iterator(); it2.hasNext();) {
				MemberEntry tmp = (MemberEntry) it2.next();
				Collections.sort(tmp.apiList);
			}
			adminThrottlingToolPanel.refreshUserSettings();
		}
	}

	public void addClassName(Properties fieldsData, boolean isLast) {
		String className = fieldsData.getProperty("ClassName");

		// Duplicates are kept; the list is sorted once, on the last record.
		globalStruct.classNames.add(className);
		if(isLast) {
			Collections.sort(globalStruct.classNames);
			adminThrottlingToolPanel.refreshSettings();
		}
	}

	public void applyProperties(Properties fieldsData, boolean isLast) {
		adminThrottlingToolPanel.applyProperties(fieldsData, isLast);
	}

	public AdminThrottlingPanel getAdminThrottlingPanel() {
		return adminThrottlingToolPanel;
	}

	public void reset() {
		adminThrottlingToolPanel.reset();

	}

	public AdminThrottlingTool getAdminThrottlingTool() {
		return adminThrottlingTool;
	}

	public void refreshTables() {
		adminThrottlingToolPanel.refreshTables();
	}
}
