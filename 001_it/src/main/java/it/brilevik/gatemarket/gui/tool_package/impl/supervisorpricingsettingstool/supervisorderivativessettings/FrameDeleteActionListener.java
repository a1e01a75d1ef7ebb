package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Map;

/** Shows a row of underlying settings that the server sent: the row of its key is updated, or added when new. */
class FrameDeleteActionListener implements Runnable {

	final UnderlyingPanel panel;
	final String key;
	final Map values;

	FrameDeleteActionListener(UnderlyingPanel panel, String key, Map values) {
		this.panel = panel;
		this.key = key;
		this.values = values;
	}

	public void run() {
		KeyedTableModel model = (KeyedTableModel) panel.gTableUnderlying.getModel();
		try {
			if (model.getRowByKey(key) == -1)
				model.addRow(values);
			else
				model.update(key, values);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}
}
