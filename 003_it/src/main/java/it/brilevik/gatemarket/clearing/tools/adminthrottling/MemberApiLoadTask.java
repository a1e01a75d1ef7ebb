/*
 * Runs one load step for member API entries. A given settings file is parsed and merged into the
 * frame through addMemberApi. When replace is set or no file is given, onInquireReceived then
 * reloads from the server. A file with replace false applies only the file data.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class MemberApiLoadTask implements Runnable {
	final AdminThrottlingTool tool;
	final String settingsFile;
	final boolean replace;
	
	
	MemberApiLoadTask(AdminThrottlingTool s,String settings,boolean rep) {
		this.tool=s;
		this.settingsFile=settings;
		this.replace=rep;
	}
		
	@Override
	public void run() {
		if (this.settingsFile != null) {
			final Properties settings = PropertyParser.parse(settingsFile, Constants.SETTINGS_MODE); // load file
			this.tool.adminThrottlingToolFrame.addMemberApi(settings, replace); // update file data with new data
		}
		if (this.replace || this.settingsFile==null) {
			this.tool.onInquireReceived();// load from server
		}
	}
}
