/*
 * Runs one load step for the global throttling settings. A given settings file is parsed and
 * applied to the frame. When replace is set or no file is given, loading continues with
 * loadMemberApiRules. InquiryErrorTask continues with the same call after a failed global rules
 * inquiry, so the loading chain goes on either way.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class GlobalRulesLoadTask implements Runnable	 {
	final AdminThrottlingTool tool;
	final String settingsFile; 
	final boolean replace;
	
	
	GlobalRulesLoadTask(AdminThrottlingTool s,String settingsF,boolean replace) {
		this.tool=s;
		this.settingsFile=settingsF;
		this.replace = replace;
	}
		
	@Override
	public void run() {
		if (this.settingsFile != null) {
			final Properties settings = PropertyParser.parse(settingsFile, Constants.SETTINGS_MODE); // load file
			this.tool.adminThrottlingToolFrame.applyGlobalSettings(settings, replace); // update file data with new data
		}
		if (this.replace || this.settingsFile==null) {
			tool.loadMemberApiRules();// load from server
		}
	}
}
