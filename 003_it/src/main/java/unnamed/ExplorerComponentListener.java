package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the View/Screen manager menu item checked exactly while the explorer is shown.
 */
class ExplorerComponentListener extends ComponentAdapter {

	final MainWindow mainWindow;

	ExplorerComponentListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void componentShown(ComponentEvent e) {
		mainWindow.menuItem_View_ScreenManager.setSelected(true);
	}

	public void componentHidden(ComponentEvent e) {
		mainWindow.menuItem_View_ScreenManager.setSelected(false);
	}
}
