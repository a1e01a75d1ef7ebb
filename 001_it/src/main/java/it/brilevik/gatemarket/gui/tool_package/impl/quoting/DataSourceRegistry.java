package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import java.util.HashMap;
import java.util.Map;
import unnamed.ContribClass;

/**
 * The data sources linked to the Excel listener, by id: a link is pending from the window's
 * request until the server answers the instruments' inquiry, then linked. Clones of a data
 * source share its id, so they find its link.
 */
final class DataSourceRegistry {

	private static final Map pending = new HashMap();

	private static final Map linked = new HashMap();

	private DataSourceRegistry() {
	}

	/** Starts a link; false when the data source is already linked or waiting for its answer. */
	static synchronized boolean register(DataSource ds, String marketName, ContribClass contributor, QuotingFrame frame) {
		String id = ds.getId();
		if (pending.containsKey(id) || linked.containsKey(id))
			return false;
		pending.put(id, new DataSourceInfo(ds, marketName, contributor, frame));
		return true;
	}

	/** The pending link that the server has answered, taken off the pending ones; null if none. */
	static synchronized DataSourceInfo take(DataSource ds) {
		return ds == null ? null : (DataSourceInfo) pending.remove(ds.getId());
	}

	/** Keeps an answered link; a data source already linked to another window is refused. */
	static synchronized void register(DataSource ds, DataSourceInfo info) throws TableException {
		DataSourceInfo old = (DataSourceInfo) linked.get(ds.getId());
		if (old != null && old != info)
			throw new TableException("Data source " + ds.getId() + " is already linked");
		linked.put(ds.getId(), info);
	}

	/** The link of the data source (or of the master it was cloned from), linked or pending. */
	static synchronized DataSourceInfo getInfo(DataSource ds) {
		if (ds == null)
			return null;
		DataSourceInfo info = (DataSourceInfo) linked.get(ds.getId());
		return info != null ? info : (DataSourceInfo) pending.get(ds.getId());
	}

	static synchronized DataSourceInfo findListener(DataSource ds) {
		return (DataSourceInfo) linked.get(ds.getId());
	}

	static synchronized DataSourceInfo findSecondaryListener(DataSource ds) {
		return (DataSourceInfo) pending.get(ds.getId());
	}
}
