package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The pane chosen in the list is shown, so the user sees which one becomes the template. */
class OptionSelectionHandler implements ListSelectionListener {
	final PriceQuotationPanel panel;
	final OptionListPanel list;

	OptionSelectionHandler(PriceQuotationPanel panel, OptionListPanel list) {
		this.panel = panel;
		this.list = list;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting() && list.getSelected() != null) {
			panel.showViewLater(list.getSelected().entry.getView());
		}
	}
}
