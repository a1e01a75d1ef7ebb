package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ListModel;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.MemberConfig;
import unnamed.MemberEntry;
import unnamed.SessionChannel;
import unnamed.TraderConfigManager;

/**
 * The protection data the quoting tool shows, shared by every protection-data frame. An entry is a
 * row of the quoting server (MarketName, Member, Trader and its protection values); the tool loads
 * its entries, then keeps those of known members and of traders loaded for them.
 */
public final class ProtectionDataModel {

	/** The members known to the tool (set by the tool before it filters). */
	public static MemberConfig members;

	/** The traders known to the tool (set by the tool before it filters). */
	public static TraderConfigManager traders;

	/** Every entry loaded for the tool. */
	public static List toolEntries = new ArrayList();

	/** The entries shown: toolEntries filtered by members, then by traders. */
	public static List protectionEntries = new ArrayList();

	/** The inquiry of a tool's entries, answered by Notify.QTS.ProtectionData. */
	static final String INQUIRY = "Inquire.QTS.ProtectionData";

	private ProtectionDataModel() {
	}

	/**
	 * The entries of the tool, asked of the quoting server through the desk's service
	 * (Inquire.QTS.ProtectionData for the ToolID): the list fills as its rows (MarketName, Member,
	 * Trader and the values) come, and once the last has come the entries shown are those of it that the members
	 * and traders keep; then the task given, if any, runs.
	 */
	public static List loadEntries(int toolId) {
		return loadEntries(toolId, null);
	}

	public static List loadEntries(int toolId, Runnable loaded) {
		List entries = Collections.synchronizedList(new ArrayList());
		ToolInstance host = (ToolInstance) ToolInstance.service;
		EntryLoader loader = new EntryLoader((SessionChannel) host, host.getToolUnit().copy(), entries, loaded);
		loader.listener.send(loader, new InquireMessage(loader.getUnit().copy(), new String[] { INQUIRY,
				"ToolID" + Constants.KEY_VALUE_SEPARATOR + toolId + Constants.FIELD_SEPARATOR }));
		return entries;
	}

	/** Takes the entries' rows as they come; the last (or a failure) sets the entries shown. */
	static final class EntryLoader extends DataComponent {

		private final List entries;

		private final Runnable loaded;

		EntryLoader(SessionChannel channel, ToolIdentifier unit, List entries, Runnable loaded) {
			super("ProtectionData", channel, unit);
			this.entries = entries;
			this.loaded = loaded;
		}

		@Override
		public void onInquireData(InquireMessageData inq) {
			if (inq.isResult() && inq.getData() != null) {
				entries.add(PropertyParser.parse(inq.getData(), Constants.FIELD_SEPARATOR));
			}
			if (inq.isLastOne() || !inq.isResult()) {
				protectionEntries = filterByTraders(filterByMembers(entries, members), traders);
				if (loaded != null)
					loaded.run();
			}
		}
	}

	/** The entries whose member is known on the entry's market (all of them when members is null). */
	public static List filterByMembers(List entries, MemberConfig members) {
		List kept = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Properties row = (Properties) it.next();
			if (members == null || members.findByCode(row.getProperty("Member"), new MemberEntry[1], row.getProperty("MarketName")))
				kept.add(row);
		}
		return kept;
	}

	/**
	 * The entries whose trader is in the trader list of the entry's member on its market (all of them
	 * when traders is null).
	 */
	public static List filterByTraders(List entries, TraderConfigManager traders) {
		List kept = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Properties row = (Properties) it.next();
			if (traders == null || hasTrader(traders, row))
				kept.add(row);
		}
		return kept;
	}

	private static boolean hasTrader(TraderConfigManager traders, Properties row) {
		List markets = traders.getSubMarkets();
		for (int i = 0; markets != null && i < markets.size(); i++) {
			Market market = (Market) markets.get(i);
			if (!market.marketName.equals(row.getProperty("MarketName")))
				continue;
			ListModel list = traders.getTraderList(market, row.getProperty("Member"));
			for (int j = 0; list != null && j < list.getSize(); j++) {
				if (String.valueOf(list.getElementAt(j)).equals(row.getProperty("Trader")))
					return true;
			}
		}
		return false;
	}
}
