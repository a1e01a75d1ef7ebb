/*
 * Reads rows through DictionaryListener.readRows, then replaces the table contents with one row
 * per entry, checking each instrument name against the known markets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class UploadListener implements ActionListener {
	final ControlPricesPanel panel;

	UploadListener(ControlPricesPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List v = DictionaryListener.readRows(panel, panel.listener.getToolUnit());
		// A null result cancels the upload, and because clearRows comes after this check, the
		// existing rows stay.
		if (v == null)
			return;
		panel.clearRows();
		for (Iterator  k = v.iterator(); k.hasNext();) {
			Map<String, Object> row = (Map<String, Object>) k.next();
			Map m = new HashMap();
			String instrumentName = (String) row.get("Instrument");
			Instrument instrument = panel.findInstrument(instrumentName);
			// A found row is keyed by its Instrument and marked Y. An unknown name is keyed by the
			// name string, marked N and given a not-found message, so updateRow paints it red. Two
			// entries with the same name share a key, so the later control price replaces the
			// earlier one.
			boolean bool = instrument != null ? true : false;
			m.put("Validity", bool ? "Y" : "N");
			m.put("55", bool ? instrument : instrumentName);
			m.put("10384",  row.get("ControlPrice"));
			if (!bool) m.put(BitopToolConstants.MESSAGE_COLUMN,ActionFactory.translate("INSTR_NOT_FOUND", panel.listener.getToolUnit()));
			panel.updateRow(bool ? instrument : instrumentName, m);
		}
	}
}
