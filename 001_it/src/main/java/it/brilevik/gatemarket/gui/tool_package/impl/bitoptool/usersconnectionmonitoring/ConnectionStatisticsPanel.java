/*
 * Keeps a one-row table of connection counters in step with the statistics held in
 * BitopToolConstants. init builds the table from a descriptor made here, registers the panel as a
 * statistics listener and shows the current values. Each change notification re-reads the
 * statistics on the Swing event thread and adds or updates the single row. destroy unregisters the
 * panel and releases the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TableDescriptor;

/**
 * Small fixed-height strip showing four counters: accepted and rejected logons, disconnections and
 * logouts. It has no header menu or click sorting. Its row shows the statistics the tool keeps (summed over the
 * members), again each time they change.
 */
public class ConnectionStatisticsPanel extends JPanel implements ChangeListener {

	private GTable table;

	private JScrollPane scrollPane;
	
	public ConnectionStatisticsPanel() {
		this.init();
	}

	private void init() {

		this.setLayout(new BorderLayout());
		
		TableDescriptor td = new TableDescriptor();
        
        // Each counter id gets one column with a fixed English label.
        ServiceTool.createColumn(td, BitopToolConstants.LOGON_ACCEPTED_ID , "Logon Accepted", 2, -1);
        ServiceTool.createColumn(td, BitopToolConstants.LOGON_REJECTED_ID , "Logon Rejected", 2, -1);
        ServiceTool.createColumn(td, BitopToolConstants.DISCONNECTED_ID , "Disconnected", 2, -1);
        ServiceTool.createColumn(td, BitopToolConstants.LOGGED_OUT_ID , "Logged Out", 2, -1);
        
        td.setContainerSettings(new test.FontAndLocaleProvider());
        td.setTextSettings(new test.MessageBundleStrings());
        td.setCellRenderer(new BaseCellRenderer2());
        
 
        // Six entries: foreground and background colours for odd rows, even rows and selected
        // cells, taken from GuiConstants.
        final Map map = new HashMap(6);
        map.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
        map.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
        map.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
        map.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
		td.setColors(map);

		// STATISTICS_TB_ID is also the column under which showStatistics writes the row key.
		this.table = TableFactory.createTable(td, BitopToolConstants.STATISTICS_TB_ID, true, null, null, false);
		this.table.setEnabledHeaderPopupMenu(false);
		this.table.setSortOnClickEnabled(false);
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		this.scrollPane = new JScrollPane();
		// A preferred height of 42 pixels keeps the strip short.
		this.scrollPane.setPreferredSize(new Dimension(20,42));
		this.scrollPane.setViewportView(this.table);

		this.add(this.scrollPane, BorderLayout.CENTER);

		// The panel registers before the first showStatistics, so a change during construction
		// still triggers a refresh.
		BitopToolConstants.addStatisticsListener(this);
		this.showStatistics();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Notifications can arrive on any thread, so the model update is deferred to the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showStatistics();
			}
		});
	}

	/** The statistics' row, under the key of the statistics object; none before the first statistics. */
	private void showStatistics() {
		Map row = BitopToolConstants.getStatistics();
		// This also covers a table already released by destroy when a queued refresh runs later.
		if (this.table == null || row.isEmpty()) {
			return;
		}
		KeyedTableModel model = (KeyedTableModel) this.table.getModel();
		// The key column of the statistics map is set to STATISTICS_OBJECT; the first call adds
		// the row and later calls update it.
		row.put(BitopToolConstants.STATISTICS_TB_ID, BitopToolConstants.STATISTICS_OBJECT);
		try {
			if (model.getRowByKey(BitopToolConstants.STATISTICS_OBJECT) == -1) {
				model.addRow(row);
			} else {
				model.update(BitopToolConstants.STATISTICS_OBJECT, row);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		// Unregistering first stops new notifications; any refresh already queued finds table null
		// and returns.
		BitopToolConstants.removeStatisticsListener(this);
		if (this.table != null) {
			this.table.destroy();
			this.table = null;
		}

		if (this.scrollPane != null) {
			this.scrollPane.removeAll();
			this.scrollPane = null;
		}

		this.removeAll();
	}
}
