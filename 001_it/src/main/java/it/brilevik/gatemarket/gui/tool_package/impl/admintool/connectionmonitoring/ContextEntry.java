package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One market context of a member in the connection monitoring: its member, market, context
 * name and metamarket, and the fields of its last record (status, server, recovery attempts,
 * ...), which are its row in the contexts table.
 */
public class ContextEntry {

	private static final Icon CONNECTED = new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_GREEN));
	private static final Icon NOT_CONNECTED = new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_RED));
	private static final Icon UNDER_CONNECTION = new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_YELLOW));

	private final String member;
	private final String marketName;
	private final String contextName;
	private final String metamarket;
	private final Map rowData = new HashMap();

	public ContextEntry(String member, String marketName, String contextName, String metamarket, Map data) {
		this.member = member;
		this.marketName = marketName;
		this.contextName = contextName;
		this.metamarket = metamarket;
		update(data);
	}

	/** Takes the fields of a newer record of this context. */
	public void update(Map data) {
		rowData.putAll(data);
		// the row key of the contexts table (ConnectionMonitoringPanel.KEY)
		rowData.put("MemberMarketContextKey", toString());
	}

	/** The context's row: its record's fields, keyed by the context. */
	public Map getRowData() {
		return new HashMap(rowData);
	}

	/** The icon of a context status: green connected, red not connected, yellow under connection. */
	public static Icon getStatusIcon(Object status) {
		if ("Connected".equals(status)) {
			return CONNECTED;
		}
		if ("Under Connection".equals(status)) {
			return UNDER_CONNECTION;
		}
		return "Not Connected".equals(status) ? NOT_CONNECTED : null;
	}

	@Override
	public String toString() {
		return member + "/" + marketName + "/" + contextName + "/" + metamarket;
	}
}
