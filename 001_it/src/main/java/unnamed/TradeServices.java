package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The desk's trade manager: the tools registered with it are told of each change of a trade's
 * state or status.
 */
public class TradeServices {

	public static final TradeServices tradeManager = new TradeServices();

	private final List listeners = new ArrayList();

	/** A tool registers once; a second registration under the same ID replaces the first. */
	public synchronized void register(QuoteEventListener listener) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			if (((QuoteEventListener) i.next()).getID().equals(listener.getID()))
				i.remove();
		}
		listeners.add(listener);
	}

}
