package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A price adjustment of the quoting server (AdjustmentDefinition: AdjID, AdjName, AdjParams), which
 * a quote item may apply to its data source's prices: its parameters in the server's order. The
 * adjustments are registered once for the quoting tool; a quote works on its own clone, loaded
 * with its values.
 */
public class Adjustment implements Cloneable {

	private static final Map adjustments = new HashMap();

	private final String id;

	private final String name;

	private Map rows = new LinkedHashMap();

	public Adjustment(String id, String name, Properties params, List keys) {
		this.id = id;
		this.name = name;
		load(params, keys);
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

	/** The adjustments registered, in no particular order. */
	public static Collection getAdjustments() {
		synchronized (adjustments) {
			return new java.util.ArrayList(adjustments.values());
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

	/** Its parameters' values, which a setup drops it for when one is empty. */
	public Collection getSourceUnits() {
		return getRows();
	}

	/** Takes the values of the parameters given (a parameter not held yet is added). */
	public void load(Properties values, List keys) {
		QuotingRow.load(rows, values, keys);
	}

	/** The values of a quote's adjustment as the quote list (Notify.QTS.UserQuotes) carries them. */
	public void setParameters(Properties values, List keys) {
		load(values, keys);
	}

	@Override
	public Adjustment clone() throws CloneNotSupportedException {
		Adjustment copy = (Adjustment) super.clone();
		copy.rows = QuotingRow.copy(rows);
		return copy;
	}

	@Override
	public String toString() {
		return name;
	}
}
