package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import unnamed.SessionChannel;

/**
 * A plain window showing the protection entries of ProtectionDataModel in a table (market, member,
 * trader).
 */
public class ProtectionDataToolFrame extends ToolFrame {

	private static final String[] COLUMNS = { "Market", "Member", "Trader" };

	private int toolId;

	private SessionChannel channel;

	public ProtectionDataToolFrame() {
		super();
	}

	/** Shows the model's protection entries for the tool whose session channel is given. */
	public void setupTool(int toolId, SessionChannel channel) {
		this.toolId = toolId;
		this.channel = channel;
		final List rows = ProtectionDataModel.protectionEntries;
		JTable table = new JTable(new AbstractTableModel() {
			@Override
			public int getRowCount() {
				return rows.size();
			}

			@Override
			public int getColumnCount() {
				return COLUMNS.length;
			}

			@Override
			public String getColumnName(int column) {
				return COLUMNS[column];
			}

			@Override
			public Object getValueAt(int row, int column) {
				return ((String[]) rows.get(row))[column];
			}
		});
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
