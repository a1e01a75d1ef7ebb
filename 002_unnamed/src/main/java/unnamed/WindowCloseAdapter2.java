package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Request application exit when the user closes the window.
 */
class WindowCloseAdapter2 extends WindowAdapter {

	final MainFrame mainFrame;

	/**
	 * Create new adapter for the main screen.
	 * @param gui main screen to which attach the adapter
	 */
	WindowCloseAdapter2(MainFrame gui) {
		super();
		this.mainFrame = gui;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window always asks for confirmation and forces the shutdown.
		mainFrame.exitApplication(true, true, false);
	}

}
