package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A price adjustment of the quoting server (AdjustmentDefinition: AdjID, AdjName, AdjParams), which
 * a quote item may apply to its data source's prices: its parameters in the server's order. The
 * adjustments are registered once for the quoting tool.
 */
public class Adjustment {

	private static final Map adjustments = new HashMap();

	private final String id;

	private final String name;

	private final Map rows = new LinkedHashMap();

	public Adjustment(String id, String name, Properties params, List keys) {
		this.id = id;
		this.name = name;
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			rows.put(key, new QuotingRow(key, key, key, params.getProperty(key), true));
		}
	}

	public static void register(Adjustment adjustment) {
		synchronized (adjustments) {
			adjustments.put(adjustment.getId(), adjustment);
		}
	}

	public static Adjustment findById(String id) {
		synchronized (adjustments) {
			return (Adjustment) adjustments.get(id);
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Collection getRows() {
		return rows.values();
	}

	@Override
	public String toString() {
		return name;
	}
}
