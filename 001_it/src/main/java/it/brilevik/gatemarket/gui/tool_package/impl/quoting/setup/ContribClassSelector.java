package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.MarketRegistry;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.QuoteItem;

/**
 * The contribution class of the quotes set up, one of their market's (its layout classes): each
 * item takes its own copy of the class chosen, whose fields' values the table below shows and
 * edits (one row an item, one column a field). Its listeners are told the class chosen (null when
 * none is).
 */
public class ContribClassSelector extends AbstractToolPanel implements ComboSelectionTarget, ItemsChangeListener {

	final JComboBox cmbClass;

	final JTable table;

	private final QuoteTableModel model;

	private final List listeners = new ArrayList();

	private List items;

	public ContribClassSelector(String market, List items) {
		this.items = items;
		model = new QuoteTableModel(this);
		table = new JTable(model);
		cmbClass = createSelector("Class", new ArrayList(), new ComboSelectionListener(this));
		add(new JScrollPane(table), BorderLayout.CENTER);
		setMarket(market);
	}

	/** Offers the contribution classes of the market (its layout classes), none chosen. */
	static void fillClasses(JComboBox combo, String market) {
		combo.removeAllItems();
		MarketRegistry reg = market == null ? null : MarketRegistry.findMarket(GuiConstants.splitMarketName(market)[0]);
		if (reg != null) {
			String[] names = reg.getLayoutClasses().split("\\" + Constants.ITEM_SEPARATOR);
			for (int i = 0; i < names.length; i++) {
				ContribClass cc = ContribClass.find(names[i].trim());
				if (cc != null)
					combo.addItem(cc);
			}
		}
		combo.setSelectedItem(null);
	}

	@Override
	public String getTitle() {
		return "Contribution Class";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select a contribution class");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	/** Done when a class is chosen for the items. */
	@Override
	public boolean hasItems(int flag) {
		return hasSelectedSource() && items != null && !items.isEmpty();
	}

	public void setMarket(String market) {
		fillClasses(cmbClass, market);
	}

	public void addListener(ValueCallback l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	public void reset() {
		clearListeners();
	}

	boolean hasSelectedSource() {
		return cmbClass.getSelectedItem() != null;
	}

	ContribClass getSelectedSource() {
		return (ContribClass) cmbClass.getSelectedItem();
	}

	@Override
	public void onContributionItemsChanged(List result) {
		this.items = result;
		updateContrib(getSelectedSource());
		populateTable(getSelectedSource());
	}

	/** Each item takes its own copy of the class (none for null); the listeners are told. */
	@Override
	public void updateContrib(ContribClass contrib) {
		if (items != null) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				QuoteItem qi = (QuoteItem) it.next();
				try {
					qi.setContribClass(contrib == null ? null : contrib.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
		for (int i = 0; i < listeners.size(); i++)
			((ValueCallback) listeners.get(i)).accept(contrib);
	}

	@Override
	public void updateDetails(ContribClass contrib) {
		populateTable(contrib);
	}

	/** The items' values of the class's fields. */
	void populateTable(Object source) {
		model.removeAll();
		if (source == null || items == null)
			return;
		model.addColumn("Item");
		for (Iterator it = ((ContribClass) source).getFields().iterator(); it.hasNext();)
			model.addColumn(((FieldOptions) it.next()).getId());
		for (Iterator it = items.iterator(); it.hasNext();)
			model.addRow(it.next());
	}
}
