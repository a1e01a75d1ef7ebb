package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Help/About menu item: shows the product and connection information.
 */
class ToolActionListener implements ActionListener {

	final MainWindow mainWindow;

	ToolActionListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(ActionEvent e) {
		AboutDialog.show(mainWindow, mainWindow.getToolApi());
	}
}
