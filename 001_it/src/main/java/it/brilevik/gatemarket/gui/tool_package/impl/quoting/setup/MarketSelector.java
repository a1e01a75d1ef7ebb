package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.util.Market;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The market of the quotes set up, one of the markets given (the quoting tool's); its listeners are
 * told each market chosen.
 */
public class MarketSelector extends JPanel implements ItemListener {

	final JComboBox cmbMarket = new JComboBox();

	private final List listeners = new ArrayList();

	public MarketSelector(List markets) {
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder("Market"));
		for (int i = 0; i < markets.size(); i++)
			cmbMarket.addItem(markets.get(i));
		cmbMarket.setSelectedItem(null);
		cmbMarket.addItemListener(this);
		add(new JLabel("Market"));
		add(cmbMarket);
	}

	public Market getMarket() {
		return (Market) cmbMarket.getSelectedItem();
	}

	public void addListener(ResultListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		for (int i = 0; i < listeners.size(); i++)
			((ResultListener) listeners.get(i)).onResult(getMarket());
	}
}
