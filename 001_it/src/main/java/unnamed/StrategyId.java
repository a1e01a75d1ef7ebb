package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A quoting strategy of the quoting server (Notify.QTS.Stgys): its id, its name and its parameters
 * in the server's order. The strategies are registered once for the quoting tool; each quote item
 * works on its own copy, loaded with that item's values, and switched off ("1") or on ("2").
 */
public class StrategyId implements Cloneable {

	/** The state of a strategy that is switched off. */
	public static final String STATE_OFF = "1";

	private static final Map strategies = new HashMap();

	private final String id;

	private final String name;

	/** Parameter key to its QuotingRow, in the server's order. */
	private Map rows = new LinkedHashMap();

	private String stateValue = STATE_OFF;

	protected StrategyId(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** Forgets the strategies of an earlier start of the quoting tool (unit: the tool's id). */
	public static void initialize(String unit) {
		synchronized (strategies) {
			strategies.clear();
		}
	}

	/** Registers a strategy with its parameters' default values, keys in the server's order. */
	public static StrategyId create(String id, String name, Properties params, List keys) {
		StrategyId s = new StrategyId(id, name);
		s.load(params, keys);
		synchronized (strategies) {
			strategies.put(id, s);
		}
		return s;
	}

	public static StrategyId findById(String id) {
		if (id == null) {
			return null;
		}
		synchronized (strategies) {
			return (StrategyId) strategies.get(id);
		}
	}

	/** The strategies registered, in no particular order. */
	public static Collection getStrategies() {
		synchronized (strategies) {
			return new java.util.ArrayList(strategies.values());
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public QuotingRow getRow(String key) {
		return (QuotingRow) rows.get(key);
	}

	public Collection getRows() {
		return rows.values();
	}

	/** Its parameters' values, which a setup leaves it out for when one is empty. */
	public Collection getSourceUnits() {
		return getRows();
	}

	public String getStateValue() {
		return stateValue;
	}

	public void setStateValue(String stateValue) {
		this.stateValue = stateValue;
	}

	/**
	 * Takes the values of the keys given (a parameter not held yet is added): the values the
	 * server holds for a quote, or the strategy's defaults.
	 */
	public void load(Properties values, List keys) {
		QuotingRow.load(rows, values, keys);
	}

	/** The values of a quote's strategy as the quote list (Notify.QTS.UserQuotes) carries them. */
	public void setParameters(Properties values, List keys) {
		load(values, keys);
	}

	@Override
	public StrategyId clone() throws CloneNotSupportedException {
		StrategyId copy = (StrategyId) super.clone();
		copy.rows = QuotingRow.copy(rows);
		return copy;
	}

	@Override
	public String toString() {
		return name;
	}
}
