package it.brilevik.gatemarket.util;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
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
		ListenerAction action = new ListenerAction(name, icon, actionCommand, null, l);
		if (cleanList != null)
			cleanList.add((Runnable) action::destroy);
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
}
