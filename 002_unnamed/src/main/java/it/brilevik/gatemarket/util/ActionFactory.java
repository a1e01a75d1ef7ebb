package it.brilevik.gatemarket.util;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.ResourceBundleRegistry;

/**
 * Builds a tool's actions and reads the tool's texts (its language bundle) and resources by key.
 */
public class ActionFactory {

	/**
	 * The instrument dictionary's grouping fields (their descriptions, in grouping order), as the
	 * service tool reads them from the dictionary tree.
	 */
	public static final List groupingFields = new ArrayList();

	/**
	 * The markets whose instruments the service tool has started loading.
	 */
	public static final List pendingMarkets = new ArrayList();

	/**
	 * The instrument dictionary's columns kept hidden besides its own hidden ones; none by default.
	 */
	public static final List HIDDEN_COLUMNS = new ArrayList();

	/**
	 * The action goes in cleanList (when given), whose tasks are run when the tool closes.
	 */
	public static ListenerAction createAction(String name, Icon icon, String actionCommand, ActionListener l,
			List cleanList) {
		return createAction(name, icon, actionCommand, null, l, cleanList);
	}

	/** The same, with the action's tool tip. */
	public static ListenerAction createAction(String name, Icon icon, String actionCommand, String toolTip,
			ActionListener l, List cleanList) {
		ListenerAction action = new ListenerAction(name, icon, actionCommand, toolTip, l);
		if (cleanList != null)
			cleanList.add((Runnable) action::destroy);
		return action;
	}

	/** The same, with the key stroke that fires the action (its accelerator). */
	public static ListenerAction createAcceleratedAction(String name, Icon icon, String actionCommand,
			ActionListener l, List cleanList, KeyStroke accelerator) {
		ListenerAction action = createAction(name, icon, actionCommand, l, cleanList);
		action.putValue(Action.ACCELERATOR_KEY, accelerator);
		return action;
	}

	/**
	 * Blocks (false) or frees (true) the input of the component's window: a blocked window shows the
	 * wait cursor and takes no mouse or key input.
	 */
	public static void setEnabled(Component component, boolean enabled) {
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if (window instanceof JFrame)
			ToolFrame.setWaitState((JFrame) window, enabled);
		else if (window instanceof JDialog)
			ToolFrame.setWaitState((JDialog) window, enabled);
	}

	public static String translate(String tag, ToolIdentifier id) {
		return ResourceBundleRegistry.getString(id.getToolId(), tag);
	}

	/**
	 * The text is a message pattern; args fill its placeholders.
	 */
	public static String translate(String tag, String[] args, ToolIdentifier id) {
		return ResourceBundleRegistry.getFormattedString(id.getToolId(), tag, args);
	}

	public static Object getResource(String key, ToolIdentifier id) {
		return ResourceLoader.getProperty(id.getToolId(), key);
	}

	/**
	 * The markets (segments) of the given MarketEntry list, each once, in list order.
	 */
	public static List marketsOf(List entries) {
		List markets = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Market market = ((MarketEntry) it.next()).getSegment();
			if (!markets.contains(market))
				markets.add(market);
		}
		return markets;
	}

	// An instrument's kind from its CFI code (ISO 10962): the first letter is the category (D debt, E equities, R
	// entitlements, F futures, O options, K strategies), the second the group (RW warrants, OC calls, OP puts).

	public static boolean isBond(String cfiCode) {
		return cfiCode.startsWith("D");
	}

	public static boolean isEquity(String cfiCode) {
		return cfiCode.startsWith("E");
	}

	public static boolean isWarrant(String cfiCode) {
		return cfiCode.startsWith("RW");
	}

	public static boolean isFuture(String cfiCode) {
		return cfiCode.startsWith("F");
	}

	public static boolean isOption(String cfiCode) {
		return cfiCode.startsWith("O");
	}

	public static boolean isCall(String cfiCode) {
		return cfiCode.startsWith("OC");
	}

	public static boolean isPut(String cfiCode) {
		return cfiCode.startsWith("OP");
	}

	public static boolean isStrategy(String cfiCode) {
		return cfiCode.startsWith("K");
	}

	// Easy options are warrants (RW): over a call (fifth letter C), under a put (P).
	public static boolean isEasyOptionsOverCode(String cfiCode) {
		return isWarrant(cfiCode) && cfiCode.charAt(4) == 'C';
	}

	public static boolean isEasyOptionsUnderCode(String cfiCode) {
		return isWarrant(cfiCode) && cfiCode.charAt(4) == 'P';
	}

	/** Futures and options: the instruments that carry a product and an expiry date. */
	public static boolean isMarketProduct(String cfiCode) {
		return cfiCode != null && (isFuture(cfiCode) || isOption(cfiCode));
	}

	/**
	 * The underlyings of a market: one entry a product that its futures and options carry in "Prod", with the
	 * instrument groups of its derivatives by kind, sorted.
	 */
	public static List getGroups(Market market) {
		Map products = new TreeMap();
		List instruments = ToolInstance.service.getInstruments(market);
		synchronized (instruments) {
			for (Iterator it = instruments.iterator(); it.hasNext();) {
				Instrument instrument = (Instrument) it.next();
				String cfi = instrument.getProperty("CFICode");
				String prod = instrument.getProperty("Prod");
				if (!isMarketProduct(cfi) || prod == null || prod.trim().length() == 0) {
					continue;
				}
				Map entries = (Map) products.get(prod.trim());
				if (entries == null) {
					entries = new HashMap();
					products.put(prod.trim(), entries);
				}
				EntryKey key = isFuture(cfi) ? EntryKey.futures : EntryKey.options;
				String group = instrument.getProperty("InstrumentGroup");
				for (EntryKey k : new EntryKey[] { key, EntryKey.noValue }) {
					Set values = (Set) entries.get(k);
					if (values == null) {
						entries.put(k, values = new HashSet());
					}
					if (group != null) {
						values.add(group);
					}
				}
			}
		}
		List groups = new ArrayList();
		for (Iterator it = products.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String prod = (String) e.getKey();
			groups.add(new MarketEntry(prod, prod, prod, 'S', market, (Map) e.getValue()));
		}
		return groups;
	}

	/**
	 * The listings of a product's underlying in the underlying markets of the market (its sub-market pairs): the
	 * instruments there whose code is the product. A new list, which the caller may change.
	 */
	public static List getExpiryInstruments(String product, Market market) {
		List result = new ArrayList();
		for (Iterator it = market.getSubMarketPairs().iterator(); it.hasNext();) {
			String[] pair = (String[]) it.next();
			Market underlying = ToolInstance.service.getMarketInfo(pair[0], pair[1]);
			if (underlying == null) {
				continue;
			}
			List instruments = ToolInstance.service.getInstruments(underlying);
			synchronized (instruments) {
				for (Iterator i = instruments.iterator(); i.hasNext();) {
					Instrument instrument = (Instrument) i.next();
					if (product.equals(instrument.getProperty("InstrumentCode"))) {
						result.add(instrument);
					}
				}
			}
		}
		return result;
	}
}
