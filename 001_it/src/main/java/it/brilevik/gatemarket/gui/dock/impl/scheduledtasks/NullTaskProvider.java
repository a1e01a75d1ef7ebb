/*
 * Every method here ignores its arguments and returns null. Code handed this provider gets no
 * dates, lists, server names, connection info or version text, so its callers must accept null
 * results.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.trsp.com.ConnectionInfo;

import java.util.Date;
import java.util.List;

/**
 * ToolApiSystem implementation whose methods all return null.
 */
final class NullTaskProvider  implements ToolApiSystem {

	public Date dateFor(String key, int hash) {
		return null;
	}

	public List listEntries() {
		return null;
	}

	public Date getTime(String key, int hash) {
		return null;
	}

	public List getServerList() {
		return null;
	}

	public List getServerEntries() {
		return null;
	}

	public String getServer(String realm, String user) {
		return null;
	}

	public ConnectionInfo getTrspConnectionInfo() {
		return null;
	}
	public String getTrspVersion() {
		return null;
	}
}
