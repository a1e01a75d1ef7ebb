package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The history of a basket order: one row a state the trading service sent, its fields in columns
 * (a field first seen in a later state adds its column).
 */
public class BasketHistoryDialog extends JDialog {

	private final DefaultTableModel model = new DefaultTableModel();
	private final List columns = new ArrayList();

	/** The table takes the font of the window it is opened from. */
	public BasketHistoryDialog(JFrame parent, String lockedColumns, String mainColumns, Font font) {
		super(parent, false);
		JTable table = new JTable(model);
		if (font != null) {
			table.setFont(font);
		}
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setPreferredSize(new Dimension(700, 250));
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/** A state of the basket order, added as the last row. */
	public void setProperties(Properties state) {
		for (Iterator it = state.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (!columns.contains(key)) {
				columns.add(key);
				model.addColumn(key);
			}
		}
		Object[] row = new Object[columns.size()];
		for (int i = 0; i < row.length; i++) {
			row[i] = state.get(columns.get(i));
		}
		model.addRow(row);
	}
}
