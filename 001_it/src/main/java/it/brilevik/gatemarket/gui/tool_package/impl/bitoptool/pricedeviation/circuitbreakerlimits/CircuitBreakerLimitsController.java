package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import unnamed.SecurityMarketLookup;
import unnamed.SessionChannel;

/**
 * The circuit breaker limits window's data: a row an instrument (its symbol, field 5, on the market of
 * code 9947), its limits by column id; a changed row's submit is answered on its row.
 */
public class CircuitBreakerLimitsController extends BitopToolDataComponent {

	public CircuitBreakerLimitsController(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new CircuitBreakerLimitsPanel(this);
	}


	@Override
	public String getDataClassName() {
		return "CircuitBreakerLimits";
	}


	@Override
	public boolean hasPendingChanges() {
		return ui instanceof ColumnRenderer && ((ColumnRenderer) ui).hasChanges();
	}

	/** The row's instrument; its numbers as numbers, as the limits' cells take them. */
	@Override
	protected Object rowKey(Map row) {
		Object symbol = row.remove(String.valueOf(BitopToolConstants.SYMBOL_TAG));
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			try {
				e.setValue(Double.valueOf((String) e.getValue()));
			} catch (RuntimeException notNumber) {
				// a text field stays text
			}
		}
		return instrumentOf(row.get("9947"), symbol);
	}

	/** The dictionary's instrument of the symbol on the market of the code (or of that name), or null. */
	public static Instrument instrumentOf(Object marketCode, Object symbol) {
		Object code = marketCode instanceof Double ? String.valueOf(((Double) marketCode).intValue()) : marketCode;
		String market = SecurityMarketLookup.getMarketName(code);
		if (market == null && code != null) market = code.toString();
		if (market == null || symbol == null || getService() == null) return null;
		return getService().findBySymbol(market, symbol.toString());
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify notify) {
		List rows = takeRequestRows(notify);
		if (rows == null) return;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			SwingUtilities.invokeLater(new UiUpdateTask(this, (Instrument) it.next(), notify));
		}
	}
}
