package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Intercept gaining/losing focus of main window.
 * <p>
 * <ul>
 * <li>When gaining focus refresh the desk.</li>
 * </ul>
 * </p>
 */
class WindowFocusHandler implements WindowFocusListener {

	final MainFrame mainFrame;
	/**
	 * Create new handler
	 * @param mainFrame main screen to observe
	 */
	WindowFocusHandler(MainFrame mainFrame) {
		super();
		this.mainFrame = mainFrame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Every time the main window gains focus the desk is refreshed, including after switching
		// back from other windows.
		mainFrame.refreshDesk();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}

}
