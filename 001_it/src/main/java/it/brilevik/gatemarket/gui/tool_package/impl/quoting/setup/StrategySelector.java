package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.QuoteItem;
import unnamed.StrategyId;

/**
 * The quoting strategies the quotes run, of the quoting server's: a strategy chosen is added to
 * each item (its own copy, switched off), and the table shows each item's state of it (Off/On) and
 * its parameters, which the user sets. Its listeners are told the items that run a strategy.
 */
public class StrategySelector extends AbstractToolPanel implements ItemsChangeListener, ItemListener {

	private final JComboBox cmbStrategy;

	private final DetailTableModel model = new DetailTableModel(this);

	final JTable table = new JTable(model);

	private final List listeners = new ArrayList();

	private List items;

	public StrategySelector(List items) {
		this.items = items;
		cmbStrategy = createSelector("Strategy", StrategyId.getStrategies(), this);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return "Strategies";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select the strategies");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	@Override
	public boolean hasItems(int flag) {
		return !quotingItems().isEmpty();
	}

	StrategyId getStrategyId() {
		return (StrategyId) cmbStrategy.getSelectedItem();
	}

	public void addListener(QuotesListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	@Override
	public void onContributionItemsChanged(List result) {
		this.items = result;
		show(getStrategyId());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			show(getStrategyId());
	}

	/** Adds the strategy to the items that do not run it yet, and shows it. */
	private void show(StrategyId strategy) {
		model.removeAll();
		if (strategy == null || items == null)
			return;
		model.addColumn("Item");
		model.addColumn("State");
		for (Iterator it = strategy.getRows().iterator(); it.hasNext();)
			model.addColumn(((it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow) it.next()).getKey());
		for (Iterator it = items.iterator(); it.hasNext();) {
			QuoteItem qi = (QuoteItem) it.next();
			if (qi.getItemFor(strategy.getId()) == null)
				try {
					qi.addStrategy(strategy.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			model.addRow(qi);
		}
		JComboBox states = new JComboBox(new String[] { "Off", "On" });
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(states));
		List quoting = quotingItems();
		for (int i = 0; i < listeners.size(); i++)
			((QuotesListener) listeners.get(i)).onQuotesChanged(quoting);
	}

	/** The items that run a strategy. */
	private List quotingItems() {
		List quoting = new ArrayList();
		if (items != null) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				QuoteItem qi = (QuoteItem) it.next();
				if (!qi.getStrategyIds().isEmpty())
					quoting.add(qi);
			}
		}
		return quoting;
	}
}
