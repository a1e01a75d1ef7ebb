/*
 * Shows one table row per member, with its member code and four logon-status counts, and saves and
 * restores the table's layout through the docking frame. Statistics arrive through updateRow,
 * which adds a row for a new key or updates the existing one. Persistence runs both ways:
 * collectFrameData splits the table settings into numbered TB entries, and setFrameData gathers
 * those entries so that setFrameDataSetting can join them back onto the table. The panel is also
 * the row status source for its own cell colorizer, which looks up a session status from a row's
 * SID value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.statistics;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.RowStatusSource;
import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.TableDescriptor;

public class MemberStatisticsTablePanel extends BitopToolPanel implements RowStatusSource {

	private GTable table;
	private JScrollPane scrollPane;

	/**
	 * Prefix of the data keys this panel saves; setFrameData keeps only the entries whose key
	 * starts with it.
	 */
	protected static final String TABLE = "TB";
	/**
	 * Saved settings chunks, kept in the order they arrive until setFrameDataSetting applies and
	 * drops them.
	 */
	protected List tableDataSaved;

	private String firmID;

	public MemberStatisticsTablePanel(BitopToolContext bitopToolContext) {
		super(bitopToolContext);
	}

	@Override
	protected void beforeInitialize() {
	}

	@Override
	protected void destroy() {
		// Both fields are cleared so that a later updateRow returns early instead of touching a
		// destroyed table.
		if (null != table) {
			table.destroy();
			table = null;
		}
		if (null != scrollPane) {
			scrollPane.removeAll();
			scrollPane = null;
		}
	}

	@Override
	protected void collectFrameData(List settings, String key,
			ToolFrame toolFrame) {
		long sn = toolFrame.getToolFrameSerialNumber();

		// Needs the table from initTable; the settings string is cut into chunks, and each chunk
		// becomes one saved row.
		List serializedTable = DockingWindowsUtils.splitSettings(table.getGTableSettings());
		int n = serializedTable.size();
		// With three chunks, the rows get the data keys TB0, TB1 and TB2, each tagged with the
		// same tool key and frame serial number.
		for (int i = 0; i < n; i++) {
			StringBuffer row = new StringBuffer();
			row.append(GuiConstants.TOOL_KEY_TAG).append(Constants.VALUE_START).append(key)
					.append(Constants.VALUE_END);
			row.append(GuiConstants.SERIAL_NUMBER_TAG).append(Constants.VALUE_START).append(sn)
					.append(Constants.VALUE_END);
			row.append(GuiConstants.DATA_KEY_TAG).append(Constants.VALUE_START)
					.append(TABLE).append(i).append(Constants.VALUE_END);
			row.append(GuiConstants.DATA_VALUE_TAG).append(Constants.VALUE_START)
					.append((String) serializedTable.get(i)).append(Constants.VALUE_END);
			settings.add(row);
		}
	}

	@Override
	protected void onEvent(Object gEvent, Map results) {

	}

	@Override
	public void refreshView() {

	}

	/** A member's statistics row, added or updated under its key (the table's key field). */
	@Override
	protected void updateRow(Object key, Map data) {
		// Updates that arrive before initTable or after destroy are dropped.
		if (table == null) return;
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		// The key is written into the row map under the same name the table is created with in
		// initTable.
		data.put(BitopToolConstants.MEMBER_STATISTICS_TABLE, key);
		try {
			// getRowByKey returns -1 for an unknown key, so the first update for a member adds a
			// row and later ones replace its values; on a TableException the trace is printed and
			// the row is left as it was.
			if (model.getRowByKey(key) == -1) model.addRow(data);
			else model.update(key, data);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initialize() {
		// firmID must be set before initTable, because it is the key of the first column.
		this.firmID = String.valueOf(BitopToolConstants.FIRM_ID);

		initTable();
		initLayout();
	}

	@Override
	protected void setFrameData(String key, String data) {
		// The numeric suffix is not read; the chunks are joined later in the order they were
		// passed in.
		if (key.startsWith(TABLE)) {
			if (tableDataSaved == null) {
				tableDataSaved = new ArrayList();
			}
			tableDataSaved.add(data);
		}
	}

	@Override
	protected void setFrameDataSetting() {
		// Runs only when chunks were gathered, and it expects initTable to have already created
		// the table.
		if (tableDataSaved != null && !tableDataSaved.isEmpty()) {
			Object restoredTable = DockingWindowsUtils.joinSettings(tableDataSaved);
			// An empty joined string is skipped, so the table keeps its default settings.
			if (restoredTable != null && restoredTable.toString().length() != 0) {
				table.setGTableSettings(restoredTable.toString());
			}
			// The list is cleared and dropped so that a later restore starts again from empty.
			tableDataSaved.clear();
			tableDataSaved = null;
		}
	}

	protected void initTable() {
		TableDescriptor tableDescriptor = new TableDescriptor();

		ServiceTool.createColumn(tableDescriptor, firmID, "MM Code", 1, -1);
		ServiceTool.createColumn(tableDescriptor, BitopToolConstants.LOGON_ACCEPTED, "Logon Accepted", 2, -1);
		ServiceTool.createColumn(tableDescriptor, BitopToolConstants.LOGON_REJECTED, "Logon Rejected", 2, -1);
		ServiceTool.createColumn(tableDescriptor, BitopToolConstants.DISCONNECTED, "Disconnected", 2, -1);
		ServiceTool.createColumn(tableDescriptor, BitopToolConstants.LOGGED_OUT, "Logged Out", 2, -1);

		tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
		tableDescriptor.setTextSettings(new MessageBundleStrings());
		// The colorizer gets this panel as its RowStatusSource, so cell colours come from the two
		// status methods below.
		tableDescriptor.setCellRenderer(new BaseCellColorizer(this));		
		tableDescriptor.setColors(TableFactory.COLOR_KEY_MAP);		
		table = TableFactory.createTable(tableDescriptor, BitopToolConstants.MEMBER_STATISTICS_TABLE, true, null, this, true);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		// The table fills the centre of the panel, and initLayout puts the controls in the south.
		add(scrollPane, BorderLayout.CENTER);
	}

	private void initLayout() {
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BorderLayout());
		layoutPanel.add(getControlsPanel(), BorderLayout.WEST);
		add(layoutPanel, BorderLayout.SOUTH);
	}

	@Override
	public String getInstrumentStatusByRow(Object instrument,
			Object rowIndex, GTable table) {
		return null;
	}

	@Override
	public String getSubscriptionStatusByField(Object field,
			Object rowIndex, GTable gTable) {
		// The row's SID value is looked up in the shared SESSION_STATUSES map; an unknown session
		// gives null.
		KeyedTableModel model = (KeyedTableModel) gTable.getModel();
		String sessionID = (String) model.getValueAt(rowIndex, "SID");
		String status = (String) BitopToolConstants.SESSION_STATUSES
				.get(sessionID);
		return status;
	}

}
