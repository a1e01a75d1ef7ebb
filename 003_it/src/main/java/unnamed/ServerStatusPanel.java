package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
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
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Table panel listing one row per market connection, keyed by the connection key, with a status
 * icon column and per-column text filters.
 */
public class ServerStatusPanel extends javax.swing.JPanel implements TablePanelListener {

	private GTable table;
	private FilterPanel filtersPane;
	KeyedTableModel model;
	private CtrlPanelFrame owner;
	
	
	/**
	 * The GUI is built before the border is set, and the panel registers itself as the tool item's
	 * component.
	 */
	public ServerStatusPanel(CtrlPanelNode guiComponent, CtrlPanelFrame owner) {
		this.owner = owner;
		initGUI();
		register(guiComponent);
		Font f = new Font("Dialog", Font.BOLD, 20);
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), guiComponent.getName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, f));
		setPreferredSize(new Dimension(100, 100));
	}
	
	private void register(CtrlPanelNode item ) {
		item.setComponent(this);
	}
	
	/**
	 * 
	 * @param conn				the connection which has issued the request to get added/updated.
	 */
	public void addOrUpdate(MarketConnection conn) {
		// Connection fields are read on the calling thread so the update task carries plain values
		// to the event dispatch thread.
		final String server = conn.getServer();
		final String key = conn.getKey();
		final String memberName = conn.getMember();
		final String serviceName = conn.getServiceName();
		final String memberCode = conn.getMemberCode();
		// Model changes are made only on the event dispatch thread; this method may be called from
		// any thread.
		GuiConstants.runOnEdt(new StatusUpdateTask(this, key, memberName, server, serviceName, memberCode, conn));
	}	
	
	private void initGUI() {
		this.setLayout(new BorderLayout());
		JPanel tablePanelVoice = new JPanel(new BorderLayout());
		JPanel filterPanel = new JPanel(new BorderLayout());
		TablePanel tablePanel = createTable();
		filterPanel.add(createFilters(), BorderLayout.NORTH);
		filterPanel.add(tablePanel.getHeaderPanel(), BorderLayout.SOUTH);
		tablePanelVoice.add(filterPanel, BorderLayout.NORTH);
		tablePanelVoice.add(tablePanel, BorderLayout.CENTER);
		add(tablePanelVoice, BorderLayout.CENTER);
	}
	
	/**
	 * Builds the keyed model and column model; "Key" is the row key, so a second update for the
	 * same key replaces its status rather than adding a row.
	 */
	private TablePanel createTable(){
		model = new KeyedTableModel("Key");
		model.addColumn("Status");
		model.addColumn("Member");
		model.addColumn("Server");
		model.addColumn(GuiConstants.SERVICE_ID_TAG);
		model.addColumn("MemberCode");
		
		TableDescriptor columnModel = new TableDescriptor(); 
		// View column order differs from model order: MemberCode is shown before Server.
		ServiceTool.createColumn(columnModel,"Status", "Status", 1, -1);
		ServiceTool.createColumn(columnModel,"Member", "Member", 1, -1);
		ServiceTool.createColumn(columnModel,"MemberCode", "Member Code", 1, -1);
		ServiceTool.createColumn(columnModel,"Server", "Server", 1, -1);
		ServiceTool.createColumn(columnModel,GuiConstants.SERVICE_ID_TAG, "Service", 1, -1);
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new ServerStatusCellRenderer());
		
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

		// The table must exist before createFilters runs, because each filter field is bound to
		// it; initGUI calls createTable first.
		table = TableFactory.createTable(GTable.class, columnModel, model, true, null, null, true);

		
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
		TablePanel tablePanel = new TablePanel(table, true ,this);
		
		tablePanel.getHeaderPanel().setOpaque(false);
		table.packAllColumns();
		return tablePanel;	
	}
	
	/**
	 * One filter field per visible column; the column ids must match those added to the model in
	 * createTable.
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
				FilterTextField columnFilter = new FilterTextField(table, "Status", 10);
				filtersPane.add(columnFilter);
			}
			{
				FilterTextField columnFilter = new FilterTextField(table, "Member", 10);
				filtersPane.add(columnFilter);
			}			
			{
				FilterTextField columnFilter = new FilterTextField(table, "MemberCode", 10);
				filtersPane.add(columnFilter);
			}			
			{
				FilterTextField columnFilter = new FilterTextField(table, "Server", 10);
				filtersPane.add(columnFilter);
			}
			{
				FilterTextField columnFilter = new FilterTextField(table, GuiConstants.SERVICE_ID_TAG, 10);
				filtersPane.add(columnFilter);
			}
			// The filters sit in an arrow scroll panel so that many fields can be scrolled
			// sideways instead of widening the panel.
			ArrowScrollPanel filtersScrollPane = new ArrowScrollPanel(filtersPane);
			filtersScrollPane.pane.getViewport().setOpaque(false);
			filtersScrollPane.pane.setBorder(null);
			filtersScrollPane.setOpaque(false);
			jPanel.add(filtersScrollPane, BorderLayout.CENTER);
			jPanel.setOpaque(false);
		}
		return jPanel;
	}

	@Override
	public boolean isFilterEnabled() {
		return false;
	}

	@Override
	public void onFilterClick() {
		
	}

	@Override
	public void onSelectAll() {
		// Selects every row counted by getColumnModel2; with zero rows the selection is left
		// unchanged, because an interval ending at -1 cannot be set.
		int rowCount = table.getRowController().getRowCount();
		if(rowCount > 0) {
			table.setRowSelectionInterval(0, rowCount - 1);
		}
		table.requestFocus();
		
	}
}
