package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A trades query window closed from its title bar hides, giving the trades table its rows back. */
class TradesQueryWindowListener extends WindowAdapter {

	private final TradesQueryWindow window;

	TradesQueryWindowListener(TradesQueryWindow window) {
		this.window = window;
	}

	public void windowClosing(WindowEvent e) {
		window.setVisible(false);
	}
}
