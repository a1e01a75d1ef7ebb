package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The firms of the markets the user is enabled on (Inquire.System.MarketFirms, one request a
 * market), kept by market and member code for the whole client: one instance, made by the first
 * tool that creates it. Listeners are told of each firm as it comes in.
 */
public class FirmsQuery extends DataComponent {

	private static final String INQ_MARKET_FIRMS = "Inquire.System.MarketFirms";

	private static final String NOT_MARKET_FIRMS = "Notify.System.MarketFirms";

	private static FirmsQuery instance;

	/** market name -> (member code -> FirmInfo) */
	private static final Map firms = new LinkedHashMap();

	private final List listeners = new ArrayList();

	private List markets = new ArrayList();

	private FirmsQuery(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	public static synchronized FirmsQuery create(String name, SessionChannel listener, ToolIdentifier unit) {
		return getInstance(name, listener, unit);
	}

	public static FirmsQuery create(String name, SessionChannel listener, String toolId) {
		ToolIdentifier unit = new ToolIdentifier();
		unit.setToolId(toolId);
		return create(name, listener, unit);
	}

	/** The client's instance; made here when there is none and a listener is given, else null. */
	public static synchronized FirmsQuery getInstance(String name, SessionChannel listener, ToolIdentifier unit) {
		if (instance == null && listener != null)
			instance = new FirmsQuery(name, listener, unit);
		return instance;
	}

	/** The markets (Market) whose firms load asks for. */
	public void setMarkets(List markets) {
		this.markets = markets == null ? new ArrayList() : markets;
	}

	/** Forgets the firms held and asks for those of each market set. */
	public void load(String company, String user) {
		synchronized (firms) {
			firms.clear();
		}
		FirmListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].clearFirms();
		for (Iterator it = markets.iterator(); it.hasNext();) {
			String market = ((Market) it.next()).marketName;
			listener.send(this, new InquireMessage(unit.copy(), new String[] { INQ_MARKET_FIRMS,
					"MarketName" + Constants.VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR }));
		}
	}

	@Override
	public void onInquireData(InquireMessageData inq) {
		if (!inq.isResult() || !NOT_MARKET_FIRMS.equals(inq.getClassName()) || inq.getData() == null
				|| inq.getData().length() == 0)
			return;
		java.util.Properties row = PropertyParser.parse(inq.getData(), Constants.FIELD_DELIMITER);
		String market = row.getProperty("MarketName");
		FirmInfo firm = new FirmInfo(market, row);
		if (market == null || firm.getName() == null)
			return;
		synchronized (firms) {
			Map byName = (Map) firms.get(market);
			if (byName == null) {
				byName = new LinkedHashMap();
				firms.put(market, byName);
			}
			byName.put(firm.getName(), firm);
		}
		FirmListener[] all = listeners();
		for (int i = 0; i < all.length; i++)
			all[i].firmAdded(market, firm);
	}

	/** The firms of a market by member code, sorted by code when asked. */
	public static Map getFirms(String market, boolean sorted) {
		synchronized (firms) {
			Map byName = (Map) firms.get(market);
			if (byName == null)
				return new LinkedHashMap();
			return sorted ? new TreeMap(byName) : new LinkedHashMap(byName);
		}
	}

	/** The firm of a market with the member code given, or null. */
	public static FirmInfo findFirm(String market, String name) {
		return name == null ? null : (FirmInfo) getFirms(market, false).get(name);
	}

	public void addListener(FirmListener l) {
		synchronized (listeners) {
			if (!listeners.contains(l))
				listeners.add(l);
		}
	}

	public void removeListener(FirmListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	private FirmListener[] listeners() {
		synchronized (listeners) {
			return (FirmListener[]) listeners.toArray(new FirmListener[listeners.size()]);
		}
	}
}
