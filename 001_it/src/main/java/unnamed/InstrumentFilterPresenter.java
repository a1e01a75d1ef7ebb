package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * The presenter of an instrument filter as its tasks (DataSubscriptionTask, RefreshInvoker,
 * PropertyListenerRemover2, SubscriberDestroyer) see it: it subscribes a tool's data, refreshes,
 * keeps its property listeners and its subscribers (InstrumentFilterUpdate) by key.
 */
public abstract class InstrumentFilterPresenter {
	final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	final Map mapOfSubscribers = new HashMap();

	abstract void subscribeData(String data, ToolIdentifier context);

	abstract void refresh();
}
