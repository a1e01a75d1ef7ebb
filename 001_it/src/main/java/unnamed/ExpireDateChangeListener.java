package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.util.ListenerAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** An option pane's title can be edited, and the pane renamed, while there are expire dates to choose. */
class ExpireDateChangeListener implements PropertyChangeListener {
	final PriceQuotationPanel panel;
	final ListenerAction rename;
	final EditableTitleView view;

	ExpireDateChangeListener(PriceQuotationPanel panel, ListenerAction rename, EditableTitleView view) {
		this.panel = panel;
		this.rename = rename;
		this.view = view;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		boolean dates = panel.viewListModel.getSize() > 0;
		view.setEditable(dates);
		rename.setEnabled(dates);
	}
}
