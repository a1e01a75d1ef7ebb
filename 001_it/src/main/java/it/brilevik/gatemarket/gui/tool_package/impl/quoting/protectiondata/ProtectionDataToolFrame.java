package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import unnamed.SessionChannel;

/**
 * A plain window showing the protection entries of ProtectionDataModel, as they are when it is set
 * up, in a read-only table (market, member, trader).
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
		List rows = ProtectionDataModel.protectionEntries;
		JTable table = new JTable((Object[][]) rows.toArray(new String[rows.size()][]), COLUMNS);
		table.setDefaultEditor(Object.class, null);
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
