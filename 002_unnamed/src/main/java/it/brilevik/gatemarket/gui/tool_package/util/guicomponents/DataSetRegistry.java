/*
 * Static registries holding one buy and one sell DataSet per market key; DataSet.getDataSet falls
 * back to them when an instrument has no defaults of its own.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.HashMap;
import java.util.Map;

public class DataSetRegistry {

	public static Map buyRegistry;
	public static Map sellRegistry;

	static {
		initRegistries();
	}

	/**
	 * Replaces both maps with empty ones and drops every registered set; the accessors all lock
	 * the class.
	 */
	public static synchronized void initRegistries() {
		buyRegistry = new HashMap();
		sellRegistry = new HashMap();
	}

    /**
     * Gives null for a market key that was never put or was removed.
     */
    public synchronized static DataSet getBuy(String mkt) {
        return (DataSet) buyRegistry.get(mkt);
    }

	public synchronized static DataSet getSell(String mkt) {
		return (DataSet) sellRegistry.get(mkt);
	}

	public synchronized static void putBuy(String mkt, DataSet ds) {
		DataSetRegistry.buyRegistry.put(mkt, ds);
	}

	public synchronized static void putSell(String mkt, DataSet ds) {
		DataSetRegistry.sellRegistry.put(mkt, ds);
	}

	public synchronized static void removeBuy(String mkt) {
		DataSetRegistry.buyRegistry.remove(mkt);
	}

	public synchronized static void removeSell(String mkt) {
		DataSetRegistry.sellRegistry.remove(mkt);
	}

}
