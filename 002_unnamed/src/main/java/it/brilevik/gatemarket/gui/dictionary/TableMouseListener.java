package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on an instrument table: the same as the OK button, the dialog closes when the
 * selection is accepted.
 */
class TableMouseListener extends MouseAdapter {
	final DictionaryDialog dialog;

	TableMouseListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && dialog.handleAction(0)) {
			dialog.close();
		}
	}
}
