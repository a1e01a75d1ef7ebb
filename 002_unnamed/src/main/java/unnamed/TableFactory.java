/*
 * Builds Swing tables from column descriptors, wires their settings tabs, and turns filter-panel
 * state into text lines and back. Descriptors come from buildColumnSet or FormModel.queryA. The
 * create* methods then make a KeyedTableModel and a GTable, directly or through reflection, and
 * give each descriptor column its spec, alignment, comparator and formatter, plus a renderer,
 * colors and selection mode. Split and tree variants build a locked and a scrolled table over one
 * shared model and register tabs on the SplitTable. Saved filter settings are lines of a key,
 * Constants.equalChar, a value and Constants.semicolonChar, which loadSettings splits apart and
 * hands to the matching filter panel.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.SortedFilteredModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;

import java.awt.Color;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableFactory {


    /**
     * Every descriptor built by buildColumnSet receives this same ContainerSettings instance and
     * the TextSettings below, and the table constructors later read both back from the descriptor.
     */
    public static final ContainerSettings defaultTableModel = new test.TableSettings();
	public static final TextSettings defaultColumnProvider = new test.MessageBundleStrings();
	/**
	 * A shared renderer instance; buildColumnSet gives each config it builds its own renderer.
	 */
	public static final BaseCellRenderer defaultCellRenderer = new StatusCellRenderer(null);
	
	/**
	 * Maps a color-property key to a Color. buildColumnSet hands this map to each descriptor, the
	 * create* methods copy its entries onto each table with setColorProperty, and configureView
	 * applies it directly to option tables. It holds 14 entries: odd, even and selected-cell
	 * colors plus ask and bid cell and button colors. It has no connection-status keys, so the
	 * grouped checks in applyModelSettings and applyTableSettings depend on colors set elsewhere.
	 */
	private static Map defaultColors = new HashMap();
	
	static {
		defaultColors.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
		defaultColors.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
		defaultColors.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
		defaultColors.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
		defaultColors.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
		defaultColors.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
		
		defaultColors.put("Table.AskCellBackground", TradeConstants.WHITE_ALT2);
		defaultColors.put("Table.AskButtonBackground", TradeConstants.LIGHT_RED);
		defaultColors.put("Table.BidCellBackground", TradeConstants.WHITE_ALT3);
		defaultColors.put("Table.BidButtonBackground", TradeConstants.TEAL);
		
		defaultColors.put("Table.AskCellForeground", TradeConstants.LIGHT_RED_ALIAS);
		defaultColors.put("Table.AskButtonForeground", TradeConstants.BLACK_ALT2);
		defaultColors.put("Table.BidCellForeground", TradeConstants.TEAL_ALIAS);
		defaultColors.put("Table.BidButtonForeground", TradeConstants.BLACK_ALT3);
	}
	
	/**
	 * Settings tab keys. The same strings identify tabs in addSettingsController and index the
	 * data stored with setSettingObjects. ACTIVE_TAB_KEY instead starts the saved filter line that
	 * lists the active panels.
	 */
	public static final String ACTIVE_TAB_KEY = "activeTab";
	public static final String COLUMNS_KEY = "Columns";
	public static final String FONT_KEY = "Font";
	public static final String FOREGROUND_KEY = "Foreground";
	public static final String BACKGROUND_KEY = "Background";
	public static final String SORT_KEY = "Sort";
	public static final String BS_KEY = "BS";
	
	/**
	 * These are resource keys, not text: each is resolved through ResourceBundleRegistry every
	 * time a settings tab or color label map is built.
	 */
	public static final String COLUMNS_NAME_LABEL = "GTABLE_SETTINGS_COLUMNS_NAME";
	public static final String FONT_NAME_LABEL = "GTABLE_SETTINGS_FONT_NAME";
	public static final String FOREGROUND_NAME_LABEL = "GTABLE_SETTINGS_FOREGROUND_NAME";
	public static final String BACKGROUND_NAME_LABEL = "GTABLE_SETTINGS_BACKGROUND_NAME";
	public static final String SORT_NAME_LABEL = "GTABLE_SETTINGS_SORT_NAME";
	public static final String BS_NAME_LABEL = "GTABLE_SETTINGS_BS_NAME";
	
	public static final String DEFAULT_ITEM_LABEL = "GTABLE_SETTINGS_ITEM_DEFAULT";
	public static final String SELECTED_CELL_FORE_LABEL = "GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE";
	public static final String DEFAULT_ODD_ROWS_LABEL = "GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS";
	public static final String DEFAULT_EVEN_ROWS_LABEL = "GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS";
	public static final String SELECTED_CELL_BACK_LABEL = "GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK";
	
	/**
	 * Unlike the key constants above, these hold text that was already resolved once, when the
	 * class initialized. applyForegroundColors and applyBackgroundColors use them directly as
	 * dialog labels.
	 */
	public static final String INSTR_INACTIVE_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_INSTR_INACTIVE");
	public static final String CONN_WARN_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_CONN_WARN");
	public static final String CONN_DOWN_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_CONN_DOWN");
	
	public static final String FORE_ASK_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_ASK");
	public static final String FORE_BID_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BID");
	public static final String FORE_BUT_ASK_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BUT_ASK");
	public static final String FORE_BUT_BID_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BUT_BID");
	
	public static final String BACK_ASK_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_ASK");
	public static final String BACK_BID_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BID");
	public static final String BACK_BUT_ASK_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BUT_ASK");
	public static final String BACK_BUT_BID_LABEL = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BUT_BID");
	
	/**
	 * saveFilterStatus writes OFF when the FilterManager reports its active selection as on, and
	 * ON otherwise; loadSettings reverses the same mapping.
	 */
	public static final String FILTER_STATUS_KEY = "FilterStatus";
	public static final String OFF_VALUE = "OFF";
	public static final String ON_VALUE = "ON";

	/**
	 * Parses one descriptor line per list element into a ColumnInfo and looks up its type in
	 * TypeRegistry. It appends the column's name, its alignment and its comparator and format,
	 * keyed by column key. The type falls back to type id 1 when the lookup finds nothing. The
	 * returned descriptor is ready for any create* method.
	 */
	public static TableDescriptor buildColumnSet(List list) {
		TableDescriptor columns = new TableDescriptor();
		
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			ColumnInfo column = new ColumnInfo();
			
			String line = (String)it.next();
			// line layout: identifier, type id, optional second type id, title

			int startIndex = 0;
			// A line without the separator makes indexOf return -1, and the substring call then
			// throws StringIndexOutOfBoundsException. A type id that is not a number throws
			// NumberFormatException. Neither exception is caught here, so one bad line aborts the
			// whole build.
			int endIndex = line.indexOf(Constants.equalChar);
			String identifier = line.substring(startIndex, endIndex);
			column.setKey(identifier);
			
			startIndex = endIndex + 1;
			endIndex = line.indexOf(Constants.equalChar, startIndex);
			int typeA = Integer.parseInt(line.substring(startIndex, endIndex));
			
			startIndex = endIndex + 1;
			
			// A third separator means the line carries two type ids. Example, with E for
			// Constants.equalChar and no spaces: BID E 5 E 7 E Bid calls getTypeByIds(5, 7) and
			// takes Bid as the title. BID E 5 E Bid finds no further E, calls getTypeById(5), and
			// startIndex still points at Bid. A title that itself contains E is read as a second
			// type id.
			endIndex = line.indexOf(Constants.equalChar, startIndex);
			TypeDefinition type;
			if (endIndex != -1) {
				int typeB = Integer.parseInt(line.substring(startIndex, endIndex));
				type = TypeRegistry.getInstance().getTypeByIds(typeA, typeB);
				startIndex = endIndex + 1;
			} else {
				type = TypeRegistry.getInstance().getTypeById(typeA);
			}
			
			String title = line.substring(startIndex);
			column.setEntry(title);
			columns.addColumn(column);
			
			// The create* methods walk getColumnNames, getAlignments, getComparators and
			// getColumns with parallel iterators. Each column here must therefore contribute
			// exactly one entry to each list, in the same order.
			columns.addColumnName(column.getKey());
			if (type == null) {
				// fall back to the default type
				type = TypeRegistry.getInstance().getTypeById(1);
			}
			columns.addAlignment(type.getAlignment());
			columns.setComparator(column.getKey(), type.getComparator());
			columns.setFormat(column.getKey(), type.getFormat());
		}
		// The renderer is created per descriptor because the create* methods call setDataStatus on
		// the descriptor's renderer. If one renderer were shared, the last table's DataStatus
		// would reach every other table using it.
		columns.setContainerSettings(defaultTableModel);
		columns.setTextSettings(defaultColumnProvider);
		columns.setCellRenderer(new StatusCellRenderer(null));
		
		columns.setColors(defaultColors);
		
		return columns;		
	}
	
	/**
	 * Properties is a Hashtable and therefore a Map, so the cast passes its entries to applyMap
	 * with knownOnly true. Properties that match no descriptor column are ignored.
	 */
	public static void applyProperties(KeyedTableModel model, TableDescriptor value, Properties l) {
		TableFactory.applyMap(model, value, (Map)l);		
	}
	
	/**
	 * Looks up the descriptor with form.queryA and returns null when there is none. Otherwise it
	 * builds a key-value table from valueMap through the Properties overload, which adds rows only
	 * for properties that have a column.
	 */
	public static GTable createTable(
			String key,
			String filePath,
			FormModel form,
			Properties valueMap,
			boolean isConfiguredForFilterAndSort,
			boolean multiSelect,
			int titleWidth,
			int valueWidth,
			int columnValueWidth,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns) {
		
    TableDescriptor columns = form.queryA(key, filePath);
		
		if (columns == null) return null;
		
		return createTable(
				columns,
				valueMap,
				isConfiguredForFilterAndSort,
				multiSelect,
				titleWidth,
				valueWidth,
				columnValueWidth,
				setKey,
				dataStatus,
				manageColumns
               );
	}
	
	/**
	 * Writes an empty string into column index 2 of every row. In the three-column models built
	 * here, index 2 is the third column added, RIGHT_COL, which holds the values.
	 */
	public static void clearColumn(KeyedTableModel model) {
		for (int i = 0; i < model.getRowCount(); i++) {
			model.setValueAt("", i, 2);
		}
	}
	
	/**
	 * Same loop as clearColumn, with a value supplied by the caller. An empty model leaves nothing
	 * to write.
	 */
	public static void fillColumn(KeyedTableModel model, Object value) {
		for (int i = 0; i < model.getRowCount(); i++) {
			model.setValueAt(value, i, 2);
		}		
	}
	
	/**
	 * For each row, writes that row's own key into the column named by key, through overwrite. One
	 * map is reused across rows; each pass replaces its single entry before the call. A
	 * TableException stops the loop at the failing row, and the rows before it keep the values
	 * already written.
	 */
	public static void bindKeyColumn(KeyedTableModel model, String key) {
		Map colValues = new HashMap();
		try {
			for (int i = 0; i < model.getRowCount(); i++) {
				String colKey = (String)model.getRowKey(i);
				colValues.put(key, colKey);
				model.overwrite(colKey, colValues);
			}
		} catch (TableException te) {
			te.printStackTrace();
		}
	}
	
	/**
	 * Builds a GTable over an existing model and shows only descriptor columns the model already
	 * has; pm itself never gains columns here. Settings tabs are registered only when
	 * manageColumns is true. They include the status color entries only when a DataStatus was
	 * attached to a StatusCellRenderer.
	 */
	public static GTable createTableForModel(KeyedTableModel pm, TableDescriptor columns, boolean isConfiguredForFilterAndSort, String setKey, DataStatus dataStatus, boolean manageColumns) {
		GTable table = new GTable(pm, columns.getContainerSettings(), columns.getTextSettings());
		
		Iterator names = columns.getColumnNames().iterator();
		Iterator indexes = columns.getAlignments().iterator();
		Iterator comps = columns.getComparators().iterator();
		Iterator specs = columns.getColumns().iterator();
		
		// The four iterators advance together, one step per column. Descriptor lists of unequal
		// length either throw NoSuchElementException or leave trailing entries unused.
		while (names.hasNext()) {
			String name = (String)names.next();
			int index = ((Integer)indexes.next()).intValue();
			Comparator cmp = (Comparator)comps.next();
			ColumnInfo spec = (ColumnInfo)specs.next();
			Format format = columns.getFormat(name);
			
			// only columns the model already has
			if (pm.getColumnIndex(name) != -1) {
				table.addColumn(spec);
				table.setColumnAlignment(name, index);
				table.setSortable(name, cmp);
				table.setColumnFormatter(name, format);
				table.setSelectionable(name, true);
				table.show(name, true);
			}
		}
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		
		// manageType becomes true only when a DataStatus is attached here. applyDefaults passes it
		// on as grouped, which adds the inactive-instrument and connection warning and down
		// entries to both color tabs.
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;
		}
		
		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			table.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");

		// Single selection is set first and replaced by multiple-interval selection when the table
		// is configured for filtering and sorting. The same flag therefore also decides the
		// selection mode.
		table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (isConfiguredForFilterAndSort) { 
			
			table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);			
		}
		
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		// setGTableSettings runs before applyDefaults. The font, column and sort data that
		// applyDefaults stores therefore reflect the table after these settings are applied.
		if (setKey != null) table.setGTableSettings(setKey);

		if (manageColumns) applyDefaults(table,
					true,
					manageType,
					true);
		return table;		
	}
	
	/**
	 * Looks up the descriptor, then builds a view over a fresh model. Only columns whose names are
	 * keys of keysSet are added; the map's values are never read.
	 */
	public static GTable createTable(
            String sourceId,
            String factoryId,
            FormModel formModel,
            String valuesKey,
            Map keysSet,
            boolean isConfiguredForFilterAndSort,
            String setKey,
            DataStatus dataStatus,
            boolean manageColumns) {
        TableDescriptor columns = formModel.queryA(sourceId, factoryId);
        if (columns == null) return null;

        return createTableView(columns, valuesKey, keysSet, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns);
	}

	/**
	 * Creates a KeyedTableModel keyed by keyedViewKey and adds each selected column to both that
	 * model and the table, in descriptor order. Example: descriptor columns A, B and C with
	 * keysSet holding B and C give a two-column model with B then C.
	 */
	public static GTable createTableView(TableDescriptor columns, String keyedViewKey, Map keysSet, boolean isConfiguredForFilterAndSort, String setKey, DataStatus dataStatus, boolean manageColumns) {
		KeyedTableModel pm = new KeyedTableModel(keyedViewKey);
		
		GTable table = new GTable(pm, columns.getContainerSettings(), columns.getTextSettings());
		
		Iterator names = columns.getColumnNames().iterator();
		Iterator indexes = columns.getAlignments().iterator();
		Iterator comps = columns.getComparators().iterator();
		Iterator specs = columns.getColumns().iterator();
		
		while (names.hasNext()) {
			String name = (String)names.next();
			int index = ((Integer)indexes.next()).intValue();
			Comparator cmp = (Comparator)comps.next();
			ColumnInfo spec = (ColumnInfo)specs.next();
			Format format = columns.getFormat(name);
			
			if (keysSet.containsKey(name)) {
				pm.addColumn(name);
				table.addColumn(spec);
				table.setColumnAlignment(name, index);
				table.setSortable(name, cmp);
				table.setColumnFormatter(name, format);
				table.setSelectionable(name, true);
				table.show(name, true);
			}
		}
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;
		}
		
		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			table.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");

		table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (isConfiguredForFilterAndSort) { 
			
			table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);			
		}
		
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		if (setKey != null) table.setGTableSettings(setKey);

		if (manageColumns) applyDefaults(table,
					true,
					manageType,
					true);
		return table;		
	}

	/**
	 * Here setKey is the model's key column, passed on as keyedViewKey, while setKey2 is the
	 * GTable settings key.
	 */
	public static GTable createTable(
            String sourceId,
            String factoryId,
            FormModel formModel,
            String setKey,
            boolean isConfiguredForFilterAndSort,
            String setKey2,
            DataStatus dataStatus,
            boolean manageColumns) {
        TableDescriptor columns = formModel.queryA(sourceId, factoryId);
        if (columns == null) return null;

        return createTableView(columns, setKey, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns);
	}

	/**
	 * Routes through the reflective builder with the plain KeyedTableModel and GTable classes,
	 * which gives the same column setup as initTableView.
	 */
	public static GTable createTableView(TableDescriptor columns, String keyedViewKey, boolean isConfiguredForFilterAndSort, String setKey, DataStatus dataStatus, boolean manageColumns) {
		return createTableView(KeyedTableModel.class, GTable.class, columns, keyedViewKey, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns);
	}

	/**
	 * Builds a table over a model the caller already has. Because insert is true on this path,
	 * every descriptor column is also added to pm.
	 */
	public static GTable createTableView(TableDescriptor columns, KeyedTableModel pm, boolean isConfiguredForFilterAndSort, String setKey, DataStatus dataStatus, boolean manageColumns) {
		return createTableView(GTable.class, columns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns);
	}
	
    /**
     * Reflective variant. model needs a public constructor taking one String, and table needs a
     * public constructor declared as (TableModel, ContainerSettings, TextSettings). Any reflective
     * failure surfaces as a RuntimeException.
     */
    public static GTable createTable(
            Class model,
            Class table,
            String sourceId,
            String factoryId,
            FormModel formModel,
            String valuesKey,
            boolean isConfiguredForFilterAndSort,
            String setKey,
            DataStatus dataStatus,
            boolean manageColumns) {
        TableDescriptor columns = formModel.queryA(sourceId, factoryId);
        if (columns == null) return null;

        return createTableView(model, table, columns, valuesKey, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns);
    }
	
	/**
	 * Builds a locked and a scrolled table over the caller's model. Both are built with insert
	 * false, so pm gains no columns and must already hold every column either table shows. model
	 * and table must be the same Class object, otherwise IllegalArgumentException. The split
	 * table's tabs are registered in fixed order for the flags that are set. manageColumns can
	 * additionally register tabs on each inner table.
	 */
	public static SplitTable createPairedModel(
            KeyedTableModel pm,
            Class model,
            Class table,
            TableDescriptor lockedColumns,
            TableDescriptor scrolledColumns,
            boolean isConfiguredForFilterAndSort,
            String setKey,
            DataStatus dataStatus,
            boolean manageColumns,
            boolean _addColumnsAndSort,
            boolean _addFontSetting,
            boolean _addForegroundSetting,
            boolean _addBackgroundSetting,
            boolean grouped,
            boolean addPriceColor,
            boolean addBsSetting,
            List excludeCmp) {
		
		if (model != table) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		
		GTable lockedTable = createTableView(model, lockedColumns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, false);
		GTable scrolledTable = createTableView(table, scrolledColumns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, false);
		
		SplitTable pairedTable = new SplitTable(pm, lockedTable, scrolledTable, excludeCmp);
		
		if (_addColumnsAndSort)  addColumnsAndSort(pairedTable);
		if (_addFontSetting)  addFontSetting(pairedTable);
		if (_addForegroundSetting)  addForegroundSetting(pairedTable, grouped, addPriceColor);
		if (_addBackgroundSetting)  addBackgroundSetting(pairedTable, grouped, addPriceColor);
		if (addBsSetting) addBsSetting(pairedTable);
		
		return pairedTable;
	}
	
	/**
	 * Instantiates the shared model from class mx through a public constructor taking setKey as
	 * its one String. Both tables are built with insert true, so each descriptor's columns are
	 * added to that model. The split table is then created reflectively from target.
	 */
	public static SplitTable createPairedModel(Class target,
			Class mx,
			Class model,
			Class table,
			TableDescriptor lockedColumns,
			TableDescriptor scrolledColumns,
			String setKey,
			boolean isConfiguredForFilterAndSort,
			String setKey2,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean _addColumnsAndSort,
			boolean _addFontSetting,
			boolean _addForegroundSetting,
			boolean _addBackgroundSetting,
			boolean grouped,
			boolean addPriceColor,
			boolean addBsSetting,
			List excludeCmp)
	{
		if (model != table) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}

		Class[] types = new Class[] {String.class};
		Object[] values = new Object[] {setKey};

		KeyedTableModel pm = null;
		try {
			pm = (KeyedTableModel)mx.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		GTable lockedTable = createTableView(model, lockedColumns, pm, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns);
		GTable scrolledTable = createTableView(table, scrolledColumns, pm, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns);
		
		// getConstructor matches declared parameter types exactly. target therefore needs a public
		// constructor declared as (TableModel, the model class, the table class, List), where
		// model and table are the same class after the check above.
		types = new Class[] {TableModel.class, model, table, List.class};
		values = new Object[] {pm, lockedTable, scrolledTable, excludeCmp};
		
		SplitTable pairedTable = null;
		try {
			pairedTable = (SplitTable)target.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		if (_addColumnsAndSort)  addColumnsAndSort(pairedTable);
		if (_addFontSetting)  addFontSetting(pairedTable);
		if (_addForegroundSetting)  addForegroundSetting(pairedTable, grouped, addPriceColor);
		if (_addBackgroundSetting)  addBackgroundSetting(pairedTable, grouped, addPriceColor);
		if (addBsSetting) addBsSetting(pairedTable);
		
		return pairedTable;
	}	

	/**
	 * Like the previous variant, but model is the model class itself and table must be the same
	 * Class as table2. A plain SplitTable is constructed rather than one found through reflection.
	 */
	public static SplitTable createPairedModel(
			Class model,
			Class table,
			Class table2,
			TableDescriptor lockedColumns,
			TableDescriptor scrolledColumns,
			String setKey,
			boolean isConfiguredForFilterAndSort,
			String setKey2,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean _addColumnsAndSort,
			boolean _addFontSetting,
			boolean _addForegroundSetting,
			boolean _addBackgroundSetting,
			boolean grouped,
			boolean addPriceColor,
			boolean addBsSetting,
			List excludeCmp)
	{
		if (table != table2) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}

		Class[] types = new Class[] {String.class};
		Object[] values = new Object[] {setKey};

		KeyedTableModel pm = null;
		try {
			pm = (KeyedTableModel)model.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		GTable lockedTable = createTableView(table, lockedColumns, pm, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns);
		GTable scrolledTable = createTableView(table2, scrolledColumns, pm, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns);
		
		SplitTable pairedTable = new SplitTable(pm, lockedTable, scrolledTable, excludeCmp);
		
		if (_addColumnsAndSort)  addColumnsAndSort(pairedTable);
		if (_addFontSetting)  addFontSetting(pairedTable);
		if (_addForegroundSetting)  addForegroundSetting(pairedTable, grouped, addPriceColor);
		if (_addBackgroundSetting)  addBackgroundSetting(pairedTable, grouped, addPriceColor);
		if (addBsSetting) addBsSetting(pairedTable);
		
		return pairedTable;
	}

	/**
	 * Defaults insert to true, so descriptor columns are added to pm as well as to the table.
	 */
	public static GTable createTableView(
			Class table,
			TableDescriptor columns,
			KeyedTableModel pm,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns) {
		return createTableView(table, columns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, true);
	}
	
	public static GTable createTableView(
			Class model,    
			Class table,
			TableDescriptor columns,
			String keyedViewKey,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns) {
		Class[] types = new Class[] {String.class};
		Object[] values = new Object[] {keyedViewKey};

		KeyedTableModel keyedTableModel = null;
		try {
			keyedTableModel = (KeyedTableModel)model.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		types = new Class[] {TableModel.class, ContainerSettings.class, TextSettings.class};
		values = new Object[] {keyedTableModel, columns.getContainerSettings(), columns.getTextSettings()};

		GTable configurableTable = null;
		try {
			// The table class needs a public constructor declared as (TableModel,
			// ContainerSettings, TextSettings). A constructor declared with KeyedTableModel as its
			// first parameter would not be found.
			configurableTable = (GTable)table.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return initTableView(columns, keyedTableModel, configurableTable, dataStatus, isConfiguredForFilterAndSort, setKey, manageColumns, true);
	}

	/**
	 * Configuration step shared by the reflective builders. It adds every descriptor column to the
	 * table in order, and also to pm when insert is true. It then sets renderer, colors, selection
	 * mode, save separators, the optional settings key and the optional default tabs. With insert
	 * false, the table still receives columns that pm may lack.
	 */
	private static GTable initTableView(
			TableDescriptor columns,
			KeyedTableModel pm,
			GTable configurableTable,
			DataStatus dataStatus,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			boolean manageColumns,
			boolean insert) {
		
		Iterator names = columns.getColumnNames().iterator();
		Iterator indexes = columns.getAlignments().iterator();
		Iterator comps = columns.getComparators().iterator();
		Iterator specs = columns.getColumns().iterator();
		
		while (names.hasNext()) {
			String name = (String)names.next();
			int index = ((Integer)indexes.next()).intValue();
			Comparator cmp = (Comparator)comps.next();
			ColumnInfo spec = (ColumnInfo)specs.next();
			Format format = columns.getFormat(name);
			if (insert) {
				pm.addColumn(name);
			}
			configurableTable.addColumn(spec);
			configurableTable.setColumnAlignment(name, index);
			configurableTable.setSortable(name, cmp);
			configurableTable.setColumnFormatter(name, format);
			configurableTable.setSelectionable(name, true);
			configurableTable.show(name, true);
		}
		
		configurableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();
		configurableTable.setDefaultCellRenderer(renderer);
		
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;
		}
		
		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			configurableTable.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		configurableTable.setDefaultForeground("Table.ForegroundOdd");
		configurableTable.setColorSelectionBackground("Table.SelectedCellBackground");
		configurableTable.setColorSelectionForeground("Table.SelectedCellForeground");

		configurableTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (isConfiguredForFilterAndSort) { 
			
			configurableTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);			
		}

		configurableTable.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		if (setKey != null) configurableTable.setGTableSettings(setKey);

		if (manageColumns) applyDefaults(configurableTable,
					true,
					manageType,
					true);
		return configurableTable;		
	}
	
	/**
	 * Instantiates the model class reflectively with keyedViewKey and appends each header string
	 * as a column, in iterator order.
	 */
	public static KeyedTableModel createColumnTable(Class model, Iterator header, String keyedViewKey) {
		Class[] types = new Class[] {String.class};
		Object[] values = new Object[] {keyedViewKey};

		KeyedTableModel pm = null;
		try {
			pm = (KeyedTableModel)model.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return addColumns(header, pm);
	}
	
	/**
	 * Consumes the iterator. Every element must be a String, or the cast throws
	 * ClassCastException.
	 */
	public static KeyedTableModel addColumns(Iterator header, KeyedTableModel pm) {
		while (header.hasNext()) {
			pm.addColumn((String)header.next());
		}
		return pm;		
	}
	
	public static GTable createTableView(
			Class table,
			TableDescriptor columns,
			KeyedTableModel pm,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean insert)
	{
		Class[] types = new Class[] {TableModel.class, ContainerSettings.class, TextSettings.class};
		Object[] values = new Object[] {pm, columns.getContainerSettings(), columns.getTextSettings()};

		GTable configurableTable = null;
		try {
			configurableTable = (GTable)table.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return initTableView(columns, pm, configurableTable, dataStatus, isConfiguredForFilterAndSort, setKey, manageColumns, insert);
	}

	/**
	 * Looks up the descriptor, then builds a key-value table, passing the three widths through
	 * unchanged.
	 */
	public static GTable createTable(
            String sourceId,
            String factoryId,
            FormModel formModel,
			boolean isConfiguredForFilterAndSort,
			int keyColumnWidth,
			int leftColumnWidth,
			int rightColumnWidth,
            String setKey,
            DataStatus dataStatus,
            boolean manageColumns) {
        TableDescriptor columns = formModel.queryA(sourceId, factoryId);
        if (columns == null) return null;
		
		return createKeyValueTable(
                columns,
				isConfiguredForFilterAndSort,
				keyColumnWidth,
				leftColumnWidth,
				rightColumnWidth,
                setKey,
                dataStatus,
                manageColumns
               );
	}	
	
    /**
     * Transposes the descriptor. Each descriptor column becomes a row whose KEY_COL is the column
     * key and whose LEFT_COL is its title; RIGHT_COL is left empty for values written later
     * through setCellValue or applyMap. The model is keyed by KEY_COL, so rows are found by column
     * key.
     */
    public static GTable createKeyValueTable(
            TableDescriptor columns,
			boolean isConfiguredForFilterAndSort,
			int keyColumnWidth,
			int leftColumnWidth,
			int rightColumnWidth,
            String setKey,
            DataStatus dataStatus,
            boolean manageColumns) {

		KeyedTableModel mergedTableModel = new KeyedTableModel("KEY_COL");
		
		mergedTableModel.addColumn("KEY_COL");
		mergedTableModel.addColumn("LEFT_COL");
		mergedTableModel.addColumn("RIGHT_COL");
		
		GTable table = new GTable(mergedTableModel, columns.getContainerSettings(), columns.getTextSettings());
		
		// Only LEFT_COL and RIGHT_COL get a ColumnInfo; KEY_COL has none. keyColumnWidth sizes
		// LEFT_COL and leftColumnWidth sizes RIGHT_COL, and -1 keeps the default width.
		ColumnInfo keySpec = new ColumnInfo();
		keySpec.setKey("LEFT_COL");
		keySpec.setEntry("");
	    if (keyColumnWidth != -1) keySpec.setWidth(keyColumnWidth);
	    table.addColumn(keySpec);
		
	    ColumnInfo keySpec2 = new ColumnInfo();
		keySpec2.setKey("RIGHT_COL");
		keySpec2.setEntry("");
	    if (leftColumnWidth != -1) keySpec2.setWidth(leftColumnWidth);
	    table.addColumn(keySpec2);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if (rightColumnWidth != -1) table.setAutoResizeMode(rightColumnWidth);
		
		table.setColumnAlignment("LEFT_COL", 2);
		table.setSelectionable("LEFT_COL", false);
		table.show("LEFT_COL", true);
		
		table.setColumnAlignment("RIGHT_COL", 4);
		table.setSelectionable("RIGHT_COL", false);
		table.show("RIGHT_COL", true);		

		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();		
		
		table.setDefaultCellRenderer(renderer);
		
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;			
		}

		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			table.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (isConfiguredForFilterAndSort) { table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); }
		
		Object obj = null;
		// One try block wraps the whole loop, so a TableException from addRow ends row creation
		// there. If the third column fails, only the first two rows exist. Each row's RIGHT_COL is
		// given that column's formatter, keyed by the row key.
		try {
			for (Iterator it = columns.getColumns().iterator(); it.hasNext(); ) {	
				
				ColumnInfo spec = (ColumnInfo)it.next();
				
				String name = spec.getKey();
				String title = spec.getEntry();
				
				table.setFormatter(name, "RIGHT_COL", columns.getFormat(name));
				
				Map values = new HashMap();
				
				values.put("KEY_COL", name);
				values.put("LEFT_COL", title);
				mergedTableModel.addRow(values);
			}
		} catch (TableException te) {
			te.printStackTrace();
		}
		
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		if (setKey != null) table.setGTableSettings(setKey);
		// Key-value tables pass isModifiablesColumn false, so they get no Columns tab; Font,
		// Foreground, Background and Sort are still registered.
		if (manageColumns) applyDefaults(table,
                false,
                manageType,
                true);
		return table;		
	}

	
	/**
	 * Same construction as createKeyValueTable, except that the table is flagged as a key-value
	 * table through setKeyValueTable before any column is added.
	 */
	public static GTable createKeyValueView(
			TableDescriptor columns,
			boolean isConfiguredForFilterAndSort,
			int keyColumnWidth,
			int leftColumnWidth,
			int rightColumnWidth,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns) {
        
        KeyedTableModel mergedTableModel = new KeyedTableModel("KEY_COL");
		
		mergedTableModel.addColumn("KEY_COL");
		mergedTableModel.addColumn("LEFT_COL");
		mergedTableModel.addColumn("RIGHT_COL");
		
		GTable table = new GTable(mergedTableModel, columns.getContainerSettings(), columns.getTextSettings());
		table.setKeyValueTable(true);
		
		ColumnInfo keySpec = new ColumnInfo();
		keySpec.setKey("LEFT_COL");
		keySpec.setEntry("");
	    if (keyColumnWidth != -1) keySpec.setWidth(keyColumnWidth);
	    table.addColumn(keySpec);
		
	    ColumnInfo keySpec2 = new ColumnInfo();
		keySpec2.setKey("RIGHT_COL");
		keySpec2.setEntry("");
	    if (leftColumnWidth != -1) keySpec2.setWidth(leftColumnWidth);
	    table.addColumn(keySpec2);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if (rightColumnWidth != -1) table.setAutoResizeMode(rightColumnWidth);
		
		table.setColumnAlignment("LEFT_COL", 2);
		table.setSelectionable("LEFT_COL", false);
		table.show("LEFT_COL", true);
		
		table.setColumnAlignment("RIGHT_COL", 4);
		table.setSelectionable("RIGHT_COL", false);
		table.show("RIGHT_COL", true);		

		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();		
		
		table.setDefaultCellRenderer(renderer);
		
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;			
		}

		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			table.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (isConfiguredForFilterAndSort) { table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); }
		
		Object obj = null;
		try {
			for (Iterator it = columns.getColumns().iterator(); it.hasNext(); ) {	
				
				ColumnInfo spec = (ColumnInfo)it.next();
				
				String name = spec.getKey();
				String title = spec.getEntry();
				
				table.setFormatter(name, "RIGHT_COL", columns.getFormat(name));
				
				Map values = new HashMap();
				
				values.put("KEY_COL", name);
				values.put("LEFT_COL", title);
				mergedTableModel.addRow(values);
			}
		} catch (TableException te) {
			te.printStackTrace();
		}
		
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		if (setKey != null) table.setGTableSettings(setKey);
		if (manageColumns) applyDefaults(table,
                false,
                manageType,
                true);
		return table;		
	}

	
	/**
	 * Refreshes the stored data of each settings tab already registered on the split table from
	 * its current state, so the dialog opens on current values. Tab keys not listed here are
	 * skipped.
	 */
	public static void applyModelSettings(SplitTable table) {
		
		for (Iterator it = table.getSettingTabNames().iterator(); it.hasNext(); ) {			
			
			String key = (String)it.next();
			
			if (key.equals(FONT_KEY)) {
				saveFontSettings(table);
			} 
			else if (key.equals(BS_KEY)) {
				saveBsSettings(table);
			} 
			else if (key.equals(FOREGROUND_KEY)) {
				// The status entries are offered only when all three connection-status foreground
				// keys are set on the table; if any one is missing, grouped stays false. Likewise,
				// the price entries need all four ask and bid foreground keys.
				Map colors = table.getColorProperties();
				boolean grouped = false;
				if (colors.containsKey("Table.ConnectionWarningCellForeground") && 
					colors.containsKey("Table.ConnectionDownCellForeground") && 
					colors.containsKey("Table.InactiveStatusCellForeground")) {
					grouped = true;
				}
				
				boolean addb = false;
				if (colors.containsKey("Table.AskCellForeground") &&
					colors.containsKey("Table.AskButtonForeground") &&
					colors.containsKey("Table.BidCellForeground") &&
					colors.containsKey("Table.BidButtonForeground")) {
					addb = true;
				}
				applyForegroundColors(grouped, addb, table);
			} else if (key.equals(BACKGROUND_KEY)) {
				// Same test for the background tab, using the background keys. Example: with only
				// two of the four ask and bid background keys present, addb stays false and the
				// dialog lists no ask or bid entries.
				Map colors = table.getColorProperties();
				boolean grouped = false;
				if (colors.containsKey("Table.ConnectionWarningCellBackground") && 
					colors.containsKey("Table.ConnectionDownCellBackground") && 
					colors.containsKey("Table.InactiveStatusCellBackground")) {
					grouped = true;
				}
				
				boolean addb = false;
				if (colors.containsKey("Table.AskCellBackground") &&
					colors.containsKey("Table.AskButtonBackground") &&
					colors.containsKey("Table.BidCellBackground") &&
					colors.containsKey("Table.BidButtonBackground")) {
					addb = true;
				}
				applyBackgroundColors(grouped, addb, table);
				
			} 
			else if (key.equals(COLUMNS_KEY)) {
				
				saveColumnsState(table);
			}
			else if (key.equals(SORT_KEY)) {
				
				saveSortState(table);
			}
		}		
	}
	
	/**
	 * Single-table counterpart of applyModelSettings. The Columns and Sort tabs use the GTable
	 * savers, whose stored data layout differs from the SplitTable savers.
	 */
	public static void applyTableSettings(GTable table) {
		
		for (Iterator it = table.getSettingTabNames().iterator(); it.hasNext(); ) {			
			
			String key = (String)it.next();
			
			if (key.equals(COLUMNS_KEY)) {
				
				saveColumnSettings(table);
			} else if (key.equals(FONT_KEY)) {
				saveFontSettings(table);
			} else if (key.equals(SORT_KEY)) {
				saveSortSettings(table);
			} else if (key.equals(BS_KEY)) {
				saveBsSettings(table);
			} else if (key.equals(FOREGROUND_KEY)) {
				Map colors = table.getColorProperties();
				boolean grouped = false;
				if (colors.containsKey("Table.ConnectionWarningCellForeground") && 
					colors.containsKey("Table.ConnectionDownCellForeground") && 
					colors.containsKey("Table.InactiveStatusCellForeground")) {
					grouped = true;
				}
				
				boolean al = false;
				if (colors.containsKey("Table.AskCellForeground") &&
					colors.containsKey("Table.AskButtonForeground") &&
					colors.containsKey("Table.BidCellForeground") &&
					colors.containsKey("Table.BidButtonForeground")) {
					al = true;
				}
				applyForegroundColors(grouped, al, table);
			} else if (key.equals(BACKGROUND_KEY)) {
				Map colors = table.getColorProperties();
				boolean grouped = false;
				if (colors.containsKey("Table.ConnectionWarningCellBackground") && 
					colors.containsKey("Table.ConnectionDownCellBackground") && 
					colors.containsKey("Table.InactiveStatusCellBackground")) {
					grouped = true;
				}
				
				boolean al = false;
				if (colors.containsKey("Table.AskCellBackground") &&
					colors.containsKey("Table.AskButtonBackground") &&
					colors.containsKey("Table.BidCellBackground") &&
					colors.containsKey("Table.BidButtonBackground")) {
					al = true;
				}
				applyBackgroundColors(grouped, al, table);
				
			} 
		}		
	}
	
	/**
	 * Registers an optional Columns tab, then Font, Foreground and Background, then an optional
	 * Sort tab. The ask and bid color entries and the BS tab are never added from here.
	 */
	public static void applyDefaults(
		GTable table,
		boolean isModifiablesColumn,
		boolean grouped,
		boolean sorted) {
		configureSettings(table, isModifiablesColumn, grouped, sorted, false, false);
	}
	
	/**
	 * Registers a lone Font tab on the split table and stores the locked table's current font as
	 * its data.
	 */
	public static void addFontSetting(SplitTable table) {
		List keys = new ArrayList();
		keys.add(TableFactory.FONT_KEY);
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString(TableFactory.FONT_NAME_LABEL));
		
		List valueEditors = new ArrayList();
		valueEditors.add(FontOptionPanel.class.getName());
		
		table.addSettingsController(keys, names, valueEditors);
		
		saveFontSettings(table);
	}
	
	/**
	 * al selects the ask and bid color entries; the createPairedModel and createKeyedView builders
	 * pass addPriceColor into it.
	 */
	private static void addForegroundSetting(SplitTable table, boolean grouped, boolean al) {
		List keys = new ArrayList();
		keys.add(TableFactory.FOREGROUND_KEY);
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString(TableFactory.FOREGROUND_NAME_LABEL));
		
		List valueEditors = new ArrayList();
		valueEditors.add(ColorSettingsItem.class.getName());
		
		table.addSettingsController(keys, names, valueEditors);
		
		applyForegroundColors(grouped, al, table);
	}
	
	private static void addBackgroundSetting(SplitTable table, boolean grouped, boolean al) {
		List keys = new ArrayList();
		keys.add(TableFactory.BACKGROUND_KEY);
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString(TableFactory.BACKGROUND_NAME_LABEL));
		
		List valueEditors = new ArrayList();
		valueEditors.add(ColorSettingsItem.class.getName());
		
		table.addSettingsController(keys, names, valueEditors);
		
		applyBackgroundColors(grouped, al, table);
	}

	/**
	 * The tab is always registered, but its data is stored only when the scrollable table
	 * implements ValueMapProvider.
	 */
	private static void addBsSetting(SplitTable table) {
		List keys = new ArrayList();
		keys.add(TableFactory.BS_KEY);
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString(TableFactory.BS_NAME_LABEL));
		
		List valueEditors = new ArrayList();
		valueEditors.add(TableSettingsPanel.class.getName());
		
		table.addSettingsController(keys, names, valueEditors);
		
		saveBsSettings(table);
	}

	/**
	 * The three lists are positional: entry i of keys, names and valueEditors describes the same
	 * tab, so each optional tab is added to all three under the same condition. Example:
	 * isModifiablesColumn false, sorted true and addBsSetting false give the keys Font,
	 * Foreground, Background, Sort and the editors FontOptionPanel, ColorSettingsItem,
	 * ColorSettingsItem, SampleDataPage.
	 */
	public static void configureSettings(
		GTable table,
		boolean isModifiablesColumn,
		boolean grouped,
		boolean sorted,
		boolean al,
		boolean addBsSetting) {
		
		List keys = new ArrayList();
		if (isModifiablesColumn) keys.add(TableFactory.COLUMNS_KEY);
		keys.add(TableFactory.FONT_KEY);
		keys.add(TableFactory.FOREGROUND_KEY);
		keys.add(TableFactory.BACKGROUND_KEY);
		
		if (sorted) keys.add(TableFactory.SORT_KEY);
		if (addBsSetting) keys.add(TableFactory.BS_KEY);			
			
		List names = new ArrayList();
		if (isModifiablesColumn) names.add(ResourceBundleRegistry.getString(TableFactory.COLUMNS_NAME_LABEL));
		names.add(ResourceBundleRegistry.getString(TableFactory.FONT_NAME_LABEL));
		names.add(ResourceBundleRegistry.getString(TableFactory.FOREGROUND_NAME_LABEL));
		names.add(ResourceBundleRegistry.getString(TableFactory.BACKGROUND_NAME_LABEL));
		if (sorted)  names.add(ResourceBundleRegistry.getString(TableFactory.SORT_NAME_LABEL));
		if (addBsSetting) names.add(ResourceBundleRegistry.getString(TableFactory.BS_NAME_LABEL));
			
		List valueEditors = new ArrayList();
		if (isModifiablesColumn) valueEditors.add(ColumnOptionPanel.class.getName());
		valueEditors.add(FontOptionPanel.class.getName());
		valueEditors.add(ColorSettingsItem.class.getName());
		valueEditors.add(ColorSettingsItem.class.getName());
		if (sorted)  valueEditors.add(SampleDataPage.class.getName());
		if (addBsSetting) valueEditors.add(SettingsEditor.class.getName());
			
		table.addSettingsController(keys, names, valueEditors);
		
		// Each registered tab then gets its initial data. The same al flag controls the ask and
		// bid entries on both color tabs.
		if (isModifiablesColumn) saveColumnSettings(table);
		saveFontSettings(table);
		applyForegroundColors(grouped, al, table);
		applyBackgroundColors(grouped, al, table);
		if (sorted)  saveSortSettings(table);
		if (addBsSetting) saveBsSettings(table);
	}

	/**
	 * Maps dialog label text to a color-property key and stores it, together with the table's
	 * current colors, as a two-element array under the Background tab. Because it is a HashMap,
	 * labels have no fixed order, and two labels that resolve to the same text keep only the later
	 * key.
	 */
	private static void applyBackgroundColors(boolean grouped, boolean al, GTable table) {
		
		Map backgrounds = new HashMap();
		backgrounds.put(ResourceBundleRegistry.getString(DEFAULT_ODD_ROWS_LABEL), "Table.BackgroundOdd");
		backgrounds.put(ResourceBundleRegistry.getString(DEFAULT_EVEN_ROWS_LABEL), "Table.BackgroundEven");
		backgrounds.put(ResourceBundleRegistry.getString(SELECTED_CELL_BACK_LABEL), "Table.SelectedCellBackground");
		
		if (grouped) {
			backgrounds.put(INSTR_INACTIVE_LABEL, "Table.InactiveStatusCellBackground");
			backgrounds.put(CONN_WARN_LABEL, "Table.ConnectionWarningCellBackground");
			backgrounds.put(CONN_DOWN_LABEL, "Table.ConnectionDownCellBackground");
		}
		
		if (al) {
			backgrounds.put(BACK_ASK_LABEL, "Table.AskCellBackground");
			backgrounds.put(BACK_BID_LABEL, "Table.BidCellBackground");
			backgrounds.put(BACK_BUT_ASK_LABEL, "Table.AskButtonBackground");
			backgrounds.put(BACK_BUT_BID_LABEL, "Table.BidButtonBackground");
		}
		Object[] data = new Object[] {backgrounds, table.getColorProperties()};
		
		table.setSettingObjects(TableFactory.BACKGROUND_KEY, data);
	}
	
	/**
	 * Same label mapping for a SplitTable. The overload is chosen by the declared type of the
	 * table argument.
	 */
	private static void applyBackgroundColors(boolean grouped, boolean al, SplitTable table) {
		
		Map backgrounds = new HashMap();
		backgrounds.put(ResourceBundleRegistry.getString(DEFAULT_ODD_ROWS_LABEL), "Table.BackgroundOdd");
		backgrounds.put(ResourceBundleRegistry.getString(DEFAULT_EVEN_ROWS_LABEL), "Table.BackgroundEven");
		backgrounds.put(ResourceBundleRegistry.getString(SELECTED_CELL_BACK_LABEL), "Table.SelectedCellBackground");
		
		if (grouped) {
			backgrounds.put(INSTR_INACTIVE_LABEL, "Table.InactiveStatusCellBackground");
			backgrounds.put(CONN_WARN_LABEL, "Table.ConnectionWarningCellBackground");
			backgrounds.put(CONN_DOWN_LABEL, "Table.ConnectionDownCellBackground");
		}
		
		if (al) {
			backgrounds.put(BACK_ASK_LABEL, "Table.AskCellBackground");
			backgrounds.put(BACK_BID_LABEL, "Table.BidCellBackground");
			backgrounds.put(BACK_BUT_ASK_LABEL, "Table.AskButtonBackground");
			backgrounds.put(BACK_BUT_BID_LABEL, "Table.BidButtonBackground");
		}
		Object[] data = new Object[] {backgrounds, table.getColorProperties()};
		
		table.setSettingObjects(TableFactory.BACKGROUND_KEY, data);
	}
	
	/**
	 * The foreground tab has one default-row entry mapped to Table.ForegroundOdd, the key the
	 * create* methods also set as the default foreground, plus the selected-cell entry. grouped
	 * and al add the same optional groups as on the background tab.
	 */
	private static void applyForegroundColors(boolean grouped, boolean al, GTable table) {

		Map foregrounds = new HashMap();
		foregrounds.put(ResourceBundleRegistry.getString(DEFAULT_ITEM_LABEL), "Table.ForegroundOdd");
		foregrounds.put(ResourceBundleRegistry.getString(SELECTED_CELL_FORE_LABEL), "Table.SelectedCellForeground");
		
		if (grouped) {
			foregrounds.put(INSTR_INACTIVE_LABEL, "Table.InactiveStatusCellForeground");
			foregrounds.put(CONN_WARN_LABEL, "Table.ConnectionWarningCellForeground");
			foregrounds.put(CONN_DOWN_LABEL, "Table.ConnectionDownCellForeground");
		}
		if (al) {
			foregrounds.put(FORE_ASK_LABEL, "Table.AskCellForeground");
			foregrounds.put(FORE_BID_LABEL, "Table.BidCellForeground");
			foregrounds.put(FORE_BUT_ASK_LABEL, "Table.AskButtonForeground");
			foregrounds.put(FORE_BUT_BID_LABEL, "Table.BidButtonForeground");
		}
		
		Object[] data = new Object[] {foregrounds, table.getColorProperties()};
		
		table.setSettingObjects(TableFactory.FOREGROUND_KEY, data);
	}
	
	private static void applyForegroundColors(boolean grouped, boolean al, SplitTable table) {
		Map foregrounds = new HashMap();
		foregrounds.put(ResourceBundleRegistry.getString(DEFAULT_ITEM_LABEL), "Table.ForegroundOdd");
		foregrounds.put(ResourceBundleRegistry.getString(SELECTED_CELL_FORE_LABEL), "Table.SelectedCellForeground");
		
		if (grouped) {
			foregrounds.put(INSTR_INACTIVE_LABEL, "Table.InactiveStatusCellForeground");
			foregrounds.put(CONN_WARN_LABEL, "Table.ConnectionWarningCellForeground");
			foregrounds.put(CONN_DOWN_LABEL, "Table.ConnectionDownCellForeground");
		}
		if (al) {
			foregrounds.put(FORE_ASK_LABEL, "Table.AskCellForeground");
			foregrounds.put(FORE_BID_LABEL, "Table.BidCellForeground");
			foregrounds.put(FORE_BUT_ASK_LABEL, "Table.AskButtonForeground");
			foregrounds.put(FORE_BUT_BID_LABEL, "Table.BidButtonForeground");
		}
		
		Object[] data = new Object[] {foregrounds, table.getColorProperties()};
		
		table.setSettingObjects(TableFactory.FOREGROUND_KEY, data);		
	}

	/**
	 * Sort tab data has four elements: the sortable column names, the sortable columns, the
	 * special sort data and a preset slot.
	 */
	private static void saveSortSettings(GTable table) {
		Object[] data = new Object[] {
				table.getSortableColumnNames(),
				table.getSortableColumns(),
				table.getSpecialSortData(),
				// The table keeps no chosen preset: the sort page starts at its first.
				null
		};
		
		table.setSettingObjects(TableFactory.SORT_KEY, data);
	}
	
	/**
	 * The BS data comes from the scrollable table only. If that table does not implement
	 * ValueMapProvider, no data is stored.
	 */
	private static void saveBsSettings(SplitTable table) {
		Object obj = null;
		GTable st = table.getScrollableTable();
		
		if (st instanceof  ValueMapProvider) {
			ValueMapProvider rms =  (ValueMapProvider)st;
			Object[] data = new Object[] {rms.getValues()};
			table.setSettingObjects(TableFactory.BS_KEY, data);
		}
	}
	
	/**
	 * Casts without checking, so a GTable that does not implement ValueMapProvider throws
	 * ClassCastException here. configureSettings should therefore receive addBsSetting true only
	 * for such tables.
	 */
	private static void saveBsSettings(GTable table) {
		ValueMapProvider rms =  (ValueMapProvider)table;
		Object[] data = new Object[] {rms.getValues()};
		
		table.setSettingObjects(TableFactory.BS_KEY, data);
	}
	
	/**
	 * The split table's font tab reads the locked table's font; the scrolled table's font is not
	 * consulted.
	 */
	private static void saveFontSettings(SplitTable table) {
		Object[] data = new Object[] {table.getLockedTable().getFont()};
		table.setSettingObjects(TableFactory.FONT_KEY, data);
	}
	
	private static void saveFontSettings(GTable table) {
		Object[] data = new Object[] {table.getFont()};
		table.setSettingObjects(TableFactory.FONT_KEY, data);
	}

	/**
	 * Gives the filter panel registered under var its data array, with header at element 0 and
	 * header2 at element 1.
	 */
	public static void addSettingEntry(List header, String header2, String var, FilterManager runner) {
		
		Object[] values = new Object[] {header, header2};
		
		runner.setPanelObjects(var, values);
	}
	
	/**
	 * Range panel data is min, max and the name var, stored under var2. formatDoubleSetting and
	 * formatIntegerSetting later read elements 0 and 1 back.
	 */
	public static void addDoubleRange(Double min, Double max, String var, String var2, FilterManager runner) {
		
		Object[] values = new Object[] {min, max, var};
		
		runner.setPanelObjects(var2, values);
	}
	
	/**
	 * Date range data is min, max, the comparator and var; formatDateSetting reads back only the
	 * first two.
	 */
	public static void addDateRange(Date min, Date max, Comparator cmp, String var, String var2, FilterManager runner) {
		
		Object[] values = new Object[] {min, max, cmp, var};
		
		runner.setPanelObjects(var2, values);
	}
	
	/**
	 * The order here is selection, var, bodyArea, which puts the selection at element 0, where
	 * formatListSetting and formatStringListSetting read it.
	 */
	public static void addListPair(List selection, List bodyArea, String var, String var2, FilterManager runner) {
		
		Object[] values = new Object[] {selection, var, bodyArea};
		
	    runner.setPanelObjects(var2, values);
	}

	/**
	 * For each market under the parent tool, collects that market's ISIN, Symbol and Description
	 * field lists into three maps keyed by market name. It then stores selection, the three maps
	 * and var under var2. A market name that appears twice overwrites its earlier lists.
	 */
	public static void addInstrumentSettings(List selection, String var, String var2, FilterManager runner, ToolIdentifier parent) {
		MarketService model = ToolInstance.service;
		Map descriptions = new HashMap();
		Map names = new HashMap();
		Map instrumentIds = new HashMap();
		
		List markets = model.getChildrenList(parent.getToolId());
		
		for (int i = 0; i < markets.size(); i++) {
			String id = ((Market)markets.get(i)).marketName;
			
			List instrumentId = model.getFieldValues(id, "ISIN");
			List name = model.getFieldValues(id, "Symbol");
			List description = model.getFieldValues(id, "Description");
			
			instrumentIds.put(id, instrumentId);
			names.put(id, name);
			descriptions.put(id, description);
		}
			
		Object[] values = new Object[] {selection, instrumentIds, names, descriptions, var};
		runner.setPanelObjects(var2, values);
	}
	
	private static void saveColumnSettings(GTable table) {
		Object[] data = new Object[] {table.getColumns(), table.getHiddenColumns(), table.getColumns()};
		table.setSettingObjects(TableFactory.COLUMNS_KEY, data);
	}
	
	/**
	 * Example, with E, C and S standing for Constants.equalChar, commaChar and semicolonChar:
	 * active keys A and B give activeTab E A C B C S, with every key followed by C and the order
	 * following the Set. No active keys give activeTab E S, which loadSettings skips as empty.
	 */
	public static List saveActiveTab(List data, FilterManager st) {
		StringBuffer b = new StringBuffer();
		b.append(ACTIVE_TAB_KEY).append(Constants.equalChar);
		
		Set activeKeys = st.getActiveKeys();
		for (Iterator it = activeKeys.iterator(); it.hasNext(); ) {
			b.append((String)it.next()).append(Constants.commaChar);
		}
		
		b.append(Constants.semicolonChar);
		data.add(b.toString());
		
		return data;
	}
	
	/**
	 * The status line ends without a semicolon, and loadSettings relies on that to recognise it as
	 * the status line.
	 */
	public static List saveFilterStatus(List data, FilterManager st) {
		StringBuffer b = new StringBuffer();
		
		String status = st.isActiveSelected() ? OFF_VALUE : ON_VALUE;
		b.append(FILTER_STATUS_KEY).append(Constants.equalChar).append(status);
		data.add(b.toString());
		
		return data;
	}
	
	public static void saveDoubleSetting(List data, FilterManager st, String var) {
		
		Object[] values = (Object[])st.getAllObjects().get(var);
		formatDoubleSetting(var, values, data);
	}
		
	/**
	 * Writes var E min D max C S, with D for Constants.dotChar and the other letters as in
	 * saveActiveTab. StringBuffer appends a null bound as the text null, which parseDoubleRange
	 * fails to parse and turns back into null, so an open bound survives a round trip.
	 */
	public static void formatDoubleSetting(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);
		
		Double min = (Double)values[0];
		Double max = (Double)values[1];
		buf.append(min).append(Constants.dotChar).append(max).append(Constants.commaChar);
		
		buf.append(Constants.semicolonChar);
		data.add(buf.toString());
	}
	
	public static void saveIntegerSetting(List data, FilterManager st, String var) {
		
		Object[] values = (Object[])st.getAllObjects().get(var);
		formatIntegerSetting(var, values, data);
	}
		
	/**
	 * Same layout as formatDoubleSetting; parseIntegerRange reads it back, and a null bound again
	 * returns as null.
	 */
	public static void formatIntegerSetting(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);
		
		Integer min = (Integer)values[0];
		Integer max = (Integer)values[1];
		buf.append(min).append(Constants.dotChar).append(max).append(Constants.commaChar);
		
		buf.append(Constants.semicolonChar);
		data.add(buf.toString());
	}
	
	public static void saveListSetting(List data, FilterManager st, String var) {
		
		Object[] values = (Object[])st.getAllObjects().get(var);
		formatListSetting(var, values, data);
	}
		
	/**
	 * Each selected String is followed by a comma, and the list at element 0 must hold Strings. An
	 * empty selection writes var E S, which loadSettings skips.
	 */
	public static void formatListSetting(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);
		
		List selection = (List)values[0];
		for (Iterator it = selection.iterator(); it.hasNext(); ) {
			String value = (String)it.next();
			buf.append(value).append(Constants.commaChar);
		}
		buf.append(Constants.semicolonChar);
		
		data.add(buf.toString());
	}
	
	/**
	 * Reduces each selected pair of Instrument and extra value to market, instrument id and the
	 * extra value, then appends the lines DataConverter.encode produces. resolveInstruments
	 * performs the reverse lookup.
	 */
	public static void saveInstrumentList(List data, FilterManager st, String var) {
		Object[] values = (Object[])st.getAllObjects().get(var);
		
		List selection = (List)values[0];
		List newSelection = new ArrayList();
		for (int i = 0; i < selection.size(); i++) {
			Object[] instrument = (Object[])selection.get(i);
			Instrument instr = (Instrument)instrument[0];
			Object[] row = new Object[] { 
					instr.getProperty("Market"), 
					instr.getProperty("InstrumentID"),
					instrument[1]
					};
			newSelection.add(row);
		}
		data.addAll(DataConverter.encode(newSelection));
	}
	
	public static void saveInstrumentLines(List data, FilterManager st, String var) {
		Object[] values = (Object[])st.getAllObjects().get(var);
		
		formatInstrumentLines(var, values, data);
	}
	
	/**
	 * Writes market D instrument id C for each instrument, using Constants.dotChar and commaChar,
	 * and parseInstruments reads that form back.
	 */
	public static void formatInstrumentLines(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);
		
		List selection = (List)values[0];

		for (Iterator it = selection.iterator(); it.hasNext(); ) {
			Instrument instr = (Instrument)it.next();
			
			buf.append(instr.getProperty("Market")).append(Constants.dotChar).append(instr.getProperty("InstrumentID")).append(Constants.commaChar);
			
			// split long selections into several lines
			if (buf.length() > 1000) {
				// The length check runs after each append, so a line can pass 1000 characters by
				// one entry. Every chunk repeats var E and ends with S, giving a complete line in
				// the usual format. If the split happens on the last instrument, the trailing line
				// is var E S, which loadSettings skips.
				buf.append(Constants.semicolonChar);
				data.add(buf.toString());
				buf = new StringBuffer();
				buf.append(var).append(Constants.equalChar);
			}
		}
		
		buf.append(Constants.semicolonChar);
		data.add(buf.toString());
	}
	
	public static List splitLines(String value) {
		return PropertyParser.split(value, Constants.commaChar);
	}
	
	/**
	 * A HashSet collects the items, so duplicates collapse and the original order is lost.
	 */
	public static Set parseSet(String value) {
		Iterator it = PropertyParser.split(value, Constants.commaChar).iterator();
		Set data = new HashSet();
		while (it.hasNext()) {
			String item = (String)it.next();
			data.add(item);
		}
		
		return data;
	}
	
	/**
	 * Takes the text up to the first comma and splits it at the first Constants.dotChar. Each
	 * bound is parsed on its own, so an unparseable min still leaves max set. Text with no comma
	 * or no dot returns two nulls.
	 */
	public static Double[] parseDoubleRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Double[] values = new Double[2];
		
		if (index != -1) {

			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			
			if (index2 != -1) {
				try {
					values[0] = Double.valueOf(value.substring(0, index2));
				} catch (NumberFormatException nfe) {}
				
				try {
					values[1] = Double.valueOf(value.substring(index2 + 1));
				} catch (NumberFormatException nfe) {}
			}
		}
		
		return values;
	}

	/**
	 * Same layout as parseDoubleRange. Decimals or values beyond the int range make
	 * Integer.valueOf fail, and that bound stays null.
	 */
	public static Integer[] parseIntegerRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Integer[] values = new Integer[2];
		
		if (index != -1) {

			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			
			if (index2 != -1) {
				try {
					values[0] = Integer.valueOf(value.substring(0, index2));
				} catch (NumberFormatException nfe) {}
				
				try {
					values[1] = Integer.valueOf(value.substring(index2 + 1));
				} catch (NumberFormatException nfe) {}
			}
		}
		
		return values;
	}
	
	/**
	 * Each decoded row must hold market, instrument id and the extra value. Rows whose instrument
	 * is no longer found are dropped, so the result can be shorter than the saved list.
	 */
	public static List resolveInstruments(List lines) {
		List rows = (List)DataConverter.decode(lines);
			
		List newSelection = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Object[] values = (Object[])rows.get(i);
			Instrument instr = ToolInstance.service.findByInstrumentId((String)values[0], (String)values[1]);
			if (instr != null) {
				Object[] row = new Object[] {instr, values[2]};
				newSelection.add(row);
			}
		}
		return newSelection;
	}
	
	/**
	 * Items without a Constants.dotChar, or naming an unknown instrument, are skipped. The split
	 * at the first dot makes everything after it the instrument id.
	 */
	public static List parseInstruments(String value) {
		Iterator it = PropertyParser.split(value, Constants.commaChar).iterator();
		
		List selection = new ArrayList();
		
		while (it.hasNext()) {
			String item = (String)it.next();
			
			int index = item.indexOf(Constants.dotChar);
			
			if (index != -1) {
				Instrument instr = ToolInstance.service.findByInstrumentId(item.substring(0, index), item.substring(index + 1));
				
				if (instr != null) {
					selection.add(instr);
				}
			}
		}
		
		return selection;
	}
	
	public static void saveDateSetting(List data, FilterManager st, String var) {
		
		Object[] values = (Object[])st.getAllObjects().get(var);
		formatDateSetting(var, values, data);
	}

	/**
	 * Null bounds become empty text, which the parse*Range methods read back as null. Both bounds
	 * use one pattern that includes milliseconds, and parseTimeRange relies on the date part
	 * taking the first 11 characters.
	 */
	public static void formatDateSetting(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);

		Date date = (Date)values[0];
		Date date2 = (Date)values[1];

		SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

		String date3 = "";
		if (date != null) date3 = ft.format(date);

		String date4 = "";
		if (date2 != null) date4 = ft.format(date2);

		buf.append(date3).append(Constants.dotChar).append(date4).append(Constants.commaChar);

		buf.append(Constants.semicolonChar);
		data.add(buf.toString());
	}
	
	public static void saveStringListSetting(List data, FilterManager st, String var) {
		
		Object[] values = (Object[])st.getAllObjects().get(var);
		formatStringListSetting(var, values, data);
	}

	public static void formatStringListSetting(String var, Object[] values, List data) {
		StringBuffer buf = new StringBuffer();
		buf.append(var).append(Constants.equalChar);
		
		List selection = (List)values[0];
		for (Iterator it = selection.iterator(); it.hasNext(); ) {
			String value = (String)it.next();
			buf.append(value).append(Constants.commaChar);
		}
		buf.append(Constants.semicolonChar);
		
		data.add(buf.toString());
	}

	public static List splitRecords(String value) {
		return PropertyParser.split(value, Constants.commaChar);
	}
	
	public static Date[] parseDateTimeRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Date[] values = new Date[2];
		
		if (index != -1) {
			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			if (index2 == -1) return values;
			SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			
			String date = value.substring(0, index2);
			String date2 = value.substring(index2 + 1);
			
			// If either bound fails with the year-first pattern, both are retried with the
			// day-first pattern. When that retry fails on the first bound, values[0] keeps what
			// the first pattern produced and values[1] stays null.
			try {
				values[0] = (date != null && date.length() != 0) ? ft.parse(date) : null;
				values[1] = (date2 != null && date2.length() != 0) ? ft.parse(date2) : null;
			} catch (ParseException pe2) {
				try {
					ft.applyPattern("dd/MM/yyyy HH:mm:ss.SSS");
					values[0] = (date != null && date.length() != 0) ? ft.parse(date) : null;
					values[1] = (date2 != null && date2.length() != 0) ? ft.parse(date2) : null;
				} catch (ParseException pe3) {}
			}
		}
		return values;
	}
	
	/**
	 * Empty halves become null on the first attempt. The fallback parses both halves with no empty
	 * check, so an empty half raises ParseException there, and the array keeps whatever the first
	 * attempt set.
	 */
	public static Date[] parseDateRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Date[] values = new Date[2];
		
		if (index != -1) {
			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			if (index2 == -1) return values;
			SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd");
			try {
				if (!value.substring(0, index2).equals("")) {
					values[0] = ft.parse(value.substring(0, index2));
				} else {
					values[0] = null;
				}
				
				if (!value.substring(index2 + 1).equals("")) {
					values[1] = ft.parse(value.substring(index2 + 1));
				} else {
					values[1] = null;
				}
			} catch (ParseException pe2) {
				try {
					ft.applyPattern("dd/MM/yyyy");
					values[0] = ft.parse(value.substring(0, index2));
					values[1] = ft.parse(value.substring(index2 + 1));
				} catch (ParseException pe3) {}
			}
		}
		return values;
	}

	/**
	 * Same steps as parseDateRange, using a year-month pattern first and a month-year pattern as
	 * the fallback.
	 */
	public static Date[] parseMonthRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Date[] values = new Date[2];
		
		if (index != -1) {
			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			if (index2 == -1) return values;
			SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM");
			try {
				if (!value.substring(0, index2).equals("")) {
					values[0] = ft.parse(value.substring(0, index2));
				} else {
					values[0] = null;
				}
				
				if (!value.substring(index2 + 1).equals("")) {
					values[1] = ft.parse(value.substring(index2 + 1));
				} else {
					values[1] = null;
				}
			} catch (ParseException pe2) {
				try {
					ft.applyPattern("MM/yyyy");
					values[0] = ft.parse(value.substring(0, index2));
					values[1] = ft.parse(value.substring(index2 + 1));
				} catch (ParseException pe3) {}
			}
		}
		return values;
	}
	
	public static Date[] parseTimeRange(String value) {
		int index = value.indexOf(Constants.commaChar);
		Date[] values = new Date[2];
		
		if (index != -1) {
			value = value.substring(0, index);
			int index2 = value.indexOf(Constants.dotChar);
			if (index2 == -1) return values;
			SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");
			String date = value.substring(0, index2);
			String date2 = value.substring(index2 + 1);
			
			try {
				// The first attempt drops the first 11 characters, the length of the date part and
				// space that formatDateSetting writes, and parses the time after them. A half
				// shorter than 11 characters makes substring throw, which the catch of Exception
				// routes to the retry on the whole half.
				values[0] = (date != null && date.length() != 0) ? ft.parse(date.substring(11)) : null;
				values[1] = (date2 != null && date2.length() != 0) ? ft.parse(date2.substring(11)) : null;
			} catch (Exception pe2) {
				try {
					ft.applyPattern("HH:mm:ss");
					values[0] = (date != null && date.length() != 0) ? ft.parse(date) : null;
					values[1] = (date2 != null && date2.length() != 0) ? ft.parse(date2) : null;
				} catch (ParseException pe3) {}
			}
		}
		return values;
	}

	/**
	 * Continues with grouped true and forKeyedData true.
	 */
	public static void configureView(
		SplitTable table,            
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler, 
		BsbCellEditor optionEditor) {
		configureView(table, optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor, true);
	}
	
	public static void configureView(
			SplitTable table,            
			BaseTreeTable optionTable,
			String settingsIdentifier, 
			BsbTableData bsbData, 
			BsbListener bsbHandler, 
			BsbCellEditor optionEditor) {
			configureView(table, optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor, true);
	}

	public static void configureView(
		SplitTable table,            
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler, 
		BsbCellEditor optionEditor,
		boolean grouped) {
		configureView(table, optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor, grouped, true);
	}
	
	/**
	 * Uses one BsbCellEditor as both renderer and editor of the settingsIdentifier column, giving
	 * it the data and listener before the table becomes editable. Colors come from defaultColors
	 * rather than from a descriptor. With forKeyedData, applyModelSettings refreshes the split
	 * table's tabs; otherwise they keep their earlier data.
	 */
	public static void configureView(
		SplitTable table,            
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler, 
		BsbCellEditor optionEditor,
		boolean grouped,
		boolean forKeyedData) {
		
		optionTable.setColumnCellRenderer(settingsIdentifier, optionEditor);
		optionEditor.setBsbTableData(bsbData);
		optionEditor.addBsbListener(bsbHandler);
		
		optionTable.setEditable(true);
		
		optionTable.setColumnEditor(null, settingsIdentifier, grouped, optionEditor);
		
		for (Iterator it = defaultColors.keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			optionTable.setColorProperty(highlightId, (Color)defaultColors.get(highlightId));
		}
		
		if (forKeyedData) applyModelSettings(table);
	}
	
	/**
	 * Tree counterpart: installs the editor through putCellEditor instead of setColumnEditor and
	 * always refreshes the split table's settings tabs.
	 */
	public static void configureView(
			SplitTable table,            
			BaseTreeTable optionTable,
			String settingsIdentifier, 
			BsbTableData bsbData, 
			BsbListener bsbHandler, 
			BsbCellEditor optionEditor,
			boolean grouped) {
			
			optionTable.setColumnCellRenderer(settingsIdentifier, optionEditor);
			optionEditor.setBsbTableData(bsbData);
			optionEditor.addBsbListener(bsbHandler);
			
			optionTable.setEditable(true);
			optionTable.putCellEditor(null, settingsIdentifier, grouped, optionEditor);
			
			for (Iterator it = defaultColors.keySet().iterator(); it.hasNext(); ) {
				String highlightId = (String)it.next();
				optionTable.setColorProperty(highlightId, (Color)defaultColors.get(highlightId));
			}
			
			applyModelSettings(table);
		}

	/**
	 * Creates a BsbCellEditor bound to the option table, then continues with grouped true and
	 * forKeyedData true.
	 */
	public static void configureView(
		SplitTable table, 
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler) {
		
		BsbCellEditor optionEditor = new BsbCellEditor(optionTable);
		configureView(table, optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor);
	}
	
	public static void configureView(
			SplitTable table, 
			BaseTreeTable optionTable,
			String settingsIdentifier, 
			BsbTableData bsbData, 
			BsbListener bsbHandler) {
			
			BsbCellEditor optionEditor = new BsbCellEditor(optionTable);
			configureView(table, optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor);
		}
	
	/**
	 * Same wiring for a standalone table, whose own tabs are then refreshed by applyTableSettings.
	 */
	public static void configureView(
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler, 
		BsbCellEditor optionEditor,
		boolean grouped) {
		
		optionTable.setColumnCellRenderer(settingsIdentifier, optionEditor);
		optionEditor.setBsbTableData(bsbData);
		optionEditor.addBsbListener(bsbHandler);
		
		optionTable.setEditable(true);
		
		optionTable.setColumnEditor(null, settingsIdentifier, grouped, optionEditor);
		
		for (Iterator it = defaultColors.keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			optionTable.setColorProperty(highlightId, (Color)defaultColors.get(highlightId));
		}
		
		applyTableSettings(optionTable);
	}
	
	public static void configureView(
		ConfigurableTable optionTable,
		String settingsIdentifier, 
		BsbTableData bsbData, 
		BsbListener bsbHandler) {
		
		// Creates a BsbCellEditor bound to the option table and continues with grouped true.
		BsbCellEditor optionEditor = new BsbCellEditor(optionTable);
		configureView(optionTable, settingsIdentifier, bsbData, bsbHandler, optionEditor);
	}

	/**
	 * Continues with grouped true; var2 is the column identifier and bsbHandler the table data, as
	 * in the other overloads.
	 */
	public static void configureView(ConfigurableTable optionTable, String var2, BsbTableData bsbHandler, BsbListener positionsMonitor, BsbCellEditor optionEditor) {
		configureView(optionTable, var2, bsbHandler, positionsMonitor, optionEditor, true);
	}
	
	/**
	 * The sortable lists are copied into new ArrayLists, so later changes on the table do not
	 * alter the stored data, and a null column-model state becomes an empty list. The sort columns
	 * are read from the scrollable table.
	 */
	public static void saveSortState(final SplitTable table) {
		Object[] values = new Object[] {
				 new ArrayList(table.getScrollableTable().getSortableColumnNames()),
				 new ArrayList(table.getScrollableTable().getSortableColumns()),
				 new ArrayList(){{List state = table.getColumnModelState(); if (state != null) addAll(state);}},
				 null
		};
		
		table.setSettingObjects(TableFactory.SORT_KEY, values);
	}

	/**
	 * Stores eight elements: locked columns, then order and names for table 0, scrollable columns,
	 * then order and names for table 1, the disabled columns, and a last list. For a
	 * SplitTreeTable that last list holds the scrollable tree column name and then the locked one;
	 * other split tables store it empty.
	 */
	public static void saveColumnsState(SplitTable table) {
		Object[] data = new Object[] {
				table.getLockedColumns(),
				table.getColumnsOrder(0),
				table.getColumnNames(0),
				table.getScrollableColumns(),
				table.getColumnsOrder(1),
				table.getColumnNames(1),
				table.getDisabledColumnsForSettings(),
				new ArrayList() {{
					if (table instanceof SplitTreeTable) {
						SplitTreeTable tt = (SplitTreeTable)table;
						add(((TreeTable)tt.getScrollableTable()).getTreeColumnInternalName());
						add(((TreeTable)tt.getLockedTable()).getTreeColumnInternalName());
					}
				}}
		};
		
		table.setSettingObjects(TableFactory.COLUMNS_KEY, data);
	}
	
	/**
	 * Registers both tabs in one call, with ColumnOrderPage and SampleDataPage in the same
	 * positions as their keys, then stores each tab's initial data.
	 */
	public static void addColumnsAndSort(SplitTable table) {
		List keys = new ArrayList();
		keys.add(TableFactory.COLUMNS_KEY);
		keys.add(TableFactory.SORT_KEY);
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString(TableFactory.COLUMNS_NAME_LABEL));
		names.add(ResourceBundleRegistry.getString(TableFactory.SORT_NAME_LABEL));
		
		List valueEditors = new ArrayList();
		valueEditors.add(ColumnOrderPage.class.getName());
		valueEditors.add(SampleDataPage.class.getName());
		
		table.addSettingsController(keys, names, valueEditors);
		
		saveColumnsState(table);
		saveSortState(table);
	}
	
	//Tree version
	public static TreeTable createLabeledView(
			Class c,
			TableDescriptor columns,
			KeyedTableModel pm,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			String key,
			int labelId) {
		return createLabeledView(c, columns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, key, labelId, true);
	}

	/**
	 * If key names no descriptor column, a column titled with the key is inserted at position
	 * labelId into the columns, names, alignments and comparators, using type 1's alignment,
	 * comparator and format. This changes the caller's descriptor in place. Example: labelId 0
	 * puts the tree column first. The class c must build a TreeTable, or the cast throws.
	 */
	public static TreeTable createLabeledView(
			Class c,
			TableDescriptor columns,
			KeyedTableModel pm,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			String key,
			int labelId,
			boolean addSorter) {
		
		// the tree column is inserted into the column set if it is missing
		ColumnInfo column = columns.getColumn(key);
		if (column == null) {
			column = new ColumnInfo(); 
			column.setKey(key);
			column.setEntry(key);
			columns.insertColumn(labelId, column);
			columns.insertColumnName(labelId, column.getKey());						
			TypeDefinition type = TypeRegistry.getInstance().getTypeById(1);
			columns.insertAlignment(labelId, type.getAlignment());
			columns.setComparatorAt(labelId, column.getKey(), type.getComparator());
			columns.setFormat(column.getKey(), type.getFormat());
		}
		
		TreeTable table = (TreeTable)createTableView(c, columns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns);
		table.setTreeColumn(column);
		// With addSorter true, the Sort tab that manageColumns registered is removed again from
		// the tree table.
		if (addSorter) table.removeSettingsTab(SORT_KEY, SORT_KEY, SampleDataPage.class.getName());

		return table;		
	}

	//Tree version
	public static SplitTreeTable createKeyedView(
			TreeTableModel pm,
			Class model,
			Class table,
			TableDescriptor lockedColumns,
			TableDescriptor scrolledColumns,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean _addColumnsAndSort,
			boolean _addFontSetting,
			boolean _addForegroundSetting,
			boolean _addBackgroundSetting,
			boolean grouped,
			boolean addPriceColor,
			boolean addBsSetting,
			String setKey2,
			int labelId,
			List excludeCmp) {
		// The private builder takes its parameters in a different order, with grouped and
		// addPriceColor before _addBackgroundSetting, so this call reorders them. setKey becomes
		// the settings key and setKey2 the tree column key.
		return createKeyedView(model, lockedColumns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, setKey2, labelId, table, scrolledColumns, _addColumnsAndSort, _addFontSetting, _addForegroundSetting, grouped, addPriceColor, _addBackgroundSetting, addBsSetting, excludeCmp);
	}
	
	//Tree version
	public static SplitTreeTable createKeyedView(
			Class context,
			Class model,
			Class table,
			TableDescriptor lockedColumns,
			TableDescriptor scrolledColumns,
			String setKey,
			boolean isConfiguredForFilterAndSort,
			String setKey2,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean _addColumnsAndSort,
			boolean _addFontSetting,
			boolean _addForegroundSetting,
			boolean _addBackgroundSetting,
			boolean grouped,
			boolean addPriceColor,
			boolean addBsSetting,
			String key,
			int labelId,
			List excludeCmp)
	{
		// Instantiates the tree model from context through a public constructor taking two
		// Strings, setKey and key. setKey2 becomes the tables' settings key.
		if (model != table) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}

		Class[] types = new Class[] {String.class, String.class};
		Object[] values = new Object[] {setKey, key};

		TreeTableModel pm = null;
		try {
			pm = (TreeTableModel)context.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return createKeyedView(model, lockedColumns, pm, isConfiguredForFilterAndSort, setKey2, dataStatus, manageColumns, key, labelId, table, scrolledColumns, _addColumnsAndSort, _addFontSetting, _addForegroundSetting, grouped, addPriceColor, _addBackgroundSetting, addBsSetting, excludeCmp);
	} 
		
	/**
	 * Both tables share pm and are built with insert true, so the columns of both descriptors are
	 * added to it. The scrolled table's tree column key gets the suffix _SC: for key NAME, the
	 * locked table uses NAME and the scrolled table NAME_SC, and a missing column is inserted
	 * under each name in its own descriptor.
	 */
	private static SplitTreeTable createKeyedView(
			Class lockedTable,
			TableDescriptor lockedColumns,
			KeyedTableModel pm,
			boolean isConfiguredForFilterAndSort,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			String key,
			int labelId,
			Class model,
			TableDescriptor scrolledColumns,
			boolean _addColumnsAndSort,
			boolean _addFontSetting,
			boolean _addForegroundSetting,
			boolean grouped,
			boolean addPriceColor,
			boolean _addBackgroundSetting,
			boolean addBsSetting,
			List excludeCmp)
	{
		
		if (lockedTable != model) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		
		TreeTable mergedTableModel = createLabeledView(lockedTable, lockedColumns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, key, labelId);
		
		TreeTable scrolledTable = createLabeledView(model, scrolledColumns, pm, isConfiguredForFilterAndSort, setKey, dataStatus, manageColumns, key + "_SC", labelId);
		
		SplitTreeTable pairedTable = new SplitTreeTable(pm, mergedTableModel, scrolledTable, excludeCmp);
		
		if (_addColumnsAndSort)  addColumnsAndSort(pairedTable);
		if (_addFontSetting)  addFontSetting(pairedTable);
		if (_addForegroundSetting)  addForegroundSetting(pairedTable, grouped, addPriceColor);
		if (_addBackgroundSetting)  addBackgroundSetting(pairedTable, grouped, addPriceColor);
		if (addBsSetting)  addBsSetting(pairedTable);
		
		return pairedTable;
	}

	/**
	 * Reorders a three-element sort setting, together with cmp and key, into the array the panel
	 * under var2 reads: elements 0 and 1, cmp, key, element 2.
	 */
	public static void sendSortSetting(Object[] sortSetting, Comparator cmp, String key, FilterManager filter, String var2) {
		Object[] values = new Object[] {sortSetting[0], sortSetting[1], cmp, key, sortSetting[2]};
		
		filter.setPanelObjects(var2, values);
	}

	/**
	 * A null manager writes nothing. Each panel receives its id, the output list and the shared
	 * active-tab buffer, so it can add its own lines and also append to the active-tab line. The
	 * active-tab line is added after all panel lines, followed by the status line.
	 */
	public static void saveAllSettings(List data, FilterManager st) {

		if (st == null) return;

		Set all = st.getPanelMap().entrySet();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(TableFactory.ACTIVE_TAB_KEY).append(Constants.equalChar);
		
		for (Iterator it = all.iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			
			String id = (String)entry.getKey();
			
			((AbstractFilterPanel)entry.getValue()).appendTo(id, data, buffer);
		}
		
		buffer.append(Constants.semicolonChar);
		data.add(buffer.toString());
		
		saveFilterStatus(data, st);
	}
	
	/**
	 * Reads lines written by saveAllSettings. For key E value S, the panel registered under key
	 * loads value. A key with no panel, such as activeTab unless a panel has that name, sets the
	 * active keys from the comma list. A line with E but no S is taken as the filter status, where
	 * OFF turns active selection on.
	 */
	public static void loadSettings(List data, FilterManager st) {
		if (st == null) return;
 
		for (String it: (List<String>)data) {
			try {
				int index = it.indexOf(Constants.equalChar);				
				int colonIndex = it.indexOf(Constants.semicolonChar);
				
				if (index != -1 && colonIndex != -1) {
					String value = it.substring(index + 1, colonIndex);
					if (value == null || value.length() == 0) continue;
					
					AbstractFilterPanel filterPanel = st.getPanel(it.substring(0, index));
					
					if (filterPanel != null) {
						filterPanel.loadFromString(value);
					} else {
						// An empty set leaves the current active keys unchanged.
						Set filterSet = TableFactory.parseSet(value);
						if (!filterSet.isEmpty()) {
							st.setActiveKeys(filterSet);
						}
					}
				} else if (index != -1 && colonIndex == -1) {
					st.setActiveSelected(it.substring(index + 1).equals(OFF_VALUE));
				}
			} catch (Exception e) {
				// A failing line is printed and skipped, so the remaining lines still load;
				// onApply runs once, after every line.
				e.printStackTrace();
			}
		}
		
		st.onApply();
	}

	//Properties version
	public static GTable createTable(
			TableDescriptor columns,
			Properties valueMap,
			boolean isConfiguredForFilterAndSort,
			boolean multiSelect,
			int titleWidth,
			int valueWidth,
			int columnValueWidth,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns) {
		// Properties overload without unspecified entries: only properties that match a descriptor
		// column become rows.
		return createPropertiesTable(
				columns,
				valueMap,
				isConfiguredForFilterAndSort,
				multiSelect,
				titleWidth,
				valueWidth,
				columnValueWidth,
				setKey,
				dataStatus,
				manageColumns,
				false
               );
	}
	
	/**
	 * Builds a KEY_COL, LEFT_COL, RIGHT_COL table filled from a Properties map. Descriptor columns
	 * present in valueMap become rows with their title and value, in descriptor order. When
	 * unspecified is true, properties without a column follow, titled with their own key and
	 * formatted with type 1. A TableException skips only the failing row.
	 */
	public static GTable createPropertiesTable(
			TableDescriptor columns,
			Properties valueMap,
			boolean isConfiguredForFilterAndSort,
			boolean multiSelect,
			int titleWidth,
			int valueWidth,
			int columnValueWidth,
			String setKey,
			DataStatus dataStatus,
			boolean manageColumns,
			boolean unspecified) {
		
		KeyedTableModel mergedTableModel = new KeyedTableModel("KEY_COL");
		
		mergedTableModel.addColumn("KEY_COL");
		mergedTableModel.addColumn("LEFT_COL");
		mergedTableModel.addColumn("RIGHT_COL");
		
		GTable table = new GTable(mergedTableModel, columns.getContainerSettings(), columns.getTextSettings());

		// The sorter is built from the descriptor's column names in every case but installed only
		// when isConfiguredForFilterAndSort is true. Selection mode here follows multiSelect
		// instead.
		SortedFilteredModel sortedViewer = new SortedFilteredModel(table, columns.getColumnNames());
		if (isConfiguredForFilterAndSort) table.setRowController(sortedViewer);
		
		ColumnInfo keySpec = new ColumnInfo();
		keySpec.setKey("LEFT_COL");
		keySpec.setEntry("");
	    if (titleWidth != -1) keySpec.setWidth(titleWidth);
	    table.addColumn(keySpec);
		
	    ColumnInfo keySpec2 = new ColumnInfo();
		keySpec2.setKey("RIGHT_COL");
		keySpec2.setEntry("");
	    if (valueWidth != -1) keySpec2.setWidth(valueWidth);
	    table.addColumn(keySpec2);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if (columnValueWidth != -1) table.setAutoResizeMode(columnValueWidth);
		
		table.setColumnAlignment("LEFT_COL", 2);
		table.setSelectionable("LEFT_COL", false);
		table.show("LEFT_COL", true);
		
		table.setColumnAlignment("RIGHT_COL", 4);
		table.setSelectionable("RIGHT_COL", false);
		table.show("RIGHT_COL", true);		

		boolean manageType = false;
		BaseCellRenderer renderer = columns.getCellRenderer();		
		
		table.setDefaultCellRenderer(renderer);
		
		if (dataStatus != null && renderer instanceof StatusCellRenderer) {
			StatusCellRenderer statusRenderer = (StatusCellRenderer)renderer;
			statusRenderer.setDataStatus(dataStatus);
			manageType = true;			
		}
		
		for (Iterator it = columns.getColors().keySet().iterator(); it.hasNext(); ) {
			String highlightId = (String)it.next();
			table.setColorProperty(highlightId, (Color)columns.getColors().get(highlightId));
		}
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		if (multiSelect) table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		if (valueMap != null ) {
			for (Iterator it = columns.getColumns().iterator(); it.hasNext(); ) {	
				
				ColumnInfo spec = (ColumnInfo)it.next();
				
				String id = spec.getKey();
				String displayed = spec.getEntry();
				table.setFormatter(id, "RIGHT_COL", columns.getFormat(id));
				// containsKey checks only the map's own entries, while getProperty also consults
				// defaults. A value held only in the Properties defaults therefore yields no row
				// here.
				if (valueMap.containsKey(id)) {
					try {
						setCellValue(columns, mergedTableModel, id, displayed, valueMap.getProperty(id));
					} catch (TableException te) {
						te.printStackTrace();
					}
				}				
			}
			// also show properties that have no column definition
			if (unspecified) {
				// Properties entries come in no fixed order, so these extra rows have none either.
				// A key whose row already exists is updated by setCellValue rather than added
				// twice.
				for (Iterator it = valueMap.entrySet().iterator(); it.hasNext(); ) {
					try {
						Map.Entry entry = (Map.Entry)it.next();
						
						String key = (String)entry.getKey();
						Object value = entry.getValue();
						
						ColumnInfo spec = columns.getColumn(key);
						if (spec == null) {
							TypeDefinition type = TypeRegistry.getInstance().getTypeById(1);
							table.setFormatter(key, "RIGHT_COL", type.getFormat());	
							setCellValue(columns, mergedTableModel, key, key, value);
						}
					} catch (TableException te) {
						te.printStackTrace();
					}
				}
			}
		}
		
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		
		if (setKey != null) table.setGTableSettings(setKey);
		if (manageColumns) applyDefaults(table,
                false,
                manageType,
                true);
		return table;		
	}
	
	
	public static void applyMap(KeyedTableModel pm, TableDescriptor columns, Map values) {
		applyMap(pm, columns, values, true);
	}
	
	/**
	 * Writes each map entry into the key-value model through setCellValue. With knownOnly, keys
	 * with no descriptor column are skipped; otherwise they get a row titled with the key. A
	 * TableException on one key is printed, and the remaining keys still apply.
	 */
	public static void applyMap(KeyedTableModel pm, TableDescriptor columns, Map values, boolean knownOnly) {
		
		for (Iterator it = values.keySet().iterator(); it.hasNext(); ) {
			try {
				String id = (String)it.next();
				Object value = values.get(id);
				
				ColumnInfo spec = columns.getColumn(id);
				
				if (knownOnly && spec == null) {
					continue;
				}
				
				String displayed = null;
				if (spec != null) {
					displayed = spec.getEntry();
				} else {
					displayed = id;
				}
				
				setCellValue(columns, pm, id, displayed, value);
			} catch (TableException te) {
				te.printStackTrace();
			}
		}		
	}
	
	/**
	 * Adds a row when no row has this key; otherwise it changes only RIGHT_COL. Example: a first
	 * call for PRICE with title Price and value 10 adds the row; a later call with 11 sets
	 * RIGHT_COL to 11 and ignores displayed.
	 */
	public static void setCellValue(TableDescriptor columns, KeyedTableModel pm, String id, Object displayed, Object value) throws TableException {
		if (pm.getRowByKey(id) == -1) {
			final Map values = new HashMap();
			values.put("KEY_COL", id);
			values.put("LEFT_COL", displayed);
			values.put("RIGHT_COL", value);			
			pm.addRow(values);
		} else {
			pm.setValueAt(value, id, "RIGHT_COL");
		}
	}
	
	/**
	 * Each key names a row of the key-value model, and keys without a row are ignored.
	 */
	public static void removeColumns(KeyedTableModel pm, List columns) {
		for (Iterator it = columns.iterator(); it.hasNext(); ) {
			String key = (String)it.next();
			removeColumn(pm, key);
		}
	}

	public static void removeColumn(KeyedTableModel pm, String key) {
		if (pm.getRowByKey(key) != -1) {
			pm.removeRow(key);
		}		
	}
	
	/**
	 * Removes rows whose KEY_COL matches no descriptor column. Keys are collected first and
	 * removed after the loop, so the index loop over getRowCount runs on an unchanged model.
	 */
	public static void removeMissingColumns(TableDescriptor columns, KeyedTableModel pm) {
		int rows = pm.getRowCount();
		List removeList = new ArrayList();

		for (int i = 0; i < rows; i++) {
			Map data = pm.getRow(i);
			
			String key = (String)data.get("KEY_COL");
			
			ColumnInfo column = columns.getColumn(key);
			
			if (column == null) {
				removeList.add(key);
			}
		}
			
		removeColumns(pm, removeList);		
	}
}
