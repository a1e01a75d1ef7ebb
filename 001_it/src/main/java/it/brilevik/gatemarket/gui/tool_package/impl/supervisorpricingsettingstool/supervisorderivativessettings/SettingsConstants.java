package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** What the derivatives settings panels share: the row key of an underlying's settings and the error messages. */
class SettingsConstants {

	/** The row key of the settings of the market's underlying and period: "market\\underlying\\period". */
	static String buildUnderlyingKey(Market market, String underlying, String period) {
		return market + "\\" + underlying + "\\" + (period == null ? "" : period);
	}

	/** The text of a failed request's answer: the request's class name and the server's reason. */
	static String formatMessage(String className, String error) {
		return className + ": " + error;
	}

	static void showError(JFrame owner, String text) {
		MessageDialog pane = ToolFrame.getMessagePane(owner, true, owner == null ? "Error" : owner.getTitle(), text,
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		pane.setLocationRelativeTo(owner);
		pane.setVisible(true);
	}
}
