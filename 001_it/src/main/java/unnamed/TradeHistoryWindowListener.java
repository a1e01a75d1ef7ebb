package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the trade history window detaches its controller: it takes no more replies and no more
 * updates of the trade.
 */
public class TradeHistoryWindowListener extends WindowAdapter {

	private final TradeHistoryController controller;

	public TradeHistoryWindowListener(TradeHistoryController controller) {
		this.controller = controller;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		controller.detachListener();
		e.getWindow().dispose();
	}
}
