package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A basket history closed: its subscription is cancelled and it leaves its tool. */
class BasketHistoryCloseAdapter extends WindowAdapter {

	final BasketHistoryTool history;

	BasketHistoryCloseAdapter(BasketHistoryTool history) {
		this.history = history;
	}

	public void windowClosing(WindowEvent e) {
		history.sendCancelRequest();
		history.remove();
	}
}
