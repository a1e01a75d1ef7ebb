package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.toolapi.SystemLevelApi;

import java.util.Date;
import java.util.List;

import unnamed.ApiContext;

/**
 * SystemLevelApi implementation whose methods all return null.
 */
final class NullTaskProvider  implements SystemLevelApi {

	public Date dateFor(String key, int hash) {
		return null;
	}

	public List listEntries() {
		return null;
	}

	public String getValue(String realm, String user) {
		return null;
	}

	public List listItems() {
		return null;
	}

	public Date dateOf(String key, int hash) {
		return null;
	}

	public ApiContext getContext() {
		return null;
	}
	public String getName() {
		return null;
	}
}
