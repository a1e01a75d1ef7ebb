package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Session/Exit menu item: asks for confirmation and ends the session.
 */
class RestoreLayoutListener implements ActionListener {

	final MainWindow mainWindow;

	RestoreLayoutListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(ActionEvent e) {
		mainWindow.exit(true, true, false);
	}
}
