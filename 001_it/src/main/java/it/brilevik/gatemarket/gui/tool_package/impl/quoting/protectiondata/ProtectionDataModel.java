package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListModel;

import it.brilevik.gatemarket.util.Market;
import unnamed.MemberConfig;
import unnamed.MemberEntry;
import unnamed.TraderConfigManager;

/**
 * The protection data the quoting tool shows, shared by every protection-data frame. An entry is a
 * row {market, member, trader}; the tool loads its entries, then keeps those of known members and
 * of traders loaded for them.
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

	private ProtectionDataModel() {
	}

	/** The entries of the tool: a new list, empty until protection rows are added for the tool. */
	public static List loadEntries(int toolId) {
		return new ArrayList();
	}

	/** The entries whose member is known on the entry's market (all of them when members is null). */
	public static List filterByMembers(List entries, MemberConfig members) {
		List kept = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			String[] row = (String[]) it.next();
			if (members == null || members.findByCode(row[1], new MemberEntry[1], row[0]))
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
			String[] row = (String[]) it.next();
			if (traders == null || hasTrader(traders, row))
				kept.add(row);
		}
		return kept;
	}

	private static boolean hasTrader(TraderConfigManager traders, String[] row) {
		List markets = traders.getSubMarkets();
		for (int i = 0; markets != null && i < markets.size(); i++) {
			Market market = (Market) markets.get(i);
			if (!row[0].equals(market.marketName))
				continue;
			ListModel list = traders.getTraderList(market, row[1]);
			for (int j = 0; list != null && j < list.getSize(); j++) {
				if (row[2].equals(String.valueOf(list.getElementAt(j))))
					return true;
			}
		}
		return false;
	}
}
