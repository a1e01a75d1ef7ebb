package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Query > Trades: opens the trades list's filter, whose choices the query's trades and totals follow. */
class TradesMenuAction implements ActionListener {

	private final TradesQueryWindow window;

	TradesMenuAction(TradesQueryWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.filter.showDialog(TradingWindowTool.TXT_FILTER_TRADES);
	}
}
