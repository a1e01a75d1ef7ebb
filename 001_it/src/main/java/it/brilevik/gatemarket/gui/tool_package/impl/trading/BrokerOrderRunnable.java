package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.OrderMessage;

/**
 * Opens the order entry of an order that another window asked for: the side's entry on the
 * instrument, filled from the message, with the mouse where the instrument's defaults put it on a
 * send.
 */
class BrokerOrderRunnable implements Runnable {

	private final TradingWindowTool tool;
	private final String side;
	private final String preferenceKey;
	private final Instrument instrument;
	private final Map extra;
	private final OrderMessage message;
	private final DataSet defaults;
	private final boolean ownThirdParty;

	BrokerOrderRunnable(TradingWindowTool tool, String side, String preferenceKey, Instrument instrument, Map extra,
			OrderMessage message, DataSet defaults, boolean ownThirdParty) {
		this.tool = tool;
		this.side = side;
		this.preferenceKey = preferenceKey;
		this.instrument = instrument;
		this.extra = extra;
		this.message = message;
		this.defaults = defaults;
		this.ownThirdParty = ownThirdParty;
	}

	public void run() {
		OrderEntryController controller = tool.createOrderEntry(side, null, null, preferenceKey, 0, null);
		if (instrument != null) {
			controller.updateInstrument(instrument, true, extra);
		}
		controller.applyMessage(message);
		if (ownThirdParty) {
			controller.setPanelField("OwnThirdParty", "T");
		}
		controller.setVisible(true);
		String focus = defaults == null ? null : defaults.getSavedValue("Send focus");
		controller.setQuantity(focus == null ? "Size" : focus);
	}
}
