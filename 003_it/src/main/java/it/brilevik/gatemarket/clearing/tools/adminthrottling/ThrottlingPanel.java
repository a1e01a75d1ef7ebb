/*
 * Shows a two-column table of API class names and their MaxNumQueries limit, keyed by class name,
 * in which only the limit column is editable, through IntegerCellEditor. setGlobalStruct shares
 * one ThrottlingState with the table and the renderer, and it must be called before
 * refreshClassNames or updateMaxNumQueries, which read it. Edits typed into the table reach
 * apiLimits through ThrottlingTable.setValueAt, while updateMaxNumQueries writes apiLimits itself
 * and then the model.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;

public class ThrottlingPanel extends JPanel {

	// VARIABLES

	private KeyedTableModel myGTableModel;

	private ThrottlingTable myGTable;

	private DefaultLimitRenderer tableRenderer;

	private ThrottlingState globalStruct;

	public ThrottlingPanel(String toolId) {
		super();

		setLayout(new BorderLayout());
		add(createTable(toolId), BorderLayout.CENTER);
	}

	private Component createTable(String toolId) {
		TableDescriptor tcm = new TableDescriptor();
		tcm.setContainerSettings(new test.FontAndLocaleProvider());
		tcm.setTextSettings(new test.MessageBundleStrings());
		tableRenderer = new DefaultLimitRenderer();

		Map defaults = new HashMap();
		defaults.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		defaults.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		defaults.put("Table.BackgroundValueOdd", GuiConstants.PALE_GREEN_COLOR);
		defaults.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		defaults.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		defaults.put("Table.BackgroundValueEven", GuiConstants.GREEN_COLOR);
		defaults.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		defaults.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		defaults.put("Table.SelectedValueCellBackground", GuiConstants.SELECTION_BACKGROUND_COLOR);
		tcm.setColors(defaults);

		// ClassName is the model key, so each class name is one row and updateMaxNumQueries can
		// find it by name.
		myGTableModel = new KeyedTableModel("ClassName");
		ColumnInfo colInfo = new ColumnInfo();
		colInfo.setKey("ClassName");
		colInfo.setEntry(ResourceBundleRegistry.getString(toolId, "API"));
		tcm.addColumn(colInfo);
		tcm.addColumnName(colInfo.getKey());
		tcm.addAlignment(new Integer(SwingConstants.RIGHT));
		tcm.setComparator("ClassName", new ColumnEditor());
		tcm.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("MaxNumQueries");
		colInfo.setEntry(ResourceBundleRegistry.getString(toolId, "TABLE_HEADER_MAXNUMQUERIES"));
		tcm.addColumn(colInfo);
		tcm.addColumnName(colInfo.getKey());
		tcm.addAlignment(new Integer(SwingConstants.RIGHT));
		tcm.setComparator("MaxNumQueries", new ColumnEditor());
		tcm.setFormat(colInfo.getKey(), (Format) null);

		// The factory builds the table from the descriptor and model; the cast relies on
		// ThrottlingTable.class being passed in.
		myGTable = (ThrottlingTable) TableFactory.createTable(ThrottlingTable.class, tcm, myGTableModel,
															true, null, null, true);
		myGTable.setRowController(new RowController2(myGTable));
		// The limit column uses IntegerCellEditor, so typed text is filtered by IntegerDocument
		// before ThrottlingTable parses it.
		myGTable.setEditableColumn("MaxNumQueries");
		myGTable.getTableHeader().getColumnModel().getColumn(
																myGTable.getColumnIndex("MaxNumQueries")).setCellEditor(
																														new IntegerCellEditor());
		myGTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myGTable.setDefaultCellRenderer(tableRenderer);
		myGTable.setFont(myGTable.getFont().deriveFont(14f));
		myGTable.packAllColumns();

		JScrollPane upperPanel = new JScrollPane(myGTable);
		upperPanel.setBorder(new EtchedBorder());

		return upperPanel;
	}

	/**
	 * The table and the renderer get the same object, so edits and drawing both use the same
	 * limits.
	 */
	public void setGlobalStruct(ThrottlingState globalStruct) {
		this.globalStruct = globalStruct;
		myGTable.setGlobalStruct(globalStruct);
		tableRenderer.setGlobalStruct(globalStruct);
	}

	/**
	 * Adds one row per class name with only ClassName set, so the limit cell starts empty.
	 * Existing rows are not cleared first; reset does that. A TableException is printed, and the
	 * loop goes on with the next name.
	 */
	public void refreshClassNames() {
		for(Iterator it2 = globalStruct.classNames.iterator(); it2.hasNext();) {
			String cn = (String) it2.next();
			Map x = new HashMap();
			x.put("ClassName", cn);
			try {
				myGTableModel.addRow(x);
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateMaxNumQueries(String className, String maxNumQueries) {
		// Class names with no row are ignored.
		if(myGTableModel.getRowByKey(className) == -1)
			return;

		try {
			// The text is parsed before either write, so a non-number such as abc throws, is
			// printed, and leaves both apiLimits and the row unchanged. The model is written by
			// key here rather than through the table, so apiLimits is set explicitly first.
			globalStruct.apiLimits.put(className, Integer.parseInt(maxNumQueries));
			myGTableModel.setValueAt(maxNumQueries, className, "MaxNumQueries");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------------------------
	// Attached events methods
	// ----------------------------------------------------------------------------------------

	public void repaintTable() {
		myGTable.repaint();
	}

	public void reset() {
		// Called with the range from the first row to the last; for example, 3 rows give
		// removeRow(0, 2). An empty model is skipped, so no range ending at -1 is passed.
		if(myGTableModel.getRowCount() != 0)
			myGTableModel.removeRow(0, myGTableModel.getRowCount() - 1);
	}

	public void refreshTables() {
		myGTable.repaintTable();
	}
}
