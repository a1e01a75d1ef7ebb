/*
 * Shows component log settings in a filterable table inside a titled panel, and registers itself
 * as the component of its control-panel node. The constructor sets cellIcon before building the
 * layout, so the icon exists before the log-level renderer that reads it is installed. Inside the
 * layout, createTable runs before createFilters. addEntry turns a LogEntry into a model row. The
 * log-level column gets a renderer showing cellIcon and a combo-box editor, which uses the model
 * and table fields to send changed levels to the owner frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

public class LogPanel extends JPanel implements TablePanelListener {

	final CtrlPanelFrame owner;

	/**
	 * Rows are maps from column name to value; ComponentLogLevelEditor reads them to rebuild an
	 * entry from the edited row.
	 */
	KeyedTableModel model;

	/**
	 * The editor also uses this to map view rows to model rows.
	 */
	GTable table;

	private FilterPanel filtersPane;
	
	/**
	 * A 16 by 16 scaled icon that LogLevelRenderer draws in every log-level cell.
	 */
	ImageIcon cellIcon;
		
	public LogPanel(CtrlPanelNode guiComponent, CtrlPanelFrame owner) {
		this.owner = owner;
		cellIcon = Constants.scaledIcon(CtrlPanelTool.ICON_SYSTEM_LOGS, 16, 16);
		buildLayout();
		register(guiComponent);
		Font f = new Font("Dialog", Font.BOLD, 20);
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), guiComponent.getName(),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, f));
		setPreferredSize(new Dimension(100, 100));
	}
	
	private void register(CtrlPanelNode item) {
		item.setComponent(this);
	}
			
	private void buildLayout() {
		setLayout(new BorderLayout());
		JPanel tablePanelVoice = new JPanel(new BorderLayout());
		JPanel filterPanel = new JPanel(new BorderLayout());
		// The table is created before the filters because each FilterTextField is given the table
		// field, which would still be null otherwise.
		TablePanel tablePanel = createTable();
		filterPanel.add(createFilters(), BorderLayout.NORTH);
		filterPanel.add(tablePanel.getHeaderPanel(), BorderLayout.SOUTH);
		tablePanelVoice.add(filterPanel, BorderLayout.NORTH);
		tablePanelVoice.add(tablePanel, BorderLayout.CENTER);
		add(tablePanelVoice, BorderLayout.CENTER);
	}

	private TablePanel createTable() {
		model = new KeyedTableModel(null);
		model.addColumn("ComponentID");
		model.addColumn("ComponentName");
		model.addColumn("Server");
		model.addColumn("LogKey");
		model.addColumn("LogLevel");

		// Only four columns are displayed; ComponentID stays in the model only, where the editor
		// copies it into the forwarded LogEntry.
		TableDescriptor columnModel = new TableDescriptor();
		ServiceTool.createColumn(columnModel, "Server", "Server", 1, -1);
		ServiceTool.createColumn(columnModel, "ComponentName", "Component Name", 1, -1);
		ServiceTool.createColumn(columnModel, "LogKey", "Log Key", 1, -1);
		ServiceTool.createColumn(columnModel, "LogLevel", "Log Level", 1, -1);

		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new ColorCellRendererBase());

		// Maps odd and even rows, selected cells and the connection-down, warning and inactive
		// states to shared GUI color constants; ServerStatusPanel uses the same set.
		final Map colorConfig = new HashMap();
		colorConfig.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colorConfig.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colorConfig.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorConfig.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colorConfig.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorConfig.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colorConfig.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		colorConfig.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		colorConfig.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		colorConfig.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		colorConfig.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		colorConfig.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		columnModel.setColors(colorConfig);

		// The table is built as a EditableColumnTable so that it can be cast below to
		// install the LogLevel renderer and editor.
		table = TableFactory.createTable(EditableColumnTable.class, columnModel, model, true, null, null, true);

		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
		((EditableColumnTable) table).setColumnRenderer("LogLevel", (TableCellRenderer) new LogLevelRenderer(this));
		((EditableColumnTable) table).setColumnEditor(null, "LogLevel", true, new ComponentLogLevelEditor(this));
		// The panel acts as its own TablePanelListener and receives the select-all and filter
		// callbacks.
		TablePanel tablePanel = new TablePanel(table, true, this);

		tablePanel.getHeaderPanel().setOpaque(false);
		table.packAllColumns();
		return tablePanel;
	}

	/**
	 * Creates one 10-column filter field for each displayed column. They sit together in the
	 * FilterPanel held in filtersPane, so reset can clear them, and that panel goes inside a
	 * transparent arrow scroll panel.
	 */
	private JPanel createFilters() {
		JPanel jPanel = new JPanel();
		BorderLayout jPanelLayout = new BorderLayout();
		jPanelLayout.setHgap(10);
		jPanelLayout.setVgap(0);
		jPanel.setLayout(jPanelLayout);
		{
			filtersPane = new FilterPanel();
			filtersPane.setOpaque(false);
			{
				FilterTextField columnFilter = new FilterTextField(table, "Server", 10);
				filtersPane.add(columnFilter);
			}
			{
				FilterTextField columnFilter = new FilterTextField(table, "ComponentName", 10);
				filtersPane.add(columnFilter);
			}
			{
				FilterTextField columnFilter = new FilterTextField(table, "LogKey", 10);
				filtersPane.add(columnFilter);
			}
			{
				FilterTextField columnFilter = new FilterTextField(table, "LogLevel", 10);
				filtersPane.add(columnFilter);
			}
			ArrowScrollPanel filtersScrollPane = new ArrowScrollPanel(filtersPane);
			filtersScrollPane.pane.getViewport().setOpaque(false);
			filtersScrollPane.pane.setBorder(null);
			filtersScrollPane.setOpaque(false);
			jPanel.add(filtersScrollPane, BorderLayout.CENTER);
			jPanel.setOpaque(false);
		}
		return jPanel;
	}

	public void addEntry(final LogEntry entry) {
		try {
			// The keys must match the model column names added in createTable; componentId is
			// autoboxed to an Integer, which the editor casts back.
			HashMap map = new HashMap(5);
	        map.put("ComponentID", entry.getComponentId());
	        map.put("ComponentName", entry.getComponentName());
	        map.put("Server", entry.getServer());
	        map.put("LogKey", entry.getLogKey());				
	        map.put("LogLevel", entry.getLevel());

			model.addRow(map);
		} catch (TableException e) {
			// A failed add is printed and dropped, and the caller gets no signal.
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isFilterEnabled() {
		// Reports filtering as off, and onFilterClick does nothing.
		return false;
	}

	@Override
	public void onFilterClick() {

	}

	@Override
	public void onSelectAll() {
		// With 4 rows this selects 0 to 3. An empty table skips the call, which would otherwise
		// get the interval 0 to -1, but the table still takes focus.
		int rowCount = table.getRowController().getRowCount();
		if (rowCount > 0) {
			table.setRowSelectionInterval(0, rowCount - 1);
		}
		table.requestFocus();

	}

	/**
	 * Clears the table rows and the filters.
	 */
	public void reset() {
		// Rows are cleared before filters, and either step is skipped if its field was never set.
		if(model != null) {
			model.clearRows();
		}
		if(filtersPane != null) {
			filtersPane.clearAllFilters();
		}
	}
}
