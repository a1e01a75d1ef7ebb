package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The historical trades' query: its criteria over a status line telling how the last load went.
 */
class HistoricalTradesDialog extends JDialog {

	final HistoricalTradesPanel panel;
	private final JLabel status = new JLabel(" ");

	HistoricalTradesDialog(JFrame owner, HistoricalTradesListener listener) {
		super(owner, "Query Historical Trades", false);
		panel = new HistoricalTradesPanel(listener);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		pack();
	}

	/** The status of the load: black when it went well, red when not. */
	void showStatus(String text, boolean ok) {
		status.setForeground(ok ? Color.BLACK : Color.RED);
		status.setText(text);
	}

	/** While a page loads the query waits (done: the load ended). */
	void setWaitState(boolean done) {
		setCursor(Cursor.getPredefinedCursor(done ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
		panel.setEnabled(done);
	}

	public void dispose() {
		panel.destroy();
		super.dispose();
	}
}
