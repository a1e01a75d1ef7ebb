package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The limits history's filter: the instrument's symbol ("*" any), the server's rows of it, and the
 * times from and to of the rows shown (an empty time is open).
 */
class CircuitBreakerFilterSection extends JPanel implements ActionListener {

	static final String nullTime = "--:--:--";

	final BitopToolDataComponent listener;
	final CircuitBreakerLimitsHistoryPanel panel;
	private final JTextField symbol = new JTextField("*", 10);
	private final CircuitBreakerFilterField from;
	private final CircuitBreakerFilterField to;
	private final JButton apply;

	CircuitBreakerFilterSection(BitopToolDataComponent listener, CircuitBreakerLimitsHistoryPanel panel) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.listener = listener;
		this.panel = panel;
		ToolIdentifier unit = listener.getToolUnit();
		setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", unit)));
		from = new CircuitBreakerFilterField(this, true, nullTime, unit);
		to = new CircuitBreakerFilterField(this, true, nullTime, unit);
		apply = new JButton(ActionFactory.translate("APPLY", unit));
		apply.addActionListener(this);
		add(new JLabel(ActionFactory.translate("SYMBOL", unit)));
		add(symbol);
		add(new JLabel(ActionFactory.translate("FROM", unit)));
		add(from);
		add(new JLabel(ActionFactory.translate("TO", unit)));
		add(to);
		add(apply);
	}

	/** Apply: the time range goes to the table, the symbol to the server's subscription. */
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onTimeFilterChanged(time(from), time(to));
		panel.applyFilters();
		String s = symbol.getText().trim();
		TreeMap filter = new TreeMap();
		filter.put(BitopToolConstants.KEY_SYMBOL, s.length() == 0 ? "*" : s);
		listener.applyFilter(filter);
	}

	private static Date time(CircuitBreakerFilterField field) {
		String t = field.getText();
		if (t == null || t.indexOf('-') >= 0) return null;
		try {
			return new SimpleDateFormat("HH:mm:ss").parse(t);
		} catch (ParseException e) {
			return null;
		}
	}

	void setInstrument(Instrument instrument) {
		String s = instrument == null ? null : instrument.getProperty("Symbol");
		if (s != null) symbol.setText(s);
	}

	void refreshView() {
		repaint();
	}

	void destroy() {
		apply.removeActionListener(this);
		removeAll();
	}
}
