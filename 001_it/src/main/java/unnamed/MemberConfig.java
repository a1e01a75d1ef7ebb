package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DefaultMatchStrategy;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * The members that trade on the user's markets, read once for the whole process: the member
 * codes of each market. The configuration host is told (run) when the answer is complete.
 */
public class MemberConfig extends DataComponent {

	private static final String INQ_MARKET_WITH_MEMBERS = "Inquire.System.MarketWithMembers";

	private static final String NOT_MARKET_WITH_MEMBERS = "Notify.System.MarketWithMembers";

	private static MemberConfig instance;

	/** Market name to the list of its member codes. */
	private final Map membersByMarket = Collections.synchronizedMap(new HashMap());

	private final List markets;

	private MemberConfig(List markets, ToolConfig config, ToolIdentifier unit) {
		super("MemberConfig", config, unit);
		this.markets = markets != null ? markets : new ArrayList();
	}

	/**
	 * Only the first call builds the configuration and asks for it; later calls are ignored.
	 */
	public static synchronized void load(List markets, ToolConfig config, ToolIdentifier unit) {
		if (instance == null) {
			instance = new MemberConfig(markets, config, unit);
			instance.listener.send(instance, new InquireMessage(unit.copy(), new String[] {
					INQ_MARKET_WITH_MEMBERS, "" }));
		}
	}

	/**
	 * The process's configuration, loaded on the first call (later calls' arguments are ignored).
	 */
	public static synchronized MemberConfig getInstance(List markets, ToolConfig config, ToolIdentifier unit) {
		load(markets, config, unit);
		return instance;
	}

	public static MemberConfig create(List markets, MemberSource source, ToolIdentifier unit) {
		return getInstance(markets, source, unit);
	}

	@Override
	public void onInquireData(InquireMessageData inq) {
		if (!NOT_MARKET_WITH_MEMBERS.equals(inq.getClassName()))
			return;
		if (inq.isResult() && inq.getData() != null) {
			Properties p = PropertyParser.parse(inq.getData(), Constants.semicolonSign);
			String market = p.getProperty("MarketName");
			String member = p.getProperty("Member");
			if (market != null && member != null && isUserMarket(market)) {
				List members = (List) membersByMarket.get(market);
				if (members == null) {
					members = Collections.synchronizedList(new ArrayList());
					membersByMarket.put(market, members);
				}
				if (!members.contains(member))
					members.add(member);
			}
		}
		// A failed answer ends the configuration too, so the start goes on without members.
		if (inq.isLastOne() || !inq.isResult())
			((ToolConfig) listener).onConfigurationComplete();
	}

	private boolean isUserMarket(String marketName) {
		for (int i = 0; i < markets.size(); i++) {
			if (marketName.equals(((Market) markets.get(i)).marketName))
				return true;
		}
		return false;
	}

	public List getMarkets() {
		return markets;
	}

	/**
	 * One entry a member code, in code order, each flagged by the index (in getMarkets) of every
	 * market the member trades on.
	 */
	public ListModel getMemberListModel() {
		Map entries = new TreeMap();
		for (int i = 0; i < markets.size(); i++) {
			Market market = (Market) markets.get(i);
			List codes = (List) membersByMarket.get(market.marketName);
			if (codes == null)
				continue;
			synchronized (codes) {
				for (Iterator it = codes.iterator(); it.hasNext();) {
					String code = (String) it.next();
					MemberEntry entry = (MemberEntry) entries.get(code);
					if (entry == null) {
						entry = new MemberEntry(code, market);
						entries.put(code, entry);
					}
					entry.setInSubMarket(i, true);
				}
			}
		}
		DefaultListModel model = new DefaultListModel();
		for (Iterator it = entries.values().iterator(); it.hasNext();)
			model.addElement(it.next());
		return model;
	}

	/** The member combos' model: the members of the user's markets (getMemberListModel). */
	public ListModel getMemberModel() {
		return getMemberListModel();
	}

	/** How the member combos show and match a member: by its code. */
	public MatchStrategy getDisplayFormat() {
		return new DefaultMatchStrategy();
	}

	/** The member of the given code on the market (a new entry when the market has none of it). */
	public MemberEntry getMember(String code, String market) {
		MemberEntry[] ret = new MemberEntry[1];
		if (findByCode(code, ret, market))
			return ret[0];
		return new MemberEntry(code, findMarket(market));
	}

	/** The member of the market whose code starts with the prefix, in ret[0] (none when several do). */
	public boolean findByPrefix(String prefix, MemberEntry[] ret, String market) {
		return find(prefix, true, ret, market);
	}

	/** The member of the market with the given code, in ret[0]. */
	public boolean findByCode(String code, MemberEntry[] ret, String market) {
		return find(code, false, ret, market);
	}

	private boolean find(String code, boolean prefix, MemberEntry[] ret, String market) {
		List codes = (List) membersByMarket.get(market);
		if (code == null || codes == null)
			return false;
		String found = null;
		synchronized (codes) {
			for (Iterator it = codes.iterator(); it.hasNext();) {
				String c = (String) it.next();
				if (prefix ? c.startsWith(code) : c.equals(code)) {
					// a prefix that two members' codes share names neither of them
					if (found != null)
						return false;
					found = c;
				}
			}
		}
		if (found == null)
			return false;
		ret[0] = new MemberEntry(found, findMarket(market));
		return true;
	}

	private Market findMarket(String marketName) {
		for (int i = 0; i < markets.size(); i++) {
			if (((Market) markets.get(i)).marketName.equals(marketName))
				return (Market) markets.get(i);
		}
		return null;
	}
}
