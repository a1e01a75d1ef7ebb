package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a quote quotes, as the quoting setup builds it: the instrument's code as the quoting
 * server names it and the instrument of the dictionary when the desk knows it; the contribution
 * class, data source, adjustment and strategies chosen for it, its parameters, and the quote's
 * client tag, portfolio and flags (AutomaticRecovery, DailyQuote, PublicQuote). The item is its
 * own strategies' container.
 */
public class QuoteItem implements Cloneable {

	private final String code;

	private final Instrument instrument;

	private ContribClass contribClass;

	private DataSource dataSource;

	private Adjustment adjustment;

	/** Strategy id to the item's own copy of the strategy. */
	private Map strategies = new LinkedHashMap();

	private Map parameters = new HashMap();

	private String clientTag;

	private String portfolio;

	private String automaticRecovery;

	private String dailyQuote;

	private String publicQuote;

	public QuoteItem(String code, Instrument instrument) {
		this.code = code;
		this.instrument = instrument;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	/** The instrument the item was made for (null for a code the dictionary does not hold). */
	public Instrument getDescriptor() {
		return instrument;
	}

	/** The code; with the client tag, when tagged is true and the item has one. */
	public String getFullName(boolean tagged) {
		return tagged && clientTag != null && clientTag.length() != 0 ? code + " " + clientTag : code;
	}

	public String getKey(boolean tagged) {
		return getFullName(tagged);
	}

	public String getQuote(boolean tagged) {
		return getFullName(tagged);
	}

	/** The instrument's description where the dictionary gives one, else the code. */
	public String getDisplayName(boolean tagged) {
		String name = instrument == null ? null : instrument.getProperty("Description");
		if (name == null || name.length() == 0) {
			return getFullName(tagged);
		}
		return tagged && clientTag != null && clientTag.length() != 0 ? name + " " + clientTag : name;
	}

	public ContribClass getContribClass() {
		return contribClass;
	}

	public void setContribClass(ContribClass contribClass) {
		this.contribClass = contribClass;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Adjustment getAdjustment() {
		return adjustment;
	}

	public void setAdjustment(Adjustment adjustment) {
		this.adjustment = adjustment;
	}

	public QuoteItem getStrategyContainer() {
		return this;
	}

	public Collection getStrategyIds() {
		return new ArrayList(strategies.values());
	}

	/** The item's copy of the strategy of that id, null when the item does not run it. */
	public StrategyId getItemFor(String strategyId) {
		return (StrategyId) strategies.get(strategyId);
	}

	/** The item runs its own copy of the strategy. */
	public void addStrategy(StrategyId strategy) {
		strategies.put(strategy.getId(), strategy);
	}

	public void removeStrategy(StrategyId strategy) {
		strategies.remove(strategy.getId());
	}

	/** The values of the contribution class's fields, by field id. */
	public void setParameters(Map values) {
		parameters.clear();
		if (values != null)
			parameters.putAll(values);
	}

	public void setClientTag(String clientTag) {
		this.clientTag = clientTag;
	}

	public String getPortfolio() {
		return portfolio;
	}

	public String getAutomaticRecovery() {
		return automaticRecovery;
	}

	public String getDailyQuote() {
		return dailyQuote;
	}

	public String getPublicQuote() {
		return publicQuote;
	}

	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}

	public void setAutomaticRecovery(String automaticRecovery) {
		this.automaticRecovery = automaticRecovery;
	}

	public void setDailyQuote(String dailyQuote) {
		this.dailyQuote = dailyQuote;
	}

	public void setPublicQuote(String publicQuote) {
		this.publicQuote = publicQuote;
	}

	/** A copy with its own strategies and parameters (the strategies themselves are shared). */
	@Override
	public QuoteItem clone() throws CloneNotSupportedException {
		QuoteItem copy = (QuoteItem) super.clone();
		copy.strategies = new LinkedHashMap(strategies);
		copy.parameters = new HashMap(parameters);
		return copy;
	}

	@Override
	public String toString() {
		return getFullName(true);
	}
}
