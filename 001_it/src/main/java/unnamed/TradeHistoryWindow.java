package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The history of one trade: a row for each of its versions (the fields a TradeHistory reply gives),
 * in the order they arrive, and a status line.
 */
public class TradeHistoryWindow extends JDialog {

	private final DefaultTableModel model = new DefaultTableModel() {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JLabel statusBar = new JLabel(" ");

	/** The description is the trades table's layout the history was asked from; it is the tooltip. */
	public TradeHistoryWindow(JFrame parent, String title, String description) {
		super(parent, title, false);
		JTable table = new JTable(model);
		table.setToolTipText(description);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setSize(700, 250);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	public void clearHistory() {
		model.setRowCount(0);
	}

	/** Adds a version of the trade; a field no earlier version had gets a column of its own. Versions come on the tool's thread: the table changes on the event thread. */
	public void addHistory(final Map fields) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> addHistory(fields));
			return;
		}
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String field = String.valueOf(it.next());
			if (model.findColumn(field) < 0)
				model.addColumn(field);
		}
		Object[] row = new Object[model.getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = fields.get(model.getColumnName(i));
		model.addRow(row);
	}

	public void setStatusBarText(String text, Color color, int severity) {
		statusBar.setText(text);
		statusBar.setForeground(color);
	}

	public void showError(String message) {
		setStatusBarText(message, Color.RED, 0);
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
