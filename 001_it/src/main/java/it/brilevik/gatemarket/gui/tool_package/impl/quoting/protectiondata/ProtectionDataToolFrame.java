package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.EntryKey;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.ProtectionDataDialog;
import unnamed.SessionChannel;

/**
 * A window of the protection entries of ProtectionDataModel that the tool's members and traders
 * keep, as they are when it is set up and once its dialog's report is read: market, member, trader and the protection values named by
 * the tool's PROTECTION_DATA_FIELDS (each "name" or "name:decimals"). A value changed in its cell
 * goes to the quoting server (QProtectionData, service 120, the trader as the member's code and
 * the trader's joined in TraderID); the entry keeps it once the server accepts it, and the line
 * below the table tells the server's answer.
 */
public class ProtectionDataToolFrame extends ToolFrame {

	private static final String[] COLUMNS = { "Market", "Member", "Trader" };

	private static final String SUBMIT = "QProtectionData";

	private final List fields = new ArrayList();

	private final List labels = new ArrayList();

	private final JLabel answer = new JLabel(" ");

	private List rows = new ArrayList();

	private DataComponent sender;

	private Runnable reload;

	public ProtectionDataToolFrame() {
		super();
	}

	/** Shows the model's protection entries for the tool whose session channel is given. */
	public void setupTool(int toolId, SessionChannel channel) {
		ToolIdentifier unit = ((ToolInstance) channel).getToolUnit();
		sender = new Submitter(channel, unit.copy());
		String spec = (String) ResourceLoader.getProperty(unit.getToolId(), "PROTECTION_DATA_FIELDS");
		String[] specs = spec == null ? new String[0] : spec.split(",");
		for (int i = 0; i < specs.length; i++) {
			String name = specs[i].split(":")[0].trim();
			if (name.length() > 0) {
				fields.add(name);
				labels.add(ToolInstance.getI18NString(unit, name));
			}
		}
		ProtectionDataModel.protectionEntries = ProtectionDataModel.filterByTraders(ProtectionDataModel.filterByMembers(
				ProtectionDataModel.toolEntries, ProtectionDataModel.members), ProtectionDataModel.traders);
		rows = new ArrayList(ProtectionDataModel.protectionEntries);
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		final Entries model = new Entries();
		final JTable table = new JTable(model);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton add = new JButton(ToolInstance.getI18NString(unit, "Add"));
		// once the dialog's report is read, the entries are asked again and shown as the server now holds them
		reload = () -> ProtectionDataModel.toolEntries = ProtectionDataModel.loadEntries(toolId,
				() -> SwingUtilities.invokeLater(() -> {
					rows = new ArrayList(ProtectionDataModel.protectionEntries);
					model.fireTableDataChanged();
				}));
		add.addActionListener(e -> openDialog(null, ProtectionOperation.add));
		JButton remove = new JButton(ToolInstance.getI18NString(unit, "Remove"));
		remove.addActionListener(e -> {
			if (table.getSelectedRow() >= 0)
				openDialog((Properties) rows.get(table.getSelectedRow()), ProtectionOperation.remove);
		});
		buttons.add(add);
		buttons.add(remove);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(answer, BorderLayout.SOUTH);
		getContentPane().add(buttons, BorderLayout.NORTH);
	}

	/**
	 * Opens the add/modify/remove dialog of protection entries on the desk's traders and the
	 * underlyings of the protection data tool's markets (tool 310), an entry's values filled in.
	 */
	ProtectionDataDialog openDialog(Properties entry, ProtectionOperation op) {
		List traders = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Properties row = (Properties) it.next();
			traders.add(row.getProperty("Member") + row.getProperty("Trader"));
		}
		ProtectionTarget.traders.setContent(traders);
		List underlyings = new ArrayList();
		for (Iterator it = ToolInstance.service.getMarkets(310).iterator(); it.hasNext();)
			underlyings.addAll(ActionFactory.getGroups((Market) it.next()));
		ProtectionTarget.underlyings.setContent(underlyings);
		Map data = null;
		if (entry != null) {
			data = new HashMap(entry);
			data.put("TraderID", entry.getProperty("Member") + entry.getProperty("Trader"));
			data.put("ProtectionType", "A".equals(entry.getProperty("ProtectionType")) ? "Advanced" : "Basic");
			for (Iterator it = underlyings.iterator(); it.hasNext();) {
				MarketEntry underlying = (MarketEntry) it.next();
				if (underlying.getServiceName().equals(entry.getProperty("Underlying")))
					data.put("ie", underlying);
			}
			if (entry.getProperty("Group") != null)
				data.put("InstrumentGroup", new InstrumentGroup(EntryKey.valueOf(entry.getProperty("Group"))));
		}
		final ProtectionDataDialog dialog = new ProtectionDataDialog("ProtectionDataDialog", sender.listener,
				sender.getUnit().copy());
		final JDialog window = new JDialog(this, getTitle(), false);
		dialog.addPropertyChangeListener("value", e -> {
			window.dispose();
			dialog.destroy();
			if ("close".equals(e.getNewValue()))
				reload.run();
		});
		dialog.load(data, true, op, this);
		window.getContentPane().add(dialog.getComponent());
		window.addWindowListener(dialog);
		window.pack();
		window.setLocationRelativeTo(this);
		window.setVisible(true);
		return dialog;
	}

	/** Sends the entry with the field's new value to the quoting server. */
	void submit(Properties entry, String field, String value) {
		String market = entry.getProperty("MarketName");
		StringBuilder body = new StringBuilder();
		append(body, "TraderID", entry.getProperty("Member") + entry.getProperty("Trader"));
		append(body, "MarketName", market);
		for (Iterator it = fields.iterator(); it.hasNext();) {
			String name = (String) it.next();
			append(body, name, name.equals(field) ? value : entry.getProperty(name, ""));
		}
		ToolIdentifier unit = sender.getUnit().copy();
		unit.setProperty("row", String.valueOf(rows.indexOf(entry)));
		unit.setProperty("entry", keyOf(entry));
		unit.setProperty("field", field);
		unit.setProperty("value", value);
		SubmitMessage request = new SubmitMessage(unit, new String[] { SUBMIT, body.toString() });
		request.setDelivery(new Delivery("120", market, null));
		sender.listener.send(sender, request);
	}

	private static String keyOf(Properties entry) {
		return entry.getProperty("MarketName") + "/" + entry.getProperty("Member") + "/" + entry.getProperty("Trader");
	}

	private int indexOfKey(String key) {
		for (int i = 0; i < rows.size(); i++)
			if (keyOf((Properties) rows.get(i)).equals(key))
				return i;
		return -1;
	}

	private static void append(StringBuilder body, String key, String value) {
		body.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);
	}

	/** Takes the server's answer: the entry keeps the value it accepted; its text shows below the table. */
	private final class Submitter extends DataComponent {

		Submitter(SessionChannel channel, ToolIdentifier unit) {
			super("ProtectionData", channel, unit);
		}

		@Override
		public void onSubmitNotify(SubmitMessageNotify notify) {
			final ToolIdentifier unit = notify.getUnit();
			final boolean accepted = notify.isResult();
			final String text = notify.getSpecification();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					int row = indexOfKey(unit.getProperty("entry"));
					if (accepted && row >= 0 && row < rows.size())
						((Properties) rows.get(row)).setProperty(unit.getProperty("field"), unit.getProperty("value"));
					answer.setText(text);
					repaint();
				}
			});
		}
	}

	/** The entries' rows; the values' cells are edited. */
	private final class Entries extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length + fields.size();
		}

		@Override
		public String getColumnName(int column) {
			return column < COLUMNS.length ? COLUMNS[column] : (String) labels.get(column - COLUMNS.length);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column >= COLUMNS.length;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Properties entry = (Properties) rows.get(row);
			String key = column < COLUMNS.length ? new String[] { "MarketName", "Member", "Trader" }[column]
					: (String) fields.get(column - COLUMNS.length);
			return entry.getProperty(key, "");
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			submit((Properties) rows.get(row), (String) fields.get(column - COLUMNS.length), String.valueOf(value));
		}
	}
}
