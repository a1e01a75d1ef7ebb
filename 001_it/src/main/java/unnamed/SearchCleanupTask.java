package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.event.PopupMenuListener;

/**
 * Detaches the listeners the instrument search put on its panel and stops its instrument model
 * listening to the dictionary.
 */
class SearchCleanupTask implements Runnable {

	final InstrumentSearchTool owner;
	final ItemListener itemListener;
	final SelectionCallback instrumentListener;
	final SelectionCallback underlyingListener;
	final MouseListener mouseListener;
	final PopupMenuListener popupListener;

	SearchCleanupTask(InstrumentSearchTool owner, ItemListener itemListener, SelectionCallback instrumentListener,
			SelectionCallback underlyingListener, MouseListener mouseListener, PopupMenuListener popupListener) {
		this.owner = owner;
		this.itemListener = itemListener;
		this.instrumentListener = instrumentListener;
		this.underlyingListener = underlyingListener;
		this.mouseListener = mouseListener;
		this.popupListener = popupListener;
	}

	public void run() {
		SearchPanel panel = owner.component;
		panel.cmbType.removeItemListener(itemListener);
		panel.cmbMarket.removeItemListener(itemListener);
		panel.cmbCurrency.removeItemListener(itemListener);
		panel.cmbExpiry.removeItemListener(itemListener);
		panel.cmbInstrument.removeListener(instrumentListener);
		panel.cmbInstrument.removePopupMenuListener(popupListener);
		panel.cmbUnderlying.removeListener(underlyingListener);
		panel.cmbUnderlying.removePopupMenuListener(popupListener);
		panel.bttHide.removeMouseListener(mouseListener);
		panel.destroy();
		owner.instrumentComboBoxModel.destroy();
	}
}
