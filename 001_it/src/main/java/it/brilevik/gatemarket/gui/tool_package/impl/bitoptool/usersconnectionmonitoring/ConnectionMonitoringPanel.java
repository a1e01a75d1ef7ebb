/*
 * Shows user-connection rows in a keyed table, with a statistics strip below it, a filter section
 * above and a row-count title on the scroll pane. Rows arrive through updateRow, which adds or
 * replaces them by key. The filter section reports choices through setTimeFilter and
 * setStatesFilter, which only store them; applyFilters then clears the table and installs,
 * refreshes or removes the two filters. Table and model listeners call updateTotalRowsTitle on row
 * and filter changes. The table layout is saved as numbered TB chunks by collectFrameData, and
 * restored by setFrameData calls followed by one setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.NumberParser;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import unnamed.TimeRangeFilter;

public class ConnectionMonitoringPanel extends BitopToolPanel implements
		RowStatusSource, ConnectionFilterListener {

	private GTable table;

	/**
	 * Built once per class from the cached column layout and shared by every panel; if the
	 * descriptor cannot be built, the exception is printed and the field stays null.
	 */
	private static TableDescriptor tableDefinition = null;
	
	static {

		try {
			tableDefinition = TableFactory
					.createDescriptor(TableLayoutCache
							.getCachedColumns(TableLayoutCache.CONNECTION_MONITORING_TB_ID));
		} catch (DescriptorException ch1) {
			ch1.printStackTrace();
		}
	}

	private JScrollPane scrollPane;

	private UsersConnectionFilterPanel filterSectionUI;

	private final static String TABLE = "TB";

	/**
	 * Layout chunks gathered by setFrameData until setFrameDataSetting joins them; null outside a
	 * restore.
	 */
	private List tableDataSaved;

	private final static String KEY = "KEY";

	/**
	 * One filter object for the whole life of the panel; setTimeFilter changes its range and
	 * applyFilters decides whether it is on the table.
	 */
	TimeRangeFilter timeFilter;

	/**
	 * Bounds last accepted by setTimeFilter; both null means no time filter.
	 */
	private Date lastFrom;

	private Date lastTo;
	
	/**
	 * Non-empty list of selected states, or null when none are selected.
	 */
	private List states;

	/**
	 * Its list holds the string forms of the selected states.
	 */
	private ValueListFilter statesFilter = new ValueListFilter(this);

	private ConnectionStatisticsPanel statistics;

	public ConnectionMonitoringPanel(BitopToolContext context) {
		super(context);
		// The time filter compares values of the time column using the comparator that column has
		// in the shared descriptor.
		this.timeFilter = new TimeRangeFilter();
		String time = String.valueOf(BitopToolConstants.TIME_FIELD_ID);
		this.timeFilter.setField(time);
		this.timeFilter.setComparator(tableDefinition.getComparator(time));
	}

	@Override
	public void refreshContent() {
		if (this.table != null) {
			// table is null before initialize and after destroy.
			this.table.repaintTable();
		}
		this.filterSectionUI.enableUnlock();
	}


	@Override
	protected void applyFilters() {

		// removeRow(0, count - 1) drops every current row; an empty table is left untouched.
		KeyedTableModel model = (KeyedTableModel) this.table.getModel();
		int k2 = model.getRowCount();

		// clear the table
		if (k2 > 0) {
			int start = 0;
			int end = k2 - 1;

			model.removeRow(start, end);
		}

		// review filters according to user selection and apply them on table
		if (this.states!= null && !this.states.isEmpty()) {
			if (this.statesFilter != null) {
				TableFilter filter = this.statesFilter;
				// do not use a filter already applied:
				// 1. the filter could be in the array and it must be removed before adding
				// 2. find the filter in the array and update its value before doing apply
				TableFilter[] arr = this.table.getAppliedFilters();

				int index = NumberParser.indexOf(arr, filter);
				if (index != -1) {
					arr[index] = filter;
					this.table.applyFilter(arr);
				} else {
					this.table.addFilter(filter);
				}
			} else {
				this.table.addFilter(this.statesFilter);
			}
		} else if (this.statesFilter != null
				&& NumberParser.indexOf(this.table.getAppliedFilters(),
						this.statesFilter) != -1) {
			this.table.removeFilter(this.statesFilter);
		}

		// The time filter follows the same rule and stays active when at least one bound is set;
		// e.g. lastFrom set with lastTo null still keeps it on.
		if (this.lastFrom != null || this.lastTo != null) {
			if (this.timeFilter != null) {
				TableFilter filter = this.timeFilter;
				// do not use a filter already applied:
				// 1. the filter could be in the array and it must be removed before adding
	            // 2. find the filter in the array and update its value before doing apply
				TableFilter[] arr = this.table.getAppliedFilters();
				int index = NumberParser.indexOf(arr, filter);
				if (index != -1) {
					arr[index] = filter;
					this.table.applyFilter(arr);
				} else {
					this.table.addFilter(filter);
				}
			} else {
				this.table.addFilter(this.timeFilter);
			}
		} else {
			if (this.timeFilter != null
					&& NumberParser.indexOf(this.table.getAppliedFilters(),
							this.timeFilter) != -1) {
				this.table.removeFilter(this.timeFilter);
			}
		}
	}

	@Override
	public void updateRow(Object key, Map values) {
		// Nothing happens before the table is built or after destroy.
		if (this.table == null)
			return;

		KeyedTableModel model = (KeyedTableModel) this.table.getModel();
		int row = model.getRowByKey(key);
		// The key is also written into the caller's map under KEY, the key column named when the
		// table was created, so the model can find the row again.
		values.put(KEY, key);

		try {
			// getRowByKey returns -1 for an unknown key, which adds a row; a known key updates the
			// existing row in place.
			if (row == -1) {
				model.addRow(values);
			} else {
				model.update(key, values);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initialize() {
		// The table is built first, and the filter section and south panel are then placed NORTH
		// and SOUTH around it.
		this.buildTable();
		this.buildFilterSection();
		this.buildSouthPanel();
	}

	@Override
	protected void destroy() {
		
		
		// Statistics go first, which also unregisters that strip from the shared statistics
		// listeners. The model's internal structure is removed before the table itself is
		// destroyed, and each field is nulled so a repeated destroy skips it.
		if(this.statistics != null){
			this.statistics.destroy();
			this.statistics = null;
		
		}
		if (this.filterSectionUI != null) {
			this.filterSectionUI.destroy();
			this.filterSectionUI = null;
		}

		if (this.table != null) {
			((KeyedTableModel) this.table.getModel()).removeInternalStruct();
			this.table.destroy();
			this.table = null;
		}

		if (this.scrollPane != null) {
			this.scrollPane.removeAll();
			this.scrollPane = null;
		}
	}

	protected void buildSouthPanel() {
		// The right-hand button panel is empty; the status component sits on the left.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(buttonPanel,BorderLayout.EAST);
		panel.add(createStatusComponent(), BorderLayout.WEST);
		
		this.add(panel, BorderLayout.SOUTH);

	}

	protected void buildFilterSection() {
		// This panel, which implements ConnectionFilterListener, is passed along with the tool
		// listener.
		this.filterSectionUI = new UsersConnectionFilterPanel(this.listener,this);
		this.add(this.filterSectionUI, BorderLayout.NORTH);
	}

	protected void buildTable() {

		// Rows are keyed by the KEY column, and every instance shares the static descriptor.
		this.table = TableFactory.createTable(KeyedTableModel.class,
				ConnectionMonitoringTable.class, tableDefinition, KEY, true,
				null, this, true);
		// The colorizer gets this panel, whose RowStatusSource methods answer per-row and
		// per-field status.
		this.table.setDefaultCellRenderer(new BaseCellColorizer(this));
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Both listeners keep the row-count title current: one reacts to row additions, removals
		// and filter changes, the other to model inserts and deletes.
		ConnectionTableChangeListener l = new ConnectionTableChangeListener(this);
		this.addTableDataListener(this.table, l);
		ConnectionTableEventListener listener = new ConnectionTableEventListener(this);
		this.addTableModelListener(this.table, listener);
		KeyedTableModel model = (KeyedTableModel) this.table.getModel();

		// add system columns to model
		model.addHiddenColumn("SID");
		model.addHiddenColumn(BitopToolConstants.SESSION_ID_FIELD);

		// The scroll pane must exist before updateTotalRowsTitle runs, because that method sets
		// its border.
		this.scrollPane = new JScrollPane();
		this.updateTotalRowsTitle();
		this.scrollPane.setViewportView(this.table);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(this.scrollPane,BorderLayout.CENTER);
		this.statistics = new ConnectionStatisticsPanel();
		panel.add(statistics,BorderLayout.SOUTH);
		this.add(panel, BorderLayout.CENTER);
		
	}

	@Override
	public String getInstrumentStatusByRow(Object key, Object fieldKey,
			GTable table) {
		// Connection rows have no instrument status.
		return null;
	}

	@Override
	public String getSubscriptionStatusByField(Object field,
			Object row, GTable table) {
		// Reads the row's hidden SID value and asks the tool listener for that object's
		// subscription status; the result is null when there is no listener.
		String objectId = (String) ((KeyedTableModel) table.getModel()).getValueAt(row, "SID");

		return this.listener != null ? this.listener
				.getSubscriptionStatus(objectId) : null;
	}

	@Override
	protected void collectFrameData(final List out, final String typeName,
			final ToolFrame frame) {
		// Each layout chunk becomes one entry holding the frame name, the frame serial, a column
		// named TB plus its index, and the chunk text; e.g. two chunks produce columns TB0 and
		// TB1.
		final long serial = frame.getToolFrameSerialNumber();
		final List tableVal = DockingWindowsUtils.splitSettings(this.table
				.getGTableSettings());
		final int n = tableVal.size();
		for (int i = 0; i < n; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(GuiConstants.KEY_FRAME_NAME).append(Constants.FIELD_OPEN)
					.append(typeName).append(Constants.FIELD_CLOSE);
			sb.append(GuiConstants.KEY_FRAME_SERIAL).append(
					Constants.FIELD_OPEN).append(serial).append(
					Constants.FIELD_CLOSE);
			sb.append(GuiConstants.KEY_TABLE_COLUMN)
					.append(Constants.FIELD_OPEN).append(TABLE).append(i)
					.append(Constants.FIELD_CLOSE);
			sb.append(GuiConstants.KEY_COLUMN_VALUE).append(
					Constants.FIELD_OPEN).append((String) tableVal.get(i)).append(
					Constants.FIELD_CLOSE);
			out.add(sb);
		}

	}

	@Override
	protected void setFrameData(final String column, final String value) {
		// Only TB columns are kept, and values are appended in call order, which is the order
		// joinSettings later uses.
		if (column.startsWith(TABLE)) {
			if (this.tableDataSaved == null) {
				this.tableDataSaved = new ArrayList();
			}

			this.tableDataSaved.add(value);
		} else
			return;
	}

	@Override
	protected void setFrameDataSetting() {
		// Without saved chunks, the current layout is left as it is.
		if (this.tableDataSaved == null || this.tableDataSaved.isEmpty()) {
			return;
		}

		Object tbDefinition = DockingWindowsUtils
				.joinSettings(this.tableDataSaved);

		// An empty joined layout is not applied; the buffer is dropped either way, so a later
		// restore starts empty.
		if (tbDefinition != null && tbDefinition.toString().length() != 0) {
			this.table.setGTableSettings((tbDefinition.toString()));
		}

		this.tableDataSaved.clear();
		this.tableDataSaved = null;
	}

	/*
	 * set the scroll pane title according to the number of rows to display
	 */
	final void updateTotalRowsTitle() {
		// Puts the table's row count into the translated TOTAL_ROWS text for the tool's unit and
		// shows it as the scroll pane's italic titled border; both table and scroll pane must
		// already be built.
		int val = this.table.getRowCount();

		String title = ActionFactory.translate("TOTAL_ROWS",
				new String[] { String.valueOf(val) }, this.listener
						.getToolUnit());

		title = new StringBuilder().append(title).toString();

		this.scrollPane.setBorder(new TitledBorder(null, title,
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC,
						11)));
	}

	@Override
	public void setTimeFilter(final Date lastFrom, final Date lastTo) {
		System.out.println("time filter "+lastFrom+" "+lastTo);
		// Either bound being set activates the filter. A range equal to the stored one, with null
		// matching null, returns early and leaves the filter untouched; e.g. sending from 09:00
		// with to null twice in a row changes nothing the second time.
		final boolean filterActivated =(lastFrom != null || lastTo != null); 
		if(filterActivated) {
			final boolean fromUnchanged = (this.lastFrom == null && lastFrom == null) || (this.lastFrom != null && this.lastFrom.equals(lastFrom)); 
			final boolean toUnchanged = (this.lastTo == null && lastTo == null) || (this.lastTo != null && this.lastTo.equals(lastTo)); 
			
			if(fromUnchanged && toUnchanged) {
				return;
			}

			this.lastFrom = lastFrom;
			this.lastTo = lastTo;

			// The bounds go to the filter as epoch milliseconds, with null for a missing bound.
			this.timeFilter.setRange(this.lastTo != null ? this.lastTo.getTime() : null, this.lastFrom != null ? this.lastFrom.getTime() : null, false);
		} else {
			// Clearing both bounds leaves the filter's range as it was; applyFilters then removes
			// the filter because both bounds are null.
			this.lastFrom = null;
			this.lastTo = null;
		}
	}

	@Override
	public void setStatesFilter(final List states) {
		this.states = states;
		
		// states must not be null. An empty list clears the stored states so applyFilters removes
		// the states filter, while the filter itself keeps its previous list.
		final boolean hasValues = !states.isEmpty();
		
		if(hasValues) {
			// The filter receives each state's toString form; e.g. an Integer 3 becomes "3".
			List transformation = new ArrayList();
			for(Object state : states) {
				transformation.add(state.toString());	
			}
			
			statesFilter.setList(transformation);
		} else {
			this.states = null;
		}
		
	}
}
