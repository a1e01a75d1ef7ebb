package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The limits window's filter: the market, underlying, maturity and symbol of the instruments shown
 * (each typed or chosen, "*" for any; at least one must be given), Add (the window takes the filter)
 * and Remove (the window drops it and its rows). The markets and the instruments met so far are offered.
 */
public class CircuitBreakerLimitsFilterPanel extends JPanel {

	final BitopToolDataComponent listener;
	final BitopToolDataComponent filterListener;
	final CircuitBreakerLimitsPanel panel;
	final JButton add;
	final JButton remove;
	private final ComponentBase market = combo();
	private final ComponentBase underlying = combo();
	private final ComponentBase maturity = combo();
	private final ComponentBase symbol = combo();
	/** The values offered by each combo, kept as they come (a new one notifies, offering it). */
	private final List symbols = new NotifyingStringList(this);

	public CircuitBreakerLimitsFilterPanel(BitopToolDataComponent listener, CircuitBreakerLimitsPanel panel) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.listener = listener;
		this.filterListener = listener;
		this.panel = panel;
		ToolIdentifier unit = listener.getToolUnit();
		setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", unit)));
		List markets = new ArrayList();
		markets.add("*");
		markets.addAll(BitopToolConstants.getMarkets());
		market.setModel(new DefaultComboBoxModel(markets.toArray()));
		market.setPatternMatch(new PatternMatchFilterOne(this));
		underlying.setPatternMatch(new PatternMatchFilterTwo(this));
		maturity.setPatternMatch(new PatternMatchFilterThree(this));
		symbol.setPatternMatch(new PatternMatchFilterFour(this));
		add(new JLabel(ActionFactory.translate("MARKET", unit)));
		add(market);
		add(new JLabel(ActionFactory.translate("UNDERLYING", unit)));
		add(underlying);
		add(new JLabel(ActionFactory.translate("MATURITY", unit)));
		add(maturity);
		add(new JLabel(ActionFactory.translate("SYMBOL", unit)));
		add(symbol);
		add = new JButton(ActionFactory.translate("ADD", unit));
		add.addActionListener(new ApplyActionListener(this));
		remove = new JButton(ActionFactory.translate("REMOVE", unit));
		remove.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				CircuitBreakerLimitsFilterPanel.this.listener.messagesRemoved(null, currentFilterValues());
				refreshFilters();
			}
		});
		add(add);
		add(remove);
		ComponentBase[] combos = { market, underlying, maturity, symbol };
		for (int i = 0; i < combos.length; i++) combos[i].addItemListener(new SelectionButtonsListener(this));
		refreshFilters();
	}

	private static ComponentBase combo() {
		ComponentBase c = new ComponentBase();
		c.setEditable(true);
		c.setPreferredSize(BitopToolConstants.INSTRUMENT_SIZE);
		c.setModel(new DefaultComboBoxModel(new Object[] { "*" }));
		return c;
	}

	/** The filter: each value given, "*" for one left empty; none given is refused. */
	TreeMap buildFilterMap() throws FilterException {
		TreeMap m = currentFilterValues();
		for (Iterator it = m.values().iterator(); it.hasNext();) {
			if (!"*".equals(it.next())) return m;
		}
		throw new FilterException(ActionFactory.translate("NO_FILTER", listener.getToolUnit()));
	}

	TreeMap currentFilterValues() {
		TreeMap m = new TreeMap();
		m.put(BitopToolConstants.KEY_EXCHANGE, value(market));
		m.put(BitopToolConstants.KEY_UNDERLYING, value(underlying));
		m.put(BitopToolConstants.KEY_MATURITY, value(maturity));
		m.put(BitopToolConstants.KEY_SYMBOL, value(symbol));
		return m;
	}

	private static String value(ComponentBase c) {
		Object v = c.isEditable() ? c.getEditor().getItem() : c.getSelectedItem();
		String s = v == null ? "" : v.toString().trim();
		return s.length() == 0 ? "*" : s;
	}

	/** Add: the window takes the filter; a filter with no value is refused with a message. */
	void updateFilters() {
		try {
			filterListener.onFilterChanged(buildFilterMap());
		} catch (FilterException e) {
			BitopToolConstants.showMessage(e.getMessage(), this, javax.swing.JOptionPane.WARNING_MESSAGE, null);
		}
		refreshFilters();
	}

	/** A value offered was added: the symbols' combo offers the new list. */
	void notifyChanged() {
		Object typed = symbol.getEditor().getItem();
		List items = new ArrayList();
		items.add("*");
		items.addAll(symbols);
		symbol.setModel(new DefaultComboBoxModel(items.toArray()));
		symbol.getEditor().setItem(typed);
	}

	/** Add is on for a filter not applied, Remove for the one applied. */
	void refreshFilters() {
		boolean other;
		try {
			other = listener.validate(buildFilterMap());
		} catch (FilterException e) {
			add.setEnabled(false);
			remove.setEnabled(false);
			return;
		}
		add.setEnabled(other);
		remove.setEnabled(!other);
	}

	/** The instrument chosen in the table: its symbol is offered, and set, in the filter. */
	void updateInstrument(Instrument instrument) {
		String s = instrument == null ? null : instrument.getProperty("Symbol");
		if (s == null) return;
		if (!symbols.contains(s)) symbols.add(s);
		symbol.getEditor().setItem(s);
		refreshFilters();
	}

	void destroy() {
		removeAll();
	}
}
