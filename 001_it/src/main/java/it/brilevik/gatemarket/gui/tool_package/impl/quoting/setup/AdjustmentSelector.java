package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import unnamed.Adjustment;
import unnamed.QuoteItem;

/**
 * The adjustment the quotes apply to their data source's prices, one of the quoting server's (or
 * none): each item takes its own copy. Its listeners are told the adjustment chosen.
 */
public class AdjustmentSelector extends AbstractToolPanel implements ItemsChangeListener, ItemListener {

	private final JComboBox cmbAdjustment;

	private final List listeners = new ArrayList();

	private List items;

	public AdjustmentSelector(List items) {
		this.items = items;
		cmbAdjustment = createSelector("Adjustment", Adjustment.getAdjustments(), this);
	}

	@Override
	public String getTitle() {
		return "Adjustment";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select an adjustment");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	@Override
	public boolean hasItems(int flag) {
		return cmbAdjustment.getSelectedItem() != null;
	}

	public void addListener(AdjustmentListener2 l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	@Override
	public void onContributionItemsChanged(List result) {
		this.items = result;
		apply((Adjustment) cmbAdjustment.getSelectedItem());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		Adjustment adj = (Adjustment) cmbAdjustment.getSelectedItem();
		apply(adj);
		for (int i = 0; i < listeners.size(); i++)
			((AdjustmentListener2) listeners.get(i)).onAdjustmentChanged(adj);
	}

	private void apply(Adjustment adj) {
		if (items == null)
			return;
		for (Iterator it = items.iterator(); it.hasNext();) {
			try {
				((QuoteItem) it.next()).setAdjustment(adj == null ? null : adj.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}
}
