package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

/** Ok keeps the chosen option pane's state as the template, Select None keeps the template's option part as it was; either closes the dialog. */
class OkHandler implements ActionListener {
	final PriceQuotationPanel panel;
	final OptionListPanel list;
	final EntryDialog dialog;
	final List disposables;

	OkHandler(PriceQuotationPanel panel, OptionListPanel list, EntryDialog dialog, List disposables) {
		this.panel = panel;
		this.list = list;
		this.dialog = dialog;
		this.disposables = disposables;
	}

	public void actionPerformed(ActionEvent e) {
		OptionPaneChoice choice = "ok".equals(e.getActionCommand()) ? list.getSelected() : null;
		panel.saveTemplate(choice == null ? null : choice.entry);
		dialog.close();
		for (Iterator i = disposables.iterator(); i.hasNext();) {
			((Runnable) i.next()).run();
		}
		disposables.clear();
	}
}
