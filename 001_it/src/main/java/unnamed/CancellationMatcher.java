package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * The instrument groups that a global cancellation leaves out, by market, as the server lists
 * them (Inquire.System.NoGlobalCancellationInstrumentGroups: MarketID, InstrumentGroup). The
 * service tool makes the one matcher at its start; the desk admin tool's panels add and remove
 * groups through it (Submit.System.NoGlobalCancellationInstrumentGroup, OperationType 0 add,
 * 2 remove) and hear the replies as registered handlers.
 */
public class CancellationMatcher extends DataComponent {

	static final String NAME = "noglobalinstrgroups";
	static final String INQUIRE = "Inquire.System.NoGlobalCancellationInstrumentGroups";
	static final String SUBMIT = "Submit.System.NoGlobalCancellationInstrumentGroup";

	private static final Map matchers = Collections.synchronizedMap(new HashMap());

	/** The groups by market id (the service's market code), as last listed. */
	private final Map groups = Collections.synchronizedMap(new HashMap());
	/** The groups of the listing under way. */
	private Map incoming = new HashMap();
	private final List handlers = Collections.synchronizedList(new ArrayList());

	private CancellationMatcher(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	/**
	 * Whether a global cancellation may take the instrument group value on the market: a value in
	 * the market's No Global Cancellation Instrument Groups List may not.
	 */
	public static boolean isAllowed(String market, String groupValue) {
		Set set = getGroups(market);
		return set == null || !set.contains(groupValue);
	}

	/** The matcher of the given name, made on the first call, which lists the groups. */
	public static CancellationMatcher request(String name, SessionChannel listener, ToolIdentifier unit) {
		CancellationMatcher m;
		synchronized (matchers) {
			m = (CancellationMatcher) matchers.get(name);
			if (m != null) {
				return m;
			}
			m = new CancellationMatcher(name, listener, unit);
			matchers.put(name, m);
		}
		m.inquire();
		return m;
	}

	/** The matcher of the no global cancellation groups that the service tool made. */
	public static CancellationMatcher getInstance() {
		return (CancellationMatcher) matchers.get(NAME);
	}

	/** The groups of the market, or null when it has none. */
	public static Set getGroups(String market) {
		CancellationMatcher m = getInstance();
		if (m == null) {
			return null;
		}
		Set set = (Set) m.groups.get(market);
		return set == null ? null : new TreeSet(set);
	}

	public void register(InstrumentGroupHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void removeListener(InstrumentGroupHandler handler) {
		handlers.remove(handler);
	}

	/** Adds (0) or removes (2) the group of the market at the server; the handler hears the outcome. */
	public void subscribe(String market, String group, int action, InstrumentGroupHandler handler) {
		register(handler);
		String body = "MarketID=" + market + ";InstrumentGroup=" + group + ";OperationType=" + action + ";";
		SubmitMessage message = new SubmitMessage(unit.copy(), new String[] { SUBMIT, body });
		message.setDelivery(new Delivery());
		listener.send(this, message);
	}

	private void inquire() {
		listener.send(this, new InquireMessage(unit.copy(), new String[] { INQUIRE, "" }));
	}

	private InstrumentGroupHandler[] handlers() {
		return (InstrumentGroupHandler[]) handlers.toArray(new InstrumentGroupHandler[0]);
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify message) {
		InstrumentGroupHandler[] all = handlers();
		for (int i = 0; i < all.length; i++) {
			all[i].handle(message);
		}
		if (message.isResult()) {
			inquire();
		}
	}

	@Override
	public void onInquireNotify(InquireMessageNotify message) {
		InstrumentGroupHandler[] all = handlers();
		for (int i = 0; i < all.length; i++) {
			all[i].handle(message);
		}
	}

	/** Rows build the next listing; the last one (or the end of an empty or failed one) replaces the groups. */
	@Override
	public void onInquireData(InquireMessageData message) {
		synchronized (this) {
			if (message.isResult() && message.getData() != null && message.getData().length() > 0) {
				Properties row = PropertyParser.parse(message.getData(), ';');
				String market = row.getProperty("MarketID");
				Set set = (Set) incoming.get(market);
				if (set == null) {
					set = new TreeSet();
					incoming.put(market, set);
				}
				set.add(row.getProperty("InstrumentGroup"));
			}
			if (message.isLastOne() || message.getChain() == 2 || !message.isResult()) {
				synchronized (groups) {
					groups.clear();
					groups.putAll(incoming);
				}
				incoming = new HashMap();
			}
		}
		InstrumentGroupHandler[] all = handlers();
		for (int i = 0; i < all.length; i++) {
			all[i].handle(message);
		}
	}
}
