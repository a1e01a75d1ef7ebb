package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Context of a tool, giving access to its state and notifications.
 *
 */
public interface ToolContext {
	/** Notify a refresh request */
	void notifyRefresh();
	/** Notify a close request */
	void notifyClose();
	/** Notify a status message request */
	void setStatusMessage(String message);
	/** Notify a message error request */
	void showError(String message);
	/** Communicate an item is selected */
	void itemPreselected(Instrument item, Map params);
	/**
	 * Pre-selects the given items.
	 *
	 * @param subscriptionTarget
	 *            an array of instruments to subscribe to
	 * @param subscriptionparams
	 *            parameters for the subscription operation
	 */
	void preselectItems(Instrument[] subscriptionTarget, Map subscriptionparams);
	/** Return the dictionary settings */
	ToolDescriptor getDictionarySettings();
	/** Return true if the tool in subscription status */
	boolean isSubscribed();
	/** Return the current instrument selected */
	Instrument getSelectedItem();
	/** Return current subscription parameters */
	Map getParameters();
	/** Return message data model */
	MarketService getDataModel();
	/** Return a {@link ToolIdentifier} of the current tool */
	ToolIdentifier getToolUnit();
	/** Return the the translation for the key */
	String translate(String key);
	/** Place the ticket as a buy */
	void buy();
	/** Place the ticket as a sell */
	void sell();
	/** Notify the size was edited; the value before the edit */
	void sizeChanged(String oldValue);
	/** Notify the price was edited (the size tick may follow its band); the value before the edit */
	void sizeTickChanged(String oldValue);
}
