package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import unnamed.SessionChannel;

/**
 * The market makers control window's data: its rows (a series' call and put sides, "_C" and "_P"
 * fields, the series by instrument id) and its suspend and resume requests, whose rows show the server's
 * answer.
 */
public class ControlPanelHolder extends BitopToolDataComponent {

	public ControlPanelHolder(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new MarketMakersControlPanel(this);
	}

	@Override
	protected void destroy() {
	}

	@Override
	public String getDataClassName() {
		return "MarketMakersControl";
	}


	/** The row's key, and its series (call and put) as the dictionary's instruments of the row's market. */
	@Override
	protected Object rowKey(Map row) {
		series(row, "Series_C");
		series(row, "Series_P");
		Object key = row.get("KEY");
		return key == null ? null : new MarketMakerRow(key.toString());
	}

	private static void series(Map row, String field) {
		Object id = row.get(field);
		if (id instanceof String && getService() != null) {
			Object inst = getService().findByInstrumentId((String) row.get("Market"), (String) id);
			if (inst != null) row.put(field, inst);
		}
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify notify) {
		List rows = takeRequestRows(notify);
		if (rows == null || ui == null) return;
		SwingUtilities.invokeLater(new RowsRefreshTask(this, rows, notify));
		if (notify.isResult()) ((MarketMakersControlPanel) ui).clearRowsStatus(rows);
	}
}
