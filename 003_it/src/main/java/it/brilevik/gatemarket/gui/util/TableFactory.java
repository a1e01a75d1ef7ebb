/*
 * Turns saved column setting lines into a TableDescriptor, then builds single, key-value, split
 * and tree tables from descriptors. Each builder walks the descriptor's columns, copies its colour
 * ids onto the table, sets selection mode and name, and attaches option tabs. The Foreground,
 * Background, Format and Rows helpers fill those tabs with data arrays stored under the tab key.
 * Split and tree builders make two inner tables on one shared model and then add container-level
 * tabs. The second half writes filter values as lines of label, equalChar, values and
 * semicolonChar, and parses such lines back into a FilterManager.
 */
package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnFormatPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.SwatchOptionDialog;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import unnamed.RowStatusSource;
import unnamed.Constants;
import unnamed.ColumnRenderer;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.TableDescriptor;
import unnamed.TextSettings;
import unnamed.MarketService;
import unnamed.TypedValue;
import unnamed.FilterManager;
import unnamed.EditableColumnTable;
import unnamed.TreeTable;
import unnamed.SplitTreeTable;
import unnamed.TreeTableModel;
import unnamed.AbstractFilterPanel;

public class TableFactory {
	/**
	 * createDescriptor gives this object to every descriptor it builds. For such descriptors, each
	 * builder reads it back with getContainerSettings and passes it to the table constructor, so
	 * all those tables share this one instance.
	 */
	public static final it.brilevik.gatemarket.gui.ui.table.ContainerSettings DEFAULT_STYLE_PROVIDER = new test.FontAndLocaleProvider();
	/**
	 * Shared in the same way as DEFAULT_STYLE_PROVIDER: createDescriptor stores it as the text
	 * settings, and every table constructor below receives it through getTextSettings.
	 */
	public static final TextSettings DEFAULT_MODEL_SETTINGS = new test.MessageBundleStrings();
	
	/**
	 * The option builders, updateColumns and refreshTable refer to these ids by literal
	 * strings. Renaming a key here means renaming each of those literals. The map is public and
	 * mutable, and createDescriptor hands this same instance to every model it builds.
	 */
	public static Map COLOR_KEY_MAP = new HashMap();
	static {
		// Each entry maps a colour id to a GuiConstants colour. The builders copy every entry onto
		// the table with setColorProperty, so an id added here reaches each table built from a
		// descriptor that holds this map, including tables built earlier if they read the map
		// again.
		COLOR_KEY_MAP.put("Table.ForegroundOdd",           GuiConstants.TABLE_FOREGROUND_COLOR);
		COLOR_KEY_MAP.put("Table.BackgroundOdd",           GuiConstants.TABLE_BACKGROUND_COLOR);
		COLOR_KEY_MAP.put("Table.ForegroundEven",          GuiConstants.DEFAULT_FOREGROUND_COLOR);
		COLOR_KEY_MAP.put("Table.BackgroundEven",          GuiConstants.ALTERNATE_ROW_COLOR);
		COLOR_KEY_MAP.put("Table.SelectedCellForeground",  GuiConstants.SELECTION_FOREGROUND_COLOR);
		COLOR_KEY_MAP.put("Table.SelectedCellBackground",  GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		COLOR_KEY_MAP.put("Table.AskCellBackground",       GuiConstants.CORAL_COLOR);
		COLOR_KEY_MAP.put("Table.AskButtonBackground",     GuiConstants.DEFAULT_CORAL_COLOR);
		COLOR_KEY_MAP.put("Table.BidCellBackground",       GuiConstants.OFF_WHITE_COLOR);
		// The eight ask and bid ids form two groups of four, one per colour tab. updateColumns and
		// refreshTable offer the ask and bid items of a tab only when all four ids of that tab are
		// keys of the table's colour properties.
		COLOR_KEY_MAP.put("Table.BidButtonBackground",     GuiConstants.TEAL_COLOR);
		COLOR_KEY_MAP.put("Table.AskCellForeground",       GuiConstants.DEFAULT_TEAL_COLOR);
		COLOR_KEY_MAP.put("Table.AskButtonForeground",     GuiConstants.BLACK_ALT_COLOR);
		COLOR_KEY_MAP.put("Table.BidCellForeground",       GuiConstants.BID_CELL_FOREGROUND_COLOR);
		COLOR_KEY_MAP.put("Table.BidButtonForeground",     GuiConstants.PLAIN_BLACK_COLOR);
		
		/* Connection status colors */
		COLOR_KEY_MAP.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		// These six ids decide isReserved in updateColumns and refreshTable. If any one of the
		// three Background status ids is missing, the Background dialog lists no status item at
		// all. The same rule applies to the Foreground ids.
		COLOR_KEY_MAP.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		COLOR_KEY_MAP.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		COLOR_KEY_MAP.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);	
		COLOR_KEY_MAP.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		COLOR_KEY_MAP.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);		
	}
	
	/**
	 * Label of the line that lists the active filter tabs. appendActiveTab and saveFilters write
	 * it, and applySettingLine reads such a line as active keys whenever getPanel finds no panel
	 * under its label.
	 */
	public static final String ACTIVE_TAB = "activeTab";
	
	/**
	 * These are the option tab keys given to addSettingsController and setSettingObjects.
	 * updateColumns and refreshTable compare tab names against the same texts written as literals,
	 * so each value here must stay equal to its literal there.
	 */
	public static final String COLUMNS = "Columns";
	public static final String ROWS = "Rows";
	public static final String FONT = "Font";
	public static final String FOREGROUND = "Foreground";
	public static final String BACKGROUND = "Background";
	public static final String SORT = "Sort";
	public static final String FORMAT = "Format";
	/** The names the colour settings show for the book's ask and bid cells and buttons. */
	public static final String ASK_CELL_FOREGROUND_NAME = "Ask Cell Foreground", BID_CELL_FOREGROUND_NAME = "Bid Cell Foreground",
		ASK_BUTTON_BACKGROUND_NAME = "Ask Button Background", BID_BUTTON_BACKGROUND_NAME = "Bid Button Background";
	
	/* Option dialog string*/
	public static final String ROWS_NAME_KEY = "GTABLE_SETTINGS_ROWS_NAME";
	/**
	 * Resource keys that ResourceBundleRegistry resolves each time a tab is added. Headers
	 * therefore follow the bundle at that call, unlike the item texts further down, which were
	 * resolved once at class load.
	 */
	public static final String COLUMNS_NAME_KEY = "GTABLE_SETTINGS_COLUMNS_NAME";
	public static final String FONT_KEY = "FONT";
	public static final String FOREGROUND_NAME_KEY = "GTABLE_SETTINGS_FOREGROUND_NAME";
	public static final String BACKGROUND_NAME_KEY="GTABLE_SETTINGS_BACKGROUND_NAME"; 
	public static final String SORT_NAME_KEY = "GTABLE_SETTINGS_SORT_NAME";
	public static final String FORMAT_NAME_KEY = "GTABLE_SETTINGS_FORMAT_NAME";

	/* List Multiselection key */
	public static final String ITEM_DEFAULT_KEY  ="GTABLE_SETTINGS_ITEM_DEFAULT";
	/**
	 * These keys are also resolved at every call, and the resolved texts become keys of the colour
	 * dialog's entry map. Because the map is a HashMap, two items whose texts resolve the same
	 * would leave a single entry, and the later put would win.
	 */
	public static final String ITEM_SELECTED_CELL_FORE_KEY ="GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE";
	public static final String ITEM_DEFAULT_ODD_ROWS_KEY="GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS";
	public static final String ITEM_DEFAULT_EVEN_ROWS_KEY="GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS";
	public static final String ITEM_SELECTED_CELL_BACK_KEY ="GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK";
    /**
     * Resolved through Messages2 once, when the class initializes. These constants therefore hold
     * display text, not ids, and keep the text of that moment. They serve as map keys in the color
     * option values.
     */
    public static final String INACTIVE_STATUS_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_INSTR_INACTIVE");
    public static final String CONNECTION_WARNING_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_CONN_WARN");
    public static final String CONNECTION_DOWN_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_CONN_DOWN");
    public static final String FORE_ASK_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_ASK");
    public static final String FORE_BID_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BID");
    public static final String FORE_BUTTON_ASK_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BUT_ASK");
    public static final String FORE_BUTTON_BID_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_FORE_BUT_BID");
    public static final String BACK_ASK_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_ASK");
    public static final String BACK_BID_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BID");
    public static final String BACK_BUTTON_ASK_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BUT_ASK");
    public static final String BACK_BUTTON_BID_KEY = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_BACK_BUT_BID");
    
	/**
	 * Label of the status line written by appendFilterStatus. That line carries no semicolonChar,
	 * and applySettingLine relies on this to tell it apart from value lines.
	 */
	public static final String FILTER_STATUS = "FilterStatus";
	public static final String OFF = "OFF";
	public static final String ON = "ON";
	
	public static final String FONT_LABEL = "Font";
	
    /**
     * Each setting is split at equalChar into five fields: column id, type id, subtype id, a text
     * and a visibility flag. Example: the fields price, 4, empty, Price and N give column price
     * with type 4 looked up without a subtype, text Price, and visibility off. The descriptor is
     * then given the shared defaults, a renderer of its own and COLOR_KEY_MAP.
     */
    public static TableDescriptor createDescriptor(List settings) {
    	TableDescriptor model = new TableDescriptor();
    
    	Iterator setting = settings.iterator();
    	while(setting.hasNext()) {
    		List p = PropertyParser.split((String)setting.next(),Constants.equalChar);
			String columnId = (String)p.get(0);
			// Integer.parseInt throws NumberFormatException on a non-numeric type id. Nothing in
			// this method catches it, so one bad line aborts the whole descriptor and nothing is
			// returned.
			int typeId = Integer.parseInt((String)p.get(1));
			String subtype = (String)p.get(2);
			TypeDefinition identifiedType;
			// Three cases use the one-argument lookup by type id: a null subtype, an empty one, or
			// the text 0. Only a nonzero subtype such as 2 selects getType(typeId, 2). A
			// non-numeric subtype throws NumberFormatException.
			if(subtype != null && subtype.length() > 0) {
				int subtypeId = Integer.parseInt(subtype);
				if(subtypeId != 0) {
					identifiedType = TypeRegistry.getInstance().getType(typeId,subtypeId);
				}
				else {
					identifiedType = TypeRegistry.getInstance().getType(typeId);
				}				
			}
			else {
				identifiedType = TypeRegistry.getInstance().getType(typeId);
			}	
			// ColumnInfo.create receives the descriptor itself. The loop keeps no reference to the
			// descriptor's columns and adds info to it in no other way.
			ColumnInfo info = ColumnInfo.create(model,columnId,(String)p.get(3),identifiedType);
			
			String value = (String)p.get(4);
			// Only a missing flag (null) or exactly Y makes the column visible. Any other text,
			// including y, an empty field or a space, hides it.
			if(value != null && value.equals("Y") == false) {
				info.setVisible(false);
			}
			else {
				info.setVisible(true);
			}
    	}    	
    	
    	// These four setters run after the loop. The ColumnInfo.create calls above therefore see a
    	// descriptor that has no container settings, text settings, renderer or colours yet.
    	model.setContainerSettings(DEFAULT_STYLE_PROVIDER);
    	model.setTextSettings(DEFAULT_MODEL_SETTINGS);
    	// A new renderer per descriptor, so tables built from different descriptors do not share
    	// renderer state. The colour map, by contrast, is the one shared instance.
    	model.setCellRenderer(new BaseCellRenderer());
    	model.setColors(COLOR_KEY_MAP);
    	
    	return model;
    }
    
	
    
   
	/**
	 * objectClass must declare a public constructor taking exactly TableModel, ContainerSettings
	 * and TextSettings, because getConstructor matches public constructors by their declared
	 * types. Any reflective failure is rethrown wrapped in a RuntimeException, including an
	 * exception thrown inside the constructor. columnSettings then decides the option tabs, and
	 * columnOptions decides whether columns are also added to the model.
	 */
	public static GTable createTable(Class objectClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel defaultModel,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean columnSettings,boolean columnOptions,List orderSettings) {
    	it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyModel = defaultModel;
    	Class[] parameters = {TableModel.class,it.brilevik.gatemarket.gui.ui.table.ContainerSettings.class,TextSettings.class};
		Object[] values = {keyModel,columnModel.getContainerSettings(),columnModel.getTextSettings()};
		GTable table;
		try {
			table = (GTable) objectClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}		
		return applyTableSettings(columnModel,keyModel,table,settings,multipleSelection,rowsNameSuffix,columnSettings,columnOptions,orderSettings);
    }  
	
	/**
	 * Walks the descriptor's names, alignments, comparators and ColumnInfos in lockstep. Each of
	 * the last three lists needs at least as many entries as the names list, or next() throws
	 * NoSuchElementException partway through. Every column is shown whatever its ColumnInfo says,
	 * unlike applyTableSettingsBasic.
	 */
	public static GTable applyTableSettings(TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,GTable table,RowStatusSource settings,boolean multipleSelection,String externalId,boolean columnOption,boolean createColumns,List orderSettings) {
		
		Iterator iterator = columnModel.getColumnNames().iterator();
		Iterator alignmentIterator = columnModel.getAlignments().iterator();
		Iterator comparatorIterator = columnModel.getComparators().iterator();
		Iterator columnInfoIterator = columnModel.getColumns().iterator();
    	String currentKey;
    	int currentAlignment;
    	Format currentFormat;
    	Comparator currentComparator;
    	ColumnInfo currentInfo;
    	while(iterator.hasNext()) {
    		currentKey = (String)iterator.next();
    		currentAlignment = ((Integer)alignmentIterator.next()).intValue();
    		currentComparator = (Comparator)comparatorIterator.next();
    		currentInfo = (ColumnInfo)columnInfoIterator.next();
    		// The format is fetched by key rather than by position, so it takes no part in the
    		// lockstep walk.
    		currentFormat = columnModel.getFormat(currentKey);
    		// With createColumns false, the model's columns are left untouched and only the view
    		// side is set up.
    		if(createColumns) {
    			model.addColumn(currentKey);
    		}
	    	table.addColumn(currentInfo);
	    	table.setColumnAlignment(currentKey,currentAlignment);
	    	table.setSortable(currentKey,currentComparator);
	    	table.setColumnFormatter(currentKey,currentFormat);
	    	table.setSelectionable(currentKey,true);
	    	table.show(currentKey,true);
		}
    	
    	// With AUTO_RESIZE_OFF, JTable keeps each column's own width instead of fitting all
    	// columns to the viewport width.
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    	

    	boolean isColumnOption = false;
    	
		// isColumnOption ends true only when a RowStatusSource is given and the descriptor's
		// renderer is a ColumnRenderer. It later becomes the isBack argument, which adds the three
		// status items to both colour tabs.
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
    	// Every colour of the descriptor is copied onto the table by id. COLOR_KEY_MAP holds the
    	// three ids named just below, so for descriptors from createDescriptor those calls refer
    	// to colours already set.
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
    	
    	table.setDefaultForeground("Table.ForegroundOdd");
    	table.setColorSelectionBackground("Table.SelectedCellBackground");
    	table.setColorSelectionForeground("Table.SelectedCellForeground");
    	
    	ListSelectionModel selectionModel = table.getSelectionModel();
    	// SINGLE_SELECTION is set first and then replaced when multipleSelection is true. The mode
    	// therefore never depends on the selection model's initial setting.
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}
    	
    	table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	// A null name leaves the component's current name as it is.
    	if(externalId != null) {
    		table.setName(externalId);
    	}
    	if(columnOption) {
    		// Trace of the options attached: the Columns, Font, Foreground, Background and Sort
    		// keys are added. Status items appear when isColumnOption is true, ask and bid items
    		// always appear because isFore is true, and the Format tab is added when
    		// Constants.isApplicationTpl() holds. Every column then becomes filterable.
    		applyColumnOptions(table,true,isColumnOption,true,true,false,orderSettings);
    	}
    	
    	return table;
	}
    
	/**
	 * columnOptions becomes the columnSettings argument of the nine-argument form, and columns are
	 * always added to the model.
	 */
	public static GTable createTable(Class objectClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel defaultModel,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean columnOptions,List orderSettings) {
    	return createTable(objectClass,columnModel,defaultModel,multipleSelection,rowsNameSuffix,settings,columnOptions,true,orderSettings);
    }
    
	/**
	 * applyAllOptions always receives applyFormatOption true here, so the Format tab depends only
	 * on Constants.isApplicationTpl().
	 */
	public static void applyColumnOptions(GTable table,boolean isColumnOption,boolean isBack,boolean isSort,boolean isFore,boolean applySettings,List cellIds) {
		applyAllOptions(table,isColumnOption,isBack,isSort,isFore,applySettings,true,cellIds);
	}

	/**
	 * isBack and isFore reach the colour helpers as their isReserved and isTradeColumn flags.
	 * isBack adds the three status items and isFore the four ask and bid items. Unlike
	 * applyOptionsWithFormat, Sort is added as a key when isSort is true, and ColorSettingsItem
	 * serves both colour tabs.
	 */
	public static void applyAllOptions(GTable table,boolean isColumnOption,boolean isBack,boolean isSort,boolean isFore,boolean applySettings,boolean applyFormatOption,List cellIds) {
		List optionKeys = new ArrayList();
    	if(isColumnOption) {
    		optionKeys.add(COLUMNS);
    	}
    	optionKeys.add(FONT);
    	optionKeys.add(FOREGROUND);
    	optionKeys.add(BACKGROUND);
    	if(isSort) {
    		optionKeys.add(SORT);
    	}    	
    	
		List headers = new ArrayList();
		if(isColumnOption) {
			headers.add(ResourceBundleRegistry.getString(COLUMNS_NAME_KEY));
		}
		headers.add(ResourceBundleRegistry.getString(FONT_KEY));
		headers.add(ResourceBundleRegistry.getString(FOREGROUND_NAME_KEY));
		headers.add(ResourceBundleRegistry.getString(BACKGROUND_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		if(isColumnOption) {
			dialogClassNames.add(ColumnOptionPanel.class.getName());
		}
		dialogClassNames.add(FontOptionPanel.class.getName());		
		dialogClassNames.add(ColorSettingsItem.class.getName());
		dialogClassNames.add(ColorSettingsItem.class.getName());
		
		// The colour helpers below store their data under the Foreground and Background keys
		// registered by this call.
		table.addSettingsController(optionKeys,headers,dialogClassNames);
		
		setTableForegroundValues(isBack,isFore,table);
		setTableBackgroundValues(isBack,isFore,table);
		
        if (applyFormatOption && Constants.isApplicationTpl()) {
        	addFormatTab(table);    		
		}	
		// Every column becomes filterable whatever flags were passed.
		addDefaultOptions(table);		
	}
	
	
	/**
	 * Adds or updates one key-value row per entry of values whose key is a descriptor column;
	 * other keys are skipped. Example: descriptor column bid with text Bid and values {bid=5, x=1}
	 * add the row bid, Bid, 5 and skip x. A later call with {bid=6} only sets that row's RIGHT_COL
	 * to 6. A TableException ends the loop, and rows already done stay in place.
	 */
	public static void fillModel(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel dataModel,TableDescriptor columnModel,Map values) {
		try {
			// New rows are added in the map's key-set order, not in descriptor order.
			Iterator keys = values.keySet().iterator();
			String currentKey;
			Object value;
			ColumnInfo info;
			while(keys.hasNext()) {
				currentKey = (String)keys.next();
				info = columnModel.getColumn(currentKey);
				if(info != null) {
					value = values.get(currentKey);
					// getRowByKey returns -1 when no row has this key yet, which is the case that
					// adds a row instead of updating one.
					if(dataModel.getRowByKey(currentKey) == -1) {
						Map rowValues = new HashMap();
						rowValues.put("KEY_COL",currentKey);
						rowValues.put("LEFT_COL",info.getEntry());
						rowValues.put("RIGHT_COL",value);
						dataModel.addRow(rowValues);
					}
					else {
						dataModel.setValueAt(value,currentKey,"RIGHT_COL");
					}
				}
			}
			
		} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
			error.printStackTrace();
		}		
	}
	
	/**
	 * Properties is a Hashtable with Object keys, so every key must be a String or the cast in
	 * fillModel fails.
	 */
	public static void applyProperties(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,TableDescriptor columnModel,Properties props) {
		fillModel(model,columnModel,props);
	}
	
	/**
	 * Builds a fresh key-value table. The model gets KEY_COL, LEFT_COL and RIGHT_COL, but only the
	 * last two get view columns, so keys are stored yet never shown. With props given, one row per
	 * descriptor column is added in descriptor order, holding its text and props.getProperty of
	 * its key, which is null when the key is absent. A width or autoResize of -1 keeps the
	 * default.
	 */
	public static GTable createTable(TableDescriptor columnModel,Properties props,boolean removeMarginBorders,boolean multipleSelection,int leftWidth, int rightWidth, int autoResize,String keyColumn,RowStatusSource settings,boolean columnOption) {
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = new it.brilevik.gatemarket.gui.ui.table.KeyedTableModel("KEY_COL");
		model.addColumn("KEY_COL");
		model.addColumn("LEFT_COL");
		model.addColumn("RIGHT_COL");
		
		GTable table = new GTable(model,columnModel.getContainerSettings(),columnModel.getTextSettings());
		table.setKeyValueTable(true);
		
		ColumnInfo leftColumn = new ColumnInfo();
		leftColumn.setKey("LEFT_COL");
		leftColumn.setEntry("");
		
		if (leftWidth != -1) {
			leftColumn.setWidth(leftWidth);
		}
		table.addColumn(leftColumn);
		
		ColumnInfo rightColumn = new ColumnInfo();
		rightColumn.setKey("RIGHT_COL");
		rightColumn.setEntry("");
		if (rightWidth!=-1) {
			rightColumn.setWidth(rightWidth);
		}
		table.addColumn(rightColumn);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Any value other than -1 goes to JTable, for example JTable.AUTO_RESIZE_ALL_COLUMNS; -1
		// keeps the AUTO_RESIZE_OFF set just above.
		if(autoResize != -1) {
			table.setAutoResizeMode(autoResize);
		}
		
		table.setColumnAlignment("LEFT_COL",SwingConstants.LEFT);		
		// Neither column can be selected. Labels are aligned left and values right.
		table.setSelectionable("LEFT_COL",false);
		table.show("LEFT_COL",true);
		
		table.setColumnAlignment("RIGHT_COL",SwingConstants.RIGHT);		
		table.setSelectionable("RIGHT_COL",false);
		table.show("RIGHT_COL",true);
		
		boolean isColumnOption = false;		
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
	
		Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
		
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
			
		ListSelectionModel selectionModel = table.getSelectionModel();
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}

		// With props null the table starts with no rows, and fillModel or applyProperties can add
		// them afterwards by key.
		if(props != null) {
			String currentKey;
			try {
				Iterator iter = columnModel.getColumns().iterator();
				while(iter.hasNext()) {
					ColumnInfo info = (ColumnInfo)iter.next();
					currentKey = info.getKey();
					// The format is registered under the row key and RIGHT_COL. One row here
					// stands for one descriptor column, so its value cell is formatted as that
					// column would be.
					table.setFormatter(currentKey,"RIGHT_COL",columnModel.getFormat(currentKey));
					
					
					Map rowValues = new HashMap();
					rowValues.put("KEY_COL",currentKey);
					rowValues.put("LEFT_COL",info.getEntry());
					rowValues.put("RIGHT_COL",props.getProperty(currentKey));
					model.addRow(rowValues);
				}
			} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
				error.printStackTrace();
			}
		}
	
		table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(keyColumn != null) {
    		table.setName(keyColumn);
    	}
    	
    	if(columnOption) {
    		// Trace: applyOptionsWithFormat runs with no Columns tab, Sort removed, no Format tab
    		// and no ask or bid items. Status items follow isColumnOption.
    		configureTable(table,false,isColumnOption,false,false);
    	}
    	
    	// The Rows tab is added whether or not columnOption is set, and refreshRows fills it at
    	// once from the rows already present.
    	addRowsOption(table);
    	
    	return table;
	}

	/**
	 * Writes the empty string into column index 2 of every row. For models from
	 * createKeyValueModel that is RIGHT_COL, so keys and labels stay. This is the index-based
	 * setValueAt of TableModel, unlike the key-based call in fillModel.
	 */
	public static void resetModel(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model) {
		for(int ii = 0; ii < model.getRowCount(); ii++) {
			model.setValueAt("",ii,2);
		}
	}

	/**
	 * Tells the model's tables that its rows changed, so they read and paint them again.
	 */
	public static void refreshModel(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model) {
		model.fireTableDataChanged();
	}
	
	/**
	 * Same column rule as resetModel: every row's value column gets the one given value.
	 */
	public static void fillColumnValues(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,Object value) {
		for(int ii = 0; ii < model.getRowCount(); ii++) {
			model.setValueAt(value,ii,2);
		}
	}
	
	/**
	 * Copies each row's own key into column keyName through update. Example: rows keyed r1 and r2
	 * with keyName ID end with ID r1 and ID r2. One map is reused, and each pass overwrites its
	 * single entry before the update. A key that is not a String throws ClassCastException, and a
	 * TableException ends the loop and is printed.
	 */
	public static void fillKeyColumn(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel dataModel,String keyName) {
		Map values = new HashMap();
		try {
			String key;
			for(int ii = 0; ii < dataModel.getRowCount(); ii++) {
				key = (String)dataModel.getRowKey(ii);
				values.put(keyName,key);
				dataModel.update(key,values); 
				
			}
		} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
			error.printStackTrace();
		}
	}
	
	 /**
	  * Builds on a caller's model without adding columns to it. A descriptor column is used only
	  * if the model already has it, that is, getColumnIndex is not -1. Visibility follows each
	  * ColumnInfo. When columnOption is set, configureTable attaches the Columns and Sort tabs,
	  * status items as isColumnOption says, no ask or bid items, and Format when
	  * Constants.isApplicationTpl() holds.
	  */
	 public static GTable createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,TableDescriptor columnModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption) {
		GTable table = new GTable(model,columnModel.getContainerSettings(),columnModel.getTextSettings());

		Iterator iterator = columnModel.getColumnNames().iterator();
		Iterator alignmentIterator = columnModel.getAlignments().iterator();
		Iterator comparatorIterator = columnModel.getComparators().iterator();
		Iterator columnInfoIterator = columnModel.getColumns().iterator();
    	String currentKey;
    	int currentAlignment;
    	Format currentFormat;
    	Comparator currentComparator;
    	ColumnInfo currentInfo;
    	// All four iterators advance before the model check, so they stay in step when a column is
    	// skipped.
    	while(iterator.hasNext()) {
    		currentKey = (String)iterator.next();
    		currentAlignment = ((Integer)alignmentIterator.next()).intValue();
    		currentComparator = (Comparator)comparatorIterator.next();
    		currentInfo = (ColumnInfo)columnInfoIterator.next();
    		currentFormat = columnModel.getFormat(currentKey);
    		if(model.getColumnIndex(currentKey) != -1) {
    	    	table.addColumn(currentInfo);
    	    	table.setColumnAlignment(currentKey,currentAlignment);
    	    	table.setSortable(currentKey,currentComparator);
    	    	table.setColumnFormatter(currentKey,currentFormat);
    	    	table.setSelectionable(currentKey,true);
    	    	table.show(currentKey,currentInfo.isVisible());
    		}    		
    	}
    	
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    	
    	
    	boolean isColumnOption = false;    	
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
    	
    	table.setDefaultForeground("Table.ForegroundOdd");
    	table.setColorSelectionBackground("Table.SelectedCellBackground");
    	table.setColorSelectionForeground("Table.SelectedCellForeground");
    	
    	ListSelectionModel selectionModel = table.getSelectionModel();
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}
    	table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(keyColumn != null) {
    		table.setName(keyColumn);
    	}
    	
    	if(columnOption) {
    		configureTable(table,true,isColumnOption,true,true);
    	}
    	return table;
	}
	
	/**
	 * Only the keys of requestedColumns are consulted. Columns keep descriptor order, not map
	 * order, and each requested one goes both into the fresh model keyed by keyColumn and into the
	 * table. A requested key the descriptor lacks adds nothing.
	 */
	public static GTable createTable(TableDescriptor columnModel,String keyColumn,Map requestedColumns,boolean multipleSelection,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
    	it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = new it.brilevik.gatemarket.gui.ui.table.KeyedTableModel(keyColumn);	
		GTable table = new GTable(model,columnModel.getContainerSettings(),columnModel.getTextSettings());	
		
		Iterator iterator = columnModel.getColumnNames().iterator();
		Iterator alignmentIterator = columnModel.getAlignments().iterator();
		Iterator comparatorIterator = columnModel.getComparators().iterator();
		Iterator columnInfoIterator = columnModel.getColumns().iterator();
    	String currentKey;
    	int currentAlignment;
    	Format currentFormat;
    	Comparator currentComparator;
    	ColumnInfo currentInfo;
    	while(iterator.hasNext()) {
    		currentKey = (String)iterator.next();
    		currentAlignment = ((Integer)alignmentIterator.next()).intValue();
    		currentComparator = (Comparator)comparatorIterator.next();
    		currentInfo = (ColumnInfo)columnInfoIterator.next();
    		currentFormat = columnModel.getFormat(currentKey);
    		if(requestedColumns.containsKey(currentKey)) {
    			model.addColumn(currentKey);
    	    	table.addColumn(currentInfo);
    	    	table.setColumnAlignment(currentKey,currentAlignment);
    	    	table.setSortable(currentKey,currentComparator);
    	    	table.setColumnFormatter(currentKey,currentFormat);
    	    	table.setSelectionable(currentKey,true);
    	    	table.show(currentKey,currentInfo.isVisible());
    		}    		
    	}
    	
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    	

    	boolean isColumnOption = false;
    	
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
    	
    	table.setDefaultForeground("Table.ForegroundOdd");
    	table.setColorSelectionBackground("Table.SelectedCellBackground");
    	table.setColorSelectionForeground("Table.SelectedCellForeground");
    	
    	ListSelectionModel selectionModel = table.getSelectionModel();
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}
    	
    	table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(externalKeyColumn != null) {
    		table.setName(externalKeyColumn);
    	}
    	
    	if(columnOption) {
    		configureTable(table,true,isColumnOption,true,true);
    	}
  	
    	return table; 
		
	}
    
    /**
     * Uses the reflective form with the plain KeyedTableModel and GTable classes, so a fresh model
     * keyed by keyColumn receives every descriptor column.
     */
    public static GTable createTable(TableDescriptor columnModel,String keyColumn,boolean multipleSelection,String externalId,RowStatusSource settings,boolean columnOption) {
		return createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel.class,GTable.class,columnModel,keyColumn,multipleSelection,externalId,settings,columnOption);
    }

    /**
     * Goes through the seven-argument reflective form. applyTableSettingsBasic therefore adds
     * every descriptor column to keyedModel, and with columnOption true the full single-table
     * options are attached.
     */
    public static GTable createTable(TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyedModel,boolean multipleSelection,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		return createTable(GTable.class,columnModel,keyedModel,multipleSelection,externalKeyColumn,settings,columnOption);	
    }
    
    /**
     * Forwards with formatOption and sortOption both true; applyFormatOption and orderSettings
     * pass through unchanged.
     */
    public static SplitTable createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean applyFormatOption,List orderSettings) {
    	return createTable(model,tableClass,secondTableClass,columnModel,secondColumnModel,multipleSelection,tableName,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,true,true,applyFormatOption,orderSettings);
    }
    
    /**
     * tableClass and secondTableClass must be the very same Class object; a subclass on either
     * side is rejected. Both inner tables share model and one row controller (the same rows, filtered and sorted
     * together), and each adds its own columns to the model, so the
     * model ends up holding the columns of both column models. Each inner table attaches its own
     * options only when columnOption is set; otherwise it gets just the format option.
     */
    public static SplitTable createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean formatOption,boolean sortOption,boolean applyFormatOption,List orderSettings) {
    	if(tableClass != secondTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
    	// Both inner tables get the same name, tableName. Built in this order, the shared model
    	// receives columnModel's columns before secondColumnModel's.
    	GTable firstTable = createTable(tableClass,columnModel,model,multipleSelection,tableName,settings,columnOption,false);
    	GTable secondTable = createTable(secondTableClass,secondColumnModel,model,multipleSelection,tableName,settings,columnOption,false);
    	
    	// The container is given the same model that both inner tables already use.
    	SplitTable container = new SplitTable(model,firstTable,secondTable,orderSettings);
    	// tree parts share one tree of rows (a table given its own controller again would detach it and lose its tree)
    	container.setRowController(firstTable instanceof unnamed.TreeTable ? new unnamed.TreeTableRowModel(firstTable) : new RowController2(secondTable));
    	
    	// Each flag adds one container tab, in the order Columns, Font, Foreground, Background,
    	// Format. isReserved and isTradeColumn choose the status and the ask and bid items of both
    	// colour tabs.
    	if(columnsOption) {
			addColumnsOption(container);
		}
		if(fontOption) {
			addFontOption(container);
		}
		if(foregroundOption) {
			addForegroundOption(container,isReserved,isTradeColumn);
		}
		if(backgroundOption) {
			addBackgroundOption(container,isReserved,isTradeColumn);
		}
		if(formatOption && Constants.isApplicationTpl()) {
			addFormatTab(container);
		}
		// Runs after every option tab, over the columns both inner tables hold by now.
		addModelOptions(container);
		
		return container;
    }
    
    /**
     * A split tree table: as the table above, its two parts of class tableClass (a
     * unnamed.TreeTable), whose rows are the tree of the locked part: the tree column treeColumn
     * shows at position treeColumnIndex of the locked part, and both parts share its rows.
     */
    public static SplitTable createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean formatOption,String treeColumn,int treeColumnIndex,List orderSettings,boolean applyFormatOption) {
    	SplitTable container = createTable(model,tableClass,secondTableClass,columnModel,secondColumnModel,multipleSelection,tableName,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,formatOption,true,applyFormatOption,orderSettings);
    	// The tree column is set up on the locked part only.
    	GTable treeTable = container.getLockedTable();
    	// The same id is passed as both arguments of setTreeColumn.
    	container.setTreeColumn(treeColumn, treeColumn);
    	// Moves the last column to treeColumnIndex, clamped by Math.min to the last index.
    	// Example: with 4 columns and treeColumnIndex 1, the column at index 3 moves to index 1.
    	// With treeColumnIndex 9 the target becomes 3, so the column stays last.
    	treeTable.moveColumn(treeTable.getColumnCount() - 1, Math.min(treeColumnIndex, treeTable.getColumnCount() - 1));
    	return container;
    }
    
    public static SplitTable createTable(Class splitTableClass,Class modelClass,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,String keyColumn,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,List orderSettings) {
    	// Forwards with formatOption true.
    	return createTable(splitTableClass,modelClass,tableClass,secondTableClass,columnModel,secondColumnModel,keyColumn,multipleSelection,tableName,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,sortOption,true,orderSettings);
    }
    
    public static SplitTable createTable(Class splitTableClass,Class modelClass,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,String keyColumn,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,boolean formatOption,List orderSettings) {
    	if(tableClass != secondTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
    	// modelClass needs a public constructor taking one String, which receives keyColumn as the
    	// model's key column. The call then continues in the splitTableClass form.
    	Class[] parameters = {String.class};
		Object[] values = {keyColumn};
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyedModel;
		try {
			keyedModel = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) modelClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		return createTable(splitTableClass,keyedModel,tableClass,secondTableClass,columnModel,secondColumnModel,multipleSelection,tableName,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,sortOption,formatOption,orderSettings);
    }
    
    /**
     * splitTableClass needs a public constructor taking (TableModel, FilterableTable,
     * FilterableTable, List). Both inner tables share model and one row controller, and get the full default options,
     * format included.
     */
    public static SplitTable createTable(Class splitTableClass,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,boolean formatOption,List orderSettings) {
    	if(tableClass != secondTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
    	// Both inner tables come from the seven-argument form. Each attaches the full single-table
    	// options when columnOption is true, and only the Format tab otherwise.
    	GTable firstTable = createTable(tableClass,columnModel,model,multipleSelection,tableName,settings,columnOption);
    	GTable secondTable = createTable(secondTableClass,secondColumnModel,model,multipleSelection,tableName,settings,columnOption);
    	
    	// getConstructor matches declared parameter types exactly, so the container class must
    	// declare a public constructor with TableModel, GTable, GTable and List, in that order.
    	// Any failure is rethrown inside a RuntimeException.
    	Class[] parameters = {TableModel.class,GTable.class,GTable.class,List.class};
    	Object[] values = {model,firstTable,secondTable,orderSettings};
    	SplitTable container;
    	try {
    		container = (SplitTable) splitTableClass.getConstructor(parameters).newInstance(values);
    	} catch (Exception error) {
			throw new RuntimeException(error);
		}
    	// The row controller is always a RowController2 on secondTable; no TreeTable check is made
    	// here.
    	container.setRowController(new RowController2(secondTable));
    	
    	if(columnsOption) {
			addColumnsOption(container);
		}
		if(fontOption) {
			addFontOption(container);
		}
		if(foregroundOption) {
			addForegroundOption(container,isReserved,isTradeColumn);
		}
		if(backgroundOption) {
			addBackgroundOption(container,isReserved,isTradeColumn);
		}
		if(formatOption && Constants.isApplicationTpl()) {
			addFormatTab(container);
		}
		addModelOptions(container);
		
		return container;
    }
    
    /**
     * Like createTable, but the container is always a plain SplitTable.
     */
    public static SplitTable createTable(Class modelClass,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,String keyColumn,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,boolean formatOption,List orderSettings) {
    	if(tableClass != secondTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
    	// modelClass needs a public constructor taking one String; keyColumn becomes the model's
    	// key column.
    	Class[] parameters = {String.class};
		Object[] values = {keyColumn};
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyedModel;
		try {
			keyedModel = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) modelClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		GTable firstTable = createTable(tableClass,columnModel,keyedModel,multipleSelection,tableName,settings,columnOption);
    	GTable secondTable = createTable(secondTableClass,secondColumnModel,keyedModel,multipleSelection,tableName,settings,columnOption);
    	
    	// Both inner tables and the container share keyedModel, which holds the columns of both
    	// descriptors.
    	SplitTable container = new SplitTable(keyedModel,firstTable,secondTable,orderSettings);
    	container.setRowController(new RowController2(secondTable));
    	
    	if(columnsOption) {
			addColumnsOption(container);
		}
		if(fontOption) {
			addFontOption(container);
		}
		if(foregroundOption) {
			addForegroundOption(container,isReserved,isTradeColumn);
		}
		if(backgroundOption) {
			addBackgroundOption(container,isReserved,isTradeColumn);
		}
		if(formatOption && Constants.isApplicationTpl()) {
			addFormatTab(container);
		}
		addModelOptions(container);
		
		return container;
    }
    
    public static SplitTable createTable(Class modelClass,Class tableClass,Class secondTableClass,TableDescriptor columnModel,TableDescriptor secondColumnModel,String keyColumn,boolean multipleSelection,String tableName,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,List orderSettings) {
    	// Forwards with formatOption true.
    	return createTable(modelClass,tableClass,secondTableClass,columnModel,secondColumnModel,keyColumn,multipleSelection,tableName,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,sortOption,true,orderSettings);
    }
    
    /**
     * modelClass needs a public String constructor, and tableClass a public constructor taking
     * TableModel, ContainerSettings and TextSettings. The model starts empty, and
     * applyTableSettingsBasic then adds every descriptor column to it.
     */
    public static GTable createTable(Class modelClass,Class tableClass,TableDescriptor columnModel,String keyColumn,boolean multipleSelection,String externalId,RowStatusSource settings,boolean columnOption) {
		Class[] parameters1 = {String.class};
		Object[] values1 = {keyColumn};
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyedModel;
		try {
			keyedModel = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) modelClass.getConstructor(parameters1).newInstance(values1);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		
		Class[] parameters2 = {TableModel.class,it.brilevik.gatemarket.gui.ui.table.ContainerSettings.class,TextSettings.class};
		Object[] values2 = {keyedModel,columnModel.getContainerSettings(),columnModel.getTextSettings()};
		GTable table;
		try {
			table = (GTable) tableClass.getConstructor(parameters2).newInstance(values2);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		return applyTableSettingsBasic(columnModel,keyedModel,table,settings,multipleSelection,externalId,columnOption,true);
    }
    
    /**
     * Always adds every column to the model and takes visibility from each ColumnInfo. In split
     * and tree pairs, two inner tables run this against one shared model, once per column model.
     * When columnOption is false, this branch still attaches the format option and does not test
     * Constants.isApplicationTpl(). addFormatTab adds nothing when no column has a TypedValue
     * type.
     */
    private static GTable applyTableSettingsBasic(TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,GTable table,RowStatusSource settings,boolean multipleSelection,String externalId,boolean columnOption,boolean applyFormatOption) {
		
		Iterator iterator = columnModel.getColumnNames().iterator();
		Iterator alignmentIterator = columnModel.getAlignments().iterator();
		Iterator comparatorIterator = columnModel.getComparators().iterator();
		Iterator columnInfoIterator = columnModel.getColumns().iterator();
    	String currentKey;
    	int currentAlignment;
    	Format currentFormat;
    	Comparator currentComparator;
    	ColumnInfo currentInfo;
    	while(iterator.hasNext()) {
    		currentKey = (String)iterator.next();
    		currentAlignment = ((Integer)alignmentIterator.next()).intValue();
    		currentComparator = (Comparator)comparatorIterator.next();
    		currentInfo = (ColumnInfo)columnInfoIterator.next();
    		currentFormat = columnModel.getFormat(currentKey);
    		/* create columns */
			model.addColumn(currentKey);
	    	table.addColumn(currentInfo);
	    	table.setColumnAlignment(currentKey,currentAlignment);
	    	table.setSortable(currentKey,currentComparator);
	    	table.setColumnFormatter(currentKey,currentFormat);
	    	table.setSelectionable(currentKey,true);
	    	table.show(currentKey,currentInfo.isVisible());
		}
    	
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    	

    	boolean isColumnOption = false;
    	
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
    	
    	table.setDefaultForeground("Table.ForegroundOdd");
    	table.setColorSelectionBackground("Table.SelectedCellBackground");
    	table.setColorSelectionForeground("Table.SelectedCellForeground");
    	
    	ListSelectionModel selectionModel = table.getSelectionModel();
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}
    	
    	table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(externalId != null) {
    		table.setName(externalId);
    	}
    	if(columnOption) {
    		// Trace: applyOptionsWithFormat runs with the Columns tab and Sort kept. Status items
    		// are added when isColumnOption is true, no ask or bid items are added, and the Format
    		// tab follows Constants.isApplicationTpl().
    		configureTable(table,true,isColumnOption,true,true);
    	}
    	else {
    		addFormatTab(table);
		}
    	
    	return table;
    }
	
    /**
     * externalId goes to the one-String constructor, so it names the model's key column. Each
     * string from keys then becomes a column, in iterator order; a non-String element throws
     * ClassCastException.
     */
    public static it.brilevik.gatemarket.gui.ui.table.KeyedTableModel createKeyModel(Class modelClass,Iterator keys,String externalId) {
    	Class[] parameters = {String.class};
		Object[] values = {externalId};
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyedModel;
		try {
			keyedModel = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) modelClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		return addKeys(keys,keyedModel);
    }
    
	/**
	 * Returns the same model it was given, now holding the added columns.
	 */
	public static it.brilevik.gatemarket.gui.ui.table.KeyedTableModel addKeys(Iterator keys,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model) {
		while(keys.hasNext()) {
			model.addColumn((String)keys.next());
		}
		return model;
	}
	
	/**
	 * Like the nine-argument reflective form, but it goes through applyTableSettingsBasic. Columns
	 * are always added to the model and visibility comes from each ColumnInfo. columnSettings
	 * decides between the full options and the Format tab alone.
	 */
	public static GTable createTable(Class objectClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel defaultModel,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean columnSettings,boolean columnOptions) {
    	it.brilevik.gatemarket.gui.ui.table.KeyedTableModel keyModel = defaultModel;
    	Class[] parameters = {TableModel.class,it.brilevik.gatemarket.gui.ui.table.ContainerSettings.class,TextSettings.class};
		Object[] values = {keyModel,columnModel.getContainerSettings(),columnModel.getTextSettings()};
		GTable table;
		try {
			table = (GTable) objectClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}		
		return applyTableSettingsBasic(columnModel,keyModel,table,settings,multipleSelection,rowsNameSuffix,columnSettings,columnOptions);
    }	
	
	public static GTable createTable(Class objectClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel defaultModel,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean columnSettings) {
		// columnOptions is fixed to true.
		return createTable(objectClass,columnModel,defaultModel,multipleSelection,rowsNameSuffix,settings,columnSettings,true);
	}
	
	public static GTable createTable(TableDescriptor columnModel,boolean multipleSelection,int leftWidth,int rightWidth,int autoResize,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		// Ends in a fresh model from createKeyValueModel, a plain GTable, and one row per
		// descriptor column, each with an empty value.
		return createTable(GTable.class,columnModel,multipleSelection,leftWidth,rightWidth,autoResize,externalKeyColumn,settings,columnOption);
	}
	
	/**
	 * Fixed column order: index 0 key, 1 label, 2 value. resetModel and fillColumnValues
	 * write to index 2.
	 */
	public static it.brilevik.gatemarket.gui.ui.table.KeyedTableModel createKeyValueModel() {
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = new it.brilevik.gatemarket.gui.ui.table.KeyedTableModel("KEY_COL");
		model.addColumn("KEY_COL");
		model.addColumn("LEFT_COL");
		model.addColumn("RIGHT_COL");
		return model;	
	}
	
	/**
	 * model must already hold KEY_COL, LEFT_COL and RIGHT_COL, as from createKeyValueModel. Rows
	 * get a key and a title but no value. RIGHT_COL is filled later, for example by
	 * fillModel, which updates rows whose key already exists.
	 */
	public static GTable createTable(Class objectClass,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,TableDescriptor columnModel,boolean multipleSelection,int leftWidth,int rightWidth,int autoResize,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		Class[] parameters = {TableModel.class,it.brilevik.gatemarket.gui.ui.table.ContainerSettings.class,TextSettings.class};
		Object[] values = {model,columnModel.getContainerSettings(),columnModel.getTextSettings()};
		GTable table;
		try {
			table = (GTable) objectClass.getConstructor(parameters).newInstance(values);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		table.setKeyValueTable(true);
		
		ColumnInfo leftColumn = new ColumnInfo();
		leftColumn.setKey("LEFT_COL");
		leftColumn.setEntry("");
		
		if (leftWidth!=-1) {
			leftColumn.setWidth(leftWidth);
		}
		table.addColumn(leftColumn);
		
		ColumnInfo rightColumn = new ColumnInfo();
		rightColumn.setKey("RIGHT_COL");
		rightColumn.setEntry("");
		if (rightWidth!=-1) {
			rightColumn.setWidth(rightWidth);
		}
		table.addColumn(rightColumn);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if(autoResize != -1) {
			table.setAutoResizeMode(autoResize);
		}
		
		table.setColumnAlignment("LEFT_COL",SwingConstants.LEFT);		
		table.setSelectionable("LEFT_COL",false);
		table.show("LEFT_COL",true);
		
		table.setColumnAlignment("RIGHT_COL",SwingConstants.RIGHT);		
		table.setSelectionable("RIGHT_COL",false);
		table.show("RIGHT_COL",true);
		
		boolean isColumnOption = false;
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}

		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if(multipleSelection) {
		   selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
				
		// One row is added per descriptor column, in descriptor order, holding KEY_COL and
		// LEFT_COL. A TableException stops the remaining rows and is only printed, and the table
		// is still returned.
		try {
			Iterator iter = columnModel.getColumns().iterator();
			
			while(iter.hasNext()) {
				ColumnInfo info = (ColumnInfo)iter.next();
				String currentKey = info.getKey();
				table.setFormatter(currentKey,"RIGHT_COL",columnModel.getFormat(currentKey));
			
				
				Map rowValues = new HashMap();
				rowValues.put("KEY_COL",currentKey);
				rowValues.put("LEFT_COL",info.getEntry());
				model.addRow(rowValues);
			}
		} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
			error.printStackTrace();
		}		
	
		table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(externalKeyColumn != null) {
    		table.setName(externalKeyColumn);
		}
    	if(columnOption) {
    		// Trace: no Columns tab, Sort removed, no Format tab and no ask or bid items; status
    		// items follow isColumnOption.
    		configureTable(table,false,isColumnOption,false,false);
		}
		addRowsOption(table);
		
		return table;
	}
	
	
	/**
	 * Rebuilds the data of each option tab the container already has, reading its colour
	 * properties to decide which item groups to offer. Tabs other than Foreground, Background and
	 * Format are left alone. Because addFormatTab reads the current formatters, the Format tab can
	 * also be removed here.
	 */
	public static void updateColumns(SplitTable table) {
		Iterator columns = table.getSettingTabNames().iterator();
		String cell;
		while(columns.hasNext()) {
			cell = (String)columns.next();
			// Tab names are compared with literals equal to FOREGROUND, BACKGROUND and FORMAT.
			if(cell.equals("Foreground")) {				
				Map columnValues = table.getColorProperties();
				boolean isReserved = false;
				// Status entries are offered only when all three status ids are keys of the
				// color map. Ask and bid entries are offered only when all four ask/bid ids are
				// present.
				if(columnValues.containsKey("Table.ConnectionWarningCellForeground")&&columnValues.containsKey("Table.ConnectionDownCellForeground")&&columnValues.containsKey("Table.InactiveStatusCellForeground")) {
					isReserved = true;
				}
				boolean isTradeColumn = false;
				// Example: a map holding only Table.AskCellForeground, Table.AskButtonForeground
				// and Table.BidCellForeground gives isTradeColumn false, so no ask or bid item is
				// listed at all.
				if(columnValues.containsKey("Table.AskCellForeground") && columnValues.containsKey("Table.AskButtonForeground") && columnValues.containsKey("Table.BidCellForeground") && columnValues.containsKey("Table.BidButtonForeground")) {
					isTradeColumn = true;
				}
				
				setPairForegroundValues(isReserved,isTradeColumn,table);
				continue;
			}
			if(cell.equals("Background")) {
				Map columnValues = table.getColorProperties();
				boolean isReserved = false;
				if(columnValues.containsKey("Table.ConnectionWarningCellBackground")&&columnValues.containsKey("Table.ConnectionDownCellBackground")&&columnValues.containsKey("Table.InactiveStatusCellBackground")) {
					isReserved = true;
				}
				boolean isTradeColumn = false;
				if(columnValues.containsKey("Table.AskCellBackground") && columnValues.containsKey("Table.AskButtonBackground") && columnValues.containsKey("Table.BidCellBackground") && columnValues.containsKey("Table.BidButtonBackground")) {
					isTradeColumn = true;
				}
								
				setPairBackgroundValues(isReserved,isTradeColumn,table);
				continue;
			}
			if(cell.equals("Format")) {
		        // Outside Constants.isApplicationTpl() an existing Format tab is left as it is,
		        // stale data included.
		        if (Constants.isApplicationTpl()) {
		        	addFormatTab(table);    		
				}
				continue;
			}
		}
	}
	
	/**
	 * Single-table form of updateColumns. It also rebuilds the Rows option from the model
	 * and the current view.
	 */
	public static void refreshTable(GTable table) {
		// Flags are derived exactly as in updateColumns, from this table's own colour properties.
		Iterator columns = table.getSettingTabNames().iterator();
		String cell;
		while(columns.hasNext()) {
			cell = (String)columns.next();
			if(cell.equals("Foreground")) {				
				Map columnValues = table.getColorProperties();
				boolean isReserved = false;
				if(columnValues.containsKey("Table.ConnectionWarningCellForeground")&&columnValues.containsKey("Table.ConnectionDownCellForeground")&&columnValues.containsKey("Table.InactiveStatusCellForeground")) {
					isReserved = true;
				}
				boolean isTradeColumn = false;
				if(columnValues.containsKey("Table.AskCellForeground") && columnValues.containsKey("Table.AskButtonForeground") && columnValues.containsKey("Table.BidCellForeground") && columnValues.containsKey("Table.BidButtonForeground")) {
					isTradeColumn = true;
				}
				
				setTableForegroundValues(isReserved,isTradeColumn,table);
				continue;
			}
			if(cell.equals("Background")) {
				Map columnValues = table.getColorProperties();
				boolean isReserved = false;
				if(columnValues.containsKey("Table.ConnectionWarningCellBackground")&&columnValues.containsKey("Table.ConnectionDownCellBackground")&&columnValues.containsKey("Table.InactiveStatusCellBackground")) {
					isReserved = true;
				}
				boolean isTradeColumn = false;
				if(columnValues.containsKey("Table.AskCellBackground") && columnValues.containsKey("Table.AskButtonBackground") && columnValues.containsKey("Table.BidCellBackground") && columnValues.containsKey("Table.BidButtonBackground")) {
					isTradeColumn = true;
				}
								
				setTableBackgroundValues(isReserved,isTradeColumn,table);
				continue;
			}
			if(cell.equals("Format")) {
		        if (Constants.isApplicationTpl()) {
		        	addFormatTab(table);    		
				}
				continue;
			}
			if(cell.equals("Rows")) {
				// Rows are rebuilt from the model and the current sorted and filtered view.
				refreshRows(table);                                                                                                                   
				continue;
			}
		}
	}
	
	
    /**
     * A book column's buy/sell buttons on a single table: the renderer shows them with the
     * levels and sides the table data gives and tells the listener of their clicks; editable, they
     * can be pressed in the table itself.
     */
    public static void configure(unnamed.ConfigurableTable table,String columnKey,unnamed.BsbTableData data,unnamed.BsbListener listener,unnamed.BsbCellEditor renderer,boolean editable) {
    	// Data and listener are set on the renderer before it is installed on the column.
    	renderer.setBsbTableData(data);
    	renderer.addBsbListener(listener);
    	table.setColumnCellRenderer(columnKey,renderer);
    	if(editable) {
    		// The same object serves as editor. false sits in the slot where
    		// setDynamicColumnRenderer passes its rightAligned flag.
    		table.applyEditor(null,columnKey,false,renderer);
    	}
    }

    /** A table's column, background and sort options with their defaults. */
    public static void initialize(GTable table) {
    	// Trace: applyOptionsWithFormat adds the Columns, Font, Foreground and Background tabs and
    	// keeps Sort. It gives status items but no ask or bid items, adds Format when
    	// Constants.isApplicationTpl() holds, and makes every column filterable.
    	configureTable(table,true,true,true);
    }

    /** The model takes the descriptor's columns. */
    public static void configureModel(TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean keepColumns,Map values,Properties props,boolean sort) {
    	model.addColumns(columnModel.getColumnNames());
    }

    /**
     * A column whose values follow a feed: its cells show the renderer's buy/sell buttons, whose
     * clicks go to the listener with the levels and side the table data gives; editable, the
     * buttons can be pressed in the table itself.
     */
    public static void setDynamicColumnRenderer(SplitTable table,unnamed.ConfigurableTable innerTable,String columnKey,unnamed.BsbTableData data,unnamed.BsbListener listener,unnamed.BsbCellEditor renderer,boolean editable,boolean rightAligned) {
    	renderer.setBsbTableData(data);
    	renderer.addBsbListener(listener);
    	// The renderer goes on the container's column, while the editor below goes on innerTable,
    	// the part the caller names.
    	table.setColumnCellRenderer(columnKey,renderer);
    	if(editable) {
    		innerTable.applyEditor(null,columnKey,rightAligned,renderer);
    	}
    }

    /** The same for a table of its own (not split): the column's cells show the renderer's buttons. */
    public static void setColumnRenderer(GTable table,String columnKey,unnamed.BsbTableData data,unnamed.BsbListener listener,unnamed.BsbCellEditor renderer) {
    	renderer.setBsbTableData(data);
    	renderer.addBsbListener(listener);
    	// No editor is applied here, unlike configure with editable set.
    	table.setColumnCellRenderer(columnKey,renderer);
    }

    public static void configureTable(GTable table,boolean isColumnOption,boolean isBack,boolean isSort) {
		// isFore and applySettings are fixed to false and Format is allowed, so no ask or bid
		// items are offered.
		applyOptionsWithFormat(table,isColumnOption,isBack,isSort,false,false,true);    	
    }
    
    public static void configureTable(GTable table,boolean isColumnOption,boolean isBack,boolean isSort,boolean applyFormat) {
		// Same as the four-argument form, except that applyFormat decides whether the Format tab
		// is added.
		applyOptionsWithFormat(table,isColumnOption,isBack,isSort,false,false,applyFormat);
    }
    
    public static void addFontOption(SplitTable table) {
    	// Adds a single Font tab to the container; each of the three lists holds one entry,
    	// matched by position.
    	List optionKeys = new ArrayList();
    	optionKeys.add(FONT);    	
    	
		List headers = new ArrayList();
		headers.add(ResourceBundleRegistry.getString(FONT_KEY));
		
		List dialogClassNames = new ArrayList();
		dialogClassNames.add(FontOptionPanel.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
    }
    
    /**
     * Registers the Foreground tab on the container and fills it at once with the item map and the
     * container's colour properties.
     */
    private static void addForegroundOption(SplitTable table,boolean isReserved,boolean isTradeColumn) {
    	List optionKeys = new ArrayList();
    	optionKeys.add(FOREGROUND);    	
    	
		List headers = new ArrayList();
		headers.add(ResourceBundleRegistry.getString(FOREGROUND_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		dialogClassNames.add(ColorSettingsItem.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
		
		setPairForegroundValues(isReserved,isTradeColumn,table);		
    }

    /**
     * Background counterpart of addForegroundOption, with three base items instead of two.
     */
    private static void addBackgroundOption(SplitTable table,boolean isReserved,boolean isTradeColumn) {
    	List optionKeys = new ArrayList();
    	optionKeys.add(BACKGROUND);    	
    	
		List headers = new ArrayList();
		headers.add(ResourceBundleRegistry.getString(BACKGROUND_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		dialogClassNames.add(ColorSettingsItem.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
		
		setPairBackgroundValues(isReserved,isTradeColumn,table);		
    }

	public static void configureTable(GTable table,boolean isColumnOption,boolean isBack,boolean isSort,boolean isFore,boolean applySettings) {
		// Of the configureTable forms, only this one passes isFore through, so only it can offer
		// ask and bid items through applyOptionsWithFormat.
		applyOptionsWithFormat(table,isColumnOption,isBack,isSort,isFore,applySettings,true);
	}
    
	/**
	 * The Rows tab reuses ColumnOptionPanel as its dialog. refreshRows then stores its lists under
	 * ROWS, the key registered just before.
	 */
	public static void addRowsOption(GTable table) {
    	List optionKeys = new ArrayList();
    	optionKeys.add(ROWS);    	
    	
		List headers = new ArrayList();
		headers.add(ResourceBundleRegistry.getString(ROWS_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		dialogClassNames.add(ColumnOptionPanel.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
		
		refreshRows(table);		
	}
	
	/**
	 * Keys, headers and dialog class names are parallel lists, so position n of each describes the
	 * same tab. Sort is never added here; when isSort is false an existing Sort tab is removed
	 * instead. Foreground uses ColorSettingsItem and Background uses SwatchOptionDialog, unlike
	 * applyAllOptions.
	 */
	public static void applyOptionsWithFormat(GTable table,boolean isColumnOption,boolean isBack,boolean isSort,boolean isFore,boolean applySettings,boolean applyFormatOption) {
		List optionKeys = new ArrayList();
    	if(isColumnOption) {
    		optionKeys.add(COLUMNS);
    	}
    	optionKeys.add(FONT);
    	optionKeys.add(FOREGROUND);
    	optionKeys.add(BACKGROUND);
    	if(!isSort) {
    		table.removeSettingsTab(SORT,SORT_NAME_KEY,null);
    	}    	
    	
		List headers = new ArrayList();
		if(isColumnOption) {
			headers.add(ResourceBundleRegistry.getString(COLUMNS_NAME_KEY));
		}
		headers.add(ResourceBundleRegistry.getString(FONT_KEY));
		headers.add(ResourceBundleRegistry.getString(FOREGROUND_NAME_KEY));
		headers.add(ResourceBundleRegistry.getString(BACKGROUND_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		if(isColumnOption) {
			dialogClassNames.add(ColumnOptionPanel.class.getName());
		}
		dialogClassNames.add(FontOptionPanel.class.getName());
		dialogClassNames.add(ColorSettingsItem.class.getName());
		dialogClassNames.add(SwatchOptionDialog.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
		
		setTableForegroundValues(isBack,isFore,table);
		setTableBackgroundValues(isBack,isFore,table);
		
        if (applyFormatOption && Constants.isApplicationTpl()) {
        	addFormatTab(table);    		
		}	
        
		addDefaultOptions(table);
	}
	
	/* Pair Background Table Model Values */
	private static void setPairBackgroundValues(boolean isReserved,boolean isTradeColumn,SplitTable table) {
		table.setSettingObjects(BACKGROUND,createBackgroundSettings(isReserved,isTradeColumn,table));		
	}
	
	/**
	 * Returns {item map, colour properties}. The map goes from an item's shown text to its colour
	 * id. It holds 3 base items, plus 3 with isReserved and 4 with isTradeColumn, so 3, 6, 7 or 10
	 * entries. Slot 1 is whatever the container's getColorProperties returns.
	 */
	public static Object[] createBackgroundSettings(boolean isReserved,boolean isTradeColumn,SplitTable table) {
		Object[] values = new Object[2];
		Map sourceValues = new HashMap();
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_ODD_ROWS_KEY),"Table.BackgroundOdd");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_EVEN_ROWS_KEY),"Table.BackgroundEven");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_SELECTED_CELL_BACK_KEY),"Table.SelectedCellBackground");
		
		if(isReserved) {
			sourceValues.put(INACTIVE_STATUS_KEY,"Table.InactiveStatusCellBackground");
			sourceValues.put(CONNECTION_WARNING_KEY,"Table.ConnectionWarningCellBackground");
			sourceValues.put(CONNECTION_DOWN_KEY,"Table.ConnectionDownCellBackground");
		}
		
		if(isTradeColumn) {
			sourceValues.put(BACK_ASK_KEY,"Table.AskCellBackground");
			sourceValues.put(BACK_BID_KEY,"Table.BidCellBackground");
			sourceValues.put(BACK_BUTTON_ASK_KEY,"Table.AskButtonBackground");
			sourceValues.put(BACK_BUTTON_BID_KEY,"Table.BidButtonBackground");
		}
	   	values[0] = sourceValues;
    	values[1] = table.getColorProperties();
    	return values;		
	}
	
	/**
	 * Builds the same two-slot array as createBackgroundSettings from a single table and stores it
	 * under BACKGROUND.
	 */
	private static void setTableBackgroundValues(boolean isReserved,boolean isTradeColumn,GTable table) {
		Object value[] = new Object[2];
		Map sourceValues = new HashMap();
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_ODD_ROWS_KEY),"Table.BackgroundOdd");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_EVEN_ROWS_KEY),"Table.BackgroundEven");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_SELECTED_CELL_BACK_KEY),"Table.SelectedCellBackground");
		
		if(isReserved) {
			sourceValues.put(INACTIVE_STATUS_KEY,"Table.InactiveStatusCellBackground");
			sourceValues.put(CONNECTION_WARNING_KEY,"Table.ConnectionWarningCellBackground");
			sourceValues.put(CONNECTION_DOWN_KEY,"Table.ConnectionDownCellBackground");
		}
		
		if(isTradeColumn) {
			sourceValues.put(BACK_ASK_KEY,"Table.AskCellBackground");
			sourceValues.put(BACK_BID_KEY,"Table.BidCellBackground");
			sourceValues.put(BACK_BUTTON_ASK_KEY,"Table.AskButtonBackground");
			sourceValues.put(BACK_BUTTON_BID_KEY,"Table.BidButtonBackground");
		}
	   	value[0] = sourceValues;
		value[1] = table.getColorProperties();
	    table.setSettingObjects(BACKGROUND,value);
	}
	
	/**
	 * Foreground has two base items, both resolved from resource keys, plus the same optional
	 * groups: 2, 5, 6 or 9 entries. Example: isReserved true and isTradeColumn false give 5
	 * entries, the last three keyed by the status texts resolved at class load.
	 */
	private static void setTableForegroundValues(boolean isReserved,boolean isTradeColumn,GTable table) {
		Object value[] = new Object[2];
		Map sourceValues = new HashMap();
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_KEY),"Table.ForegroundOdd");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_SELECTED_CELL_FORE_KEY),"Table.SelectedCellForeground");
		if(isReserved) {
			
			sourceValues.put(INACTIVE_STATUS_KEY,"Table.InactiveStatusCellForeground");
			sourceValues.put(CONNECTION_WARNING_KEY,"Table.ConnectionWarningCellForeground");
			sourceValues.put(CONNECTION_DOWN_KEY,"Table.ConnectionDownCellForeground");
		}
		
		if(isTradeColumn) {
			sourceValues.put(FORE_ASK_KEY,"Table.AskCellForeground");
			sourceValues.put(FORE_BID_KEY,"Table.BidCellForeground");
			sourceValues.put(FORE_BUTTON_ASK_KEY,"Table.AskButtonForeground");
			sourceValues.put(FORE_BUTTON_BID_KEY,"Table.BidButtonForeground");
		}
	   	value[0] = sourceValues;
		value[1] = table.getColorProperties();
	    table.setSettingObjects(FOREGROUND,value);
	}
	
	
	/* Pair Foreground Table Model Values */
	private static void setPairForegroundValues(boolean isReserved,boolean isTradeColumn,SplitTable table) {
		table.setSettingObjects(FOREGROUND,createForegroundSettings(isReserved,isTradeColumn,table));		
	}
	
	/**
	 * Pair counterpart of setTableForegroundValues. It returns the array instead of storing it,
	 * and setPairForegroundValues stores the result under FOREGROUND.
	 */
	public static Object[] createForegroundSettings(boolean isReserved,boolean isTradeColumn,SplitTable table) {
		Object[] values = new Object[2];
		Map sourceValues = new HashMap();
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_DEFAULT_KEY),"Table.ForegroundOdd");
		sourceValues.put(ResourceBundleRegistry.getString(ITEM_SELECTED_CELL_FORE_KEY),"Table.SelectedCellForeground");
		if(isReserved) {
			sourceValues.put(INACTIVE_STATUS_KEY,"Table.InactiveStatusCellForeground");
			sourceValues.put(CONNECTION_WARNING_KEY,"Table.ConnectionWarningCellForeground");
			sourceValues.put(CONNECTION_DOWN_KEY,"Table.ConnectionDownCellForeground");
		}
		
		if(isTradeColumn) {
			sourceValues.put(FORE_ASK_KEY,"Table.AskCellForeground");
			sourceValues.put(FORE_BID_KEY,"Table.BidCellForeground");
			sourceValues.put(FORE_BUTTON_ASK_KEY,"Table.AskButtonForeground");
			sourceValues.put(FORE_BUTTON_BID_KEY,"Table.BidButtonForeground");
		}
    	values[0] = sourceValues;
    	values[1] = table.getColorProperties();
    	return values;
	}
	
	/**
	 * Keeps the Format option in step with the columns. It is added when at least one contained
	 * column has a TypedValue type, its values are refreshed on every call, and it is removed when
	 * no such column is left. Existence is checked by the option key.
	 */
	public static void addFormatTab(GTable table) {
		
		// Slots: 0 column keys, 1 their titles, 2 their TypedValues, 3 the grouping from
		// createFormatMap. The three lists are parallel by position.
		Object[] value = new Object[4];
		
		List cellKeys = new LinkedList();
		List headers = new LinkedList();
		List currentTypeList = new LinkedList();
		
		/* columnId - identifiedValue Map */
		Map columnModelValues =  table.getViewSettings().getColumnFormatters();
	
		Object currentObject;
		// The order of all three lists follows the formatter map's key set.
		Iterator iter = columnModelValues.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			
			// Formatters of columns the table no longer has are skipped, so a removed column drops
			// out of the tab.
			if(table.existColumn(key)) {
				currentObject = columnModelValues.get(key);
				if(columnModelValues.containsKey(key) && currentObject instanceof TypedValue) {
					currentTypeList.add((TypedValue)currentObject);
					cellKeys.add(key);
					headers.add(table.getExternalColumnName(key));	
				}
			}		
		}
	   	
		boolean optionActive = true;	
		if(cellKeys.isEmpty()) {
			optionActive = false;
		}
		
		String optionName = ResourceBundleRegistry.getString(FORMAT_NAME_KEY);
		boolean optionExists = table.getSettingTabNames().contains(FORMAT);
		if(optionActive) {
			// The tab is registered only the first time. Later calls go straight to
			// setSettingObjects with fresh lists.
			if(!optionExists) {
				List optionKey = new ArrayList();
				optionKey.add(FORMAT);
				List optionName1 = new ArrayList();	
				optionName1.add(optionName);
				List optionDialog = new ArrayList();
				optionDialog.add(ColumnFormatPanel.class.getName());
				table.addSettingsController(optionKey,optionName1,optionDialog);
			}
			/* group by Type */
			Map cellValues = createFormatMap(currentTypeList,cellKeys,headers);
	    	  
			value[0] = cellKeys;
			value[1] = headers;
			value[2] = currentTypeList;
			value[3] = cellValues;
			table.setSettingObjects(FORMAT,value);
		} else if(optionExists) {
			// Removal passes the resolved title and the dialog class along with the key.
			table.removeSettingsTab(FORMAT,optionName,ColumnFormatPanel.class.getName());
		}
	}
	
	/**
	 * Pair form of addFormatTab: titles come from the container, and types from its column
	 * model.
	 */
	public static void addFormatTab(SplitTable table) {
		Object[] value = new Object[4];
		
		List cellKeys = new LinkedList();
		List headers = new LinkedList();
		List currentTypeList = new LinkedList();
		
		/* columnId - identifiedValue Map */
		Map columnModelValues =  table.getViewSettings().getColumnFormatters();
	
		Object currentObject;
		Iterator iter = columnModelValues.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			
			// Both the column check and the title lookup go to the container, not to an inner
			// table.
			if(table.existColumn(key)) {
				currentObject = columnModelValues.get(key);
				if(columnModelValues.containsKey(key) && currentObject instanceof TypedValue) {
					currentTypeList.add((TypedValue)currentObject);
					cellKeys.add(key);
					headers.add(table.getExternalColumnName(key));	
				}
			}
		}
	   	
		boolean optionActive = true;
		
		if(cellKeys.isEmpty()) {
			optionActive = false;
		}
		
		String optionName = ResourceBundleRegistry.getString(FORMAT_NAME_KEY);
		boolean optionExists = table.getSettingTabNames().contains(FORMAT);
		if(optionActive) {
			if(!optionExists) {
				List optionKey = new ArrayList();
				optionKey.add(FORMAT);
				List optionName1 = new ArrayList();	
				optionName1.add(optionName);
				List optionDialog = new ArrayList();
				optionDialog.add(ColumnFormatPanel.class.getName());
				table.addSettingsController(optionKey,optionName1,optionDialog);
			}
			/* group by Type */
			Map cellValues = createFormatMap(currentTypeList,cellKeys,headers);
	    	  
			value[0] = cellKeys;
			value[1] = headers;
			value[2] = currentTypeList;
			value[3] = cellValues;
			table.setSettingObjects(FORMAT,value);
		} else if(optionExists) {
			table.removeSettingsTab(FORMAT,optionName,ColumnFormatPanel.class.getName());
		}
	}

	/* {typeId,subtypeId} - list of cellKeys */
	public static Map createFormatMap(List currentTypeList,List cellKeys,List headers) {
		// Groups column keys by each type's getText() value, walking the lists by position.
		// cellKeys needs at least as many entries as currentTypeList. Example: texts A, A and B
		// for keys p1, p2 and q give {A=[p1, p2], B=[q]}, each list in input order.
		Map cellValues = new HashMap();
		TypedValue currentType;
		String typeKey;
		String cellKey;
		int currentPosition;
		currentPosition = 0;
		while(currentPosition < currentTypeList.size()) {
		    currentType = (TypedValue)currentTypeList.get(currentPosition);
		    typeKey = currentType.getText();
		    List idList = (List)cellValues.get(typeKey);
		    if(idList == null) {
		    	idList = new LinkedList();
		    	cellValues.put(typeKey,idList);
		    }
		    cellKey = (String)cellKeys.get(currentPosition);
		    idList.add(cellKey);
		    currentPosition++;
		}
		return cellValues;				
	}
	
    
    
    
    
    
    
	
	/**
	 * The model must be a KeyedTableModel whose LEFT_COL holds the row titles. The visible list
	 * maps each view row back through RowController3 to its model key. With sorting or filtering it can
	 * be shorter and ordered differently. Example: model rows a, b, c, sorted descending with b
	 * filtered out, give model [a, b, c] and visible [c, a].
	 */
	public static void refreshRows(GTable table) {
		// Any other model type makes this cast throw ClassCastException.
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) table.getModel();
		
		int rowsNumber = model.getRowCount();
		ArrayList modelRowList = new ArrayList(rowsNumber);
		ArrayList titlesList = new ArrayList(rowsNumber);
		Object keyValue;
		
		for(int ii = 0; ii < rowsNumber; ii++) {
			keyValue = model.getRowKey(ii);
			// Titles are read from LEFT_COL by key, so keys and titles stay in model row order.
			titlesList.add(model.getValueAt(keyValue,"LEFT_COL"));
			modelRowList.add(keyValue);
		}

		// table.getRowCount() counts the rows on view, so each view index is translated to a model
		// row through the row controller.
		int displayRowsNumber = table.getRowCount();
		ArrayList visibleRowList = new ArrayList(displayRowsNumber);
		RowController3 rowData = table.getRowController();
		for(int ii = 0; ii < displayRowsNumber; ii++) {
			visibleRowList.add(model.getRowKey(rowData.toModelRow(ii)));
		}
		
		putRowsValue(modelRowList,visibleRowList,titlesList,table);
	}
    
	public static void putRowsValue(ArrayList modelRowList,ArrayList visibleRowList,ArrayList titlesList,GTable table) {
		Object[] rowValues = new Object[3];
    	rowValues[0] = modelRowList;    //list 0: row keys of the model
    	rowValues[1] = visibleRowList;  //list 1: row keys of the displayed rows
    	rowValues[2] = titlesList;      //list 2: row titles
    	
    	table.setSettingObjects(ROWS,rowValues);	
	}
	
	
	
	
	/**
	 * Line shape: label, equalChar, start, dotChar, end, commaChar, semicolonChar. A null bound is
	 * written as the text "null". parseRange turns it back into null because Double.valueOf
	 * rejects that text. keysValues must be non-null and start with two Doubles.
	 */
	public static void appendNumberRange(String labelCode,Object[] keysValues,List settings) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(labelCode).append(Constants.equalChar);
		// The first two slots must hold Doubles or null, or the casts throw ClassCastException.
		Double startValue = (Double)keysValues[0];
		Double endValue = (Double)keysValues[1];
		buffer.append(startValue).append(Constants.dotChar).append(endValue).append(Constants.commaChar);
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
	}
	

	/**
	 * Same shape as appendNumberRange, with Integer bounds. A null bound round-trips as null
	 * through parseNumberRange.
	 */
	public static void appendIntegerRange(String labelCode,Object[] keysValues,List settings) {
		// Example: label qty with bounds 5 and null writes qty, equalChar, 5, dotChar, null,
		// commaChar, semicolonChar. parseNumberRange on the text between equalChar and
		// semicolonChar then gives [5, null].
		StringBuffer buffer = new StringBuffer();
		buffer.append(labelCode).append(Constants.equalChar);
		Integer startValue = (Integer)keysValues[0];
		Integer endValue = (Integer)keysValues[1];
		buffer.append(startValue).append(Constants.dotChar).append(endValue).append(Constants.commaChar);
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
	}
	
	
	
	/**
	 * A null array prints a stack trace and adds no line, so that label is missing from the saved
	 * settings. Every item is followed by commaChar, the last one included.
	 */
	public static void appendList(String labelCode,Object[] keysValues,List settings) {
		if(keysValues == null) {
			Thread.dumpStack();	
			return;			
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(labelCode).append(Constants.equalChar);
		
		// Only slot 0 is read, and it must be a List of Strings.
		Iterator iter = ((List)keysValues[0]).iterator();
		String currentName;
		while(iter.hasNext()) {
			currentName = (String)iter.next();
			buffer.append(currentName).append(Constants.commaChar);
		}
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
	}

	
	
	/**
	 * Splits on commaChar with PropertyParser, the same splitter createDescriptor uses on
	 * equalChar.
	 */
	public static List parseList(String list) {
		return PropertyParser.split(list,Constants.commaChar);
	}
	
	/**
	 * The items go into a HashSet, so duplicates collapse and their order is lost.
	 */
	public static Set parseSet(String list) {
		List result = PropertyParser.split(list,Constants.commaChar);
		Iterator iter = result.iterator();
		Set settings = new HashSet();
		while(iter.hasNext()) {
			settings.add((String)iter.next());
		}
		return settings;
	}
	
	/**
	 * Reads only the text before the first commaChar and splits it at its first dotChar. No comma
	 * or no dot gives [null, null]. A half that Double.valueOf rejects stays null while the other
	 * half may still parse.
	 */
	public static Double[] parseRange(String range) {
		int comma = range.indexOf(Constants.commaChar);
		Double[] result = new Double[2];
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
				try {
					result[0] = Double.valueOf(router.substring(0, dot));
				} catch (NumberFormatException error) {
					// no operation required
				}	
				try {
					result[1] = Double.valueOf(router.substring(dot + 1));
				} catch (NumberFormatException error) {
					// no operation
				}
			}
		}
		return result;
	}
	
	/**
	 * Same rules as parseRange. An unparsable or "null" half stays null.
	 */
	public static Integer[] parseNumberRange(String range) {
		// Example: 5, dotChar, 10, commaChar gives [5, 10], while 5, dotChar, commaChar gives [5,
		// null], because the empty end half fails Integer.valueOf.
		int comma = range.indexOf(Constants.commaChar);
		Integer[] result = new Integer[2];
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
				try {
					result[0] = Integer.valueOf(router.substring(0, dot));
				} catch (NumberFormatException error) {
					// no operation required
				}	
				try {
					result[1] = Integer.valueOf(router.substring(dot + 1));
				} catch (NumberFormatException error) {
					// no operation
				}
			}
		}
		return result;
	}
	

	
	/**
	 * Slots 0 and 1 hold the bounds, as Dates or null. Slots 4 and 5 hold two flags, read only
	 * when the array has exactly six elements; otherwise both flags are written as false. A null
	 * bound writes empty text. The line is label, equalChar, start, dotChar, end, dotChar, flag,
	 * dotChar, flag, commaChar, semicolonChar.
	 */
	public static void appendDateRange(String labelCode,Object[] keysValues,List settings) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(labelCode).append(Constants.equalChar);
		Date startValue = (Date)keysValues[0];
		Date endValue = (Date)keysValues[1];
		
		Boolean slot1;
		Boolean slot2;
		
		if(keysValues.length == 6) {
			slot1 = (Boolean)keysValues[4];
			slot2 = (Boolean)keysValues[5];
		}
		else {
			slot1 = false;
			slot2 = false;
		}
		
		// A new SimpleDateFormat is made per call. Its pattern is the first one parseDateFilter
		// tries, and parseTimeRange's index 11 is where the hours start in it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");		
		
		String start = "";
		if(startValue != null) {
			start = dateFormat.format(startValue);
		}
		String end = "";
		if(endValue != null) {	
			end = dateFormat.format(endValue);
		}
	
		buffer.append(start).append(Constants.dotChar).append(end).append(Constants.dotChar).append(slot1).append(Constants.dotChar).append(slot2).append(Constants.commaChar);
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
	}

	/**
	 * Writes the same line as appendList but without its null check, so a null array throws
	 * NullPointerException.
	 */
	public static void appendListValue(String labelCode,Object[] keysValues,List settings) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(labelCode).append(Constants.equalChar);
		
		Iterator iter = ((List)keysValues[0]).iterator();
		String currentName;
		while(iter.hasNext()) {
			currentName = (String)iter.next();
			buffer.append(currentName).append(Constants.commaChar);
		}
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());		
	}
	
	public static List parseTextList(String list) {
		return PropertyParser.split(list,Constants.commaChar);
	}

	/** The list of a whole saved filter line (name, equalChar, the values, semicolonChar). */
	public static List parseValueList(String line) {
		// lineValue strips the label and the closing semicolonChar before the split.
		return parseTextList(lineValue(line));
	}

	/** The tab labels of a whole saved activeTab line. */
	public static Set parseActiveTabs(String line) {
		return parseSet(lineValue(line));
	}

	/**
	 * Returns the text after the first equalChar up to the next semicolonChar, or to the end if
	 * there is none. With no equalChar, equal is -1, so the value starts at index 0 and runs to
	 * the first semicolonChar.
	 */
	private static String lineValue(String line) {
		int equal = line.indexOf(Constants.equalChar);
		int semiColon = line.indexOf(Constants.semicolonChar, equal + 1);
		return line.substring(equal + 1, semiColon == -1 ? line.length() : semiColon);
	}

	/**
	 * Reverses appendDateRange into {start, end, flag1, flag2}, both flags defaulting to false.
	 * The text before the first commaChar is split at its first dotChar into start and a rest. The
	 * rest is split again into the end and the flag text, whose two flags are separated by
	 * dotChar.
	 */
	public static Object[] parseDateFilter(String range) {
		int comma = range.indexOf(Constants.commaChar);
		Object[] result = new Object[4];
		
		result[2] = false;
		result[3] = false;
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
	    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	    		String startString = router.substring(0, dot);
	    		String endString = router.substring(dot + 1);
	    		int separator = endString.indexOf(Constants.dotChar);
	    		String endNumber;
	    		Boolean startBoolean = false;
	    		Boolean endBoolean  = false;
	    		if(separator != -1) {
	    			endNumber = endString.substring(0,separator);
	    			String boolString = endString.substring(separator + 1);
	    			int boolSep = boolString.indexOf(Constants.dotChar);
	    			if(boolSep != -1) {
	    				startBoolean = Boolean.valueOf(boolString.substring(0, boolSep));
	    				endBoolean = Boolean.valueOf(boolString.substring(boolSep + 1));
	    			}
	    			else {
	    				// With a single flag, boolSep is -1, so substring(0) takes the whole flag
	    				// text as the first flag and the second stays false.
	    				startBoolean = Boolean.valueOf(boolString.substring(boolSep + 1));
	    			}
	    		}
	    		else {
	    			endNumber = endString;
	    		}  
	    		result[2] = startBoolean;
	    		result[3] = endBoolean;
    	      	// Empty bounds give null. If the first pattern fails, both bounds are retried with
    	      	// the day-first pattern, and a second failure is ignored, leaving each slot as it
    	      	// stood.
    	      	try {
    				result[0] = (startString != null && startString.length() != 0)?dateFormat.parse(startString):null;
    	      		result[1] = (endNumber != null && endNumber.length() != 0)?dateFormat.parse(endNumber):null;  
    			} catch (ParseException pe) {
    				try {
    					dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss.SSS");
		        		result[0] = (startString != null && startString.length() != 0)?dateFormat.parse(startString):null;
		        		result[1] = (endNumber != null && endNumber.length() != 0)?dateFormat.parse(endNumber):null;  
		        	} catch (ParseException pe1) {
		        		//unexpected error
		        	}
				}
    	
			}
		}
		return result;
	}	
		
	public static void addColumnsOption(SplitTable table) {
    	// Adds the Columns tab to the container, using the same ColumnOptionPanel as the
    	// single-table Columns tab.
    	List optionKeys = new ArrayList();
    	optionKeys.add(COLUMNS);    	
    	
		List headers = new ArrayList();
		headers.add(ResourceBundleRegistry.getString(COLUMNS_NAME_KEY));
		
		List dialogClassNames = new ArrayList();
		dialogClassNames.add(ColumnOptionPanel.class.getName());
		
		table.addSettingsController(optionKeys,headers,dialogClassNames);
    }

	
	
	
	
	
	
	
	
	

	

	
	
	
	
	/**
	 * Reflective form of createTable. modelClass takes "KEY_COL" through a public String
	 * constructor. The three model columns are added after the table is constructed.
	 */
	public static GTable createTable(Class modelClass,Class tableClass,TableDescriptor columnModel,Properties props,boolean removeMarginBorders,boolean multipleSelection,int leftWidth, int rightWidth, int autoResize,String keyColumn,RowStatusSource settings,boolean columnOption) {
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model;
		Class[] parameters1 = {String.class};
		Object[] values1 = {"KEY_COL"};
		try {
			model = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) modelClass.getConstructor(parameters1).newInstance(values1);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}

		GTable table;
		Class[] parameters2 = {TableModel.class,it.brilevik.gatemarket.gui.ui.table.ContainerSettings.class,TextSettings.class};
		Object[] values2 = {model,columnModel.getContainerSettings(),columnModel.getTextSettings()};
		try {
			table = (GTable) tableClass.getConstructor(parameters2).newInstance(values2);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		
		model.addColumn("KEY_COL");
		model.addColumn("LEFT_COL");
		model.addColumn("RIGHT_COL");

		table.setKeyValueTable(true);
		
		ColumnInfo leftColumn = new ColumnInfo();
		leftColumn.setKey("LEFT_COL");
		leftColumn.setEntry("");
		
		if (leftWidth != -1) {
			leftColumn.setWidth(leftWidth);
		}
		table.addColumn(leftColumn);
		
		ColumnInfo rightColumn = new ColumnInfo();
		rightColumn.setKey("RIGHT_COL");
		rightColumn.setEntry("");
		if (rightWidth != -1) {
			rightColumn.setWidth(rightWidth);
		}
		table.addColumn(rightColumn);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if(autoResize != -1) {
			table.setAutoResizeMode(autoResize);
		}
		
		table.setColumnAlignment("LEFT_COL",SwingConstants.LEFT);		
		table.setSelectionable("LEFT_COL",false);
		table.show("LEFT_COL",true);
		
		table.setColumnAlignment("RIGHT_COL",SwingConstants.RIGHT);		
		table.setSelectionable("RIGHT_COL",false);
		table.show("RIGHT_COL",true);
		
		boolean isColumnOption = false;		
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
	
		Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}
		
		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
			
		ListSelectionModel selectionModel = table.getSelectionModel();
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	if(multipleSelection) {
    		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	}

		// With props null no rows are added here; later fills go through fillModel by key.
		if(props != null) {
			String currentKey;
			try {
				Iterator iter = columnModel.getColumns().iterator();
				while(iter.hasNext()) {
					ColumnInfo info = (ColumnInfo)iter.next();
					currentKey = info.getKey();
					table.setFormatter(currentKey,"RIGHT_COL",columnModel.getFormat(currentKey));
					
					
					Map rowValues = new HashMap();
					rowValues.put("KEY_COL",currentKey);
					rowValues.put("LEFT_COL",info.getEntry());
					rowValues.put("RIGHT_COL",props.getProperty(currentKey));
					model.addRow(rowValues);
				}
			} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
				error.printStackTrace();
			}
		}
	
		table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(keyColumn != null) {
    		table.setName(keyColumn);
    	}
    	
    	if(columnOption) {
    		// Trace: no Columns tab, Sort removed, no Format tab and no ask or bid items; status
    		// items follow isColumnOption.
    		configureTable(table,false,isColumnOption,false,false);
    	}
    	
    	addRowsOption(table);
    	return table;
	}	

	public static GTable createTable(Class objectClass,TableDescriptor columnModel,boolean multipleSelection,int leftWidth,int rightWidth,int autoResize,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		// Each call gets a fresh model from createKeyValueModel, so tables built this way never
		// share rows.
		return createTable(objectClass,createKeyValueModel(),columnModel,multipleSelection,leftWidth,rightWidth,autoResize,externalKeyColumn,settings,columnOption);
	}

	/* FORMAT PARSING */
	public static Date[] parseDateRange(String range) {
		// Day-level form of parseRange: start and end are read as yyyy/MM/dd and empty halves give
		// null. On failure both halves are retried as dd/MM/yyyy without the empty check, so an
		// empty half fails the retry too and the catch keeps what the first pass set.
		int comma = range.indexOf(Constants.commaChar);
		Date[] result = new Date[2];
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
				try {
					if(!router.substring(0, dot).equals("")) {
						result[0] = dateFormat.parse(router.substring(0, dot));
					}
					else {
						result[0] = null;
					}
					if(!router.substring(dot + 1).equals("")) {
						result[1] =dateFormat.parse(router.substring(dot + 1));
					}
					else {
						result[1] = null;
					}
					
				} catch (ParseException pe) {
					try {
						dateFormat.applyPattern("dd/MM/yyyy");
		        		result[0] = dateFormat.parse(router.substring(0, dot));
		        		result[1] = dateFormat.parse(router.substring(dot + 1));  
		        	} catch (ParseException pe1) {
		        		//unexpected error
		        	}
				}
			}
		}
		return result;
	}
		
	public static Date[] parseMonthRange(String range) {
		// Same steps as parseDateRange with yyyy/MM, retried as MM/yyyy on failure.
		int comma = range.indexOf(Constants.commaChar);
		Date[] result = new Date[2];
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM");
				try {
					if(!router.substring(0, dot).equals("")) {
						result[0] = dateFormat.parse(router.substring(0, dot));
					}
					else {
						result[0] = null;
					}
					if(!router.substring(dot + 1).equals("")) {
						result[1] =dateFormat.parse(router.substring(dot + 1));
					}
					else {
						result[1] = null;
					}
					
				} catch (ParseException pe) {
					try {
						dateFormat.applyPattern("MM/yyyy");
		        		result[0] = dateFormat.parse(router.substring(0, dot));
		        		result[1] = dateFormat.parse(router.substring(dot + 1));  
		        	} catch (ParseException pe1) {
		        		//unexpected error
		        	}
				}
			}
		}
		return result;
	}
	
	/**
	 * Each bound is expected in appendDateRange's pattern: substring(11) skips the ten-character
	 * date and the space after it, so HH:mm:ss parses from the hours and ignores the trailing
	 * fraction. Any exception, including StringIndexOutOfBoundsException for text shorter than
	 * eleven characters, leads to a retry on the whole strings with the same pattern.
	 */
	public static Date[] parseTimeRange(String range) {
		int comma = range.indexOf(Constants.commaChar);
		Date[] result = new Date[2];
		if(comma != -1) {
			String router = range.substring(0, comma);
			int dot = router.indexOf(Constants.dotChar);
			if(dot != -1) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
				String startString = router.substring(0, dot);
				String endString = router.substring(dot + 1);
    	      	try {
    				result[0] = (startString != null && startString.length() != 0)?dateFormat.parse(startString.substring(11)):null;
    	      		result[1] = (endString != null && endString.length() != 0)?dateFormat.parse(endString.substring(11)):null;  
    			} catch (Exception pe) {
    				try {
    					dateFormat.applyPattern("HH:mm:ss");
		        		result[0] = (startString != null && startString.length() != 0)?dateFormat.parse(startString):null;
		        		result[1] = (endString != null && endString.length() != 0)?dateFormat.parse(endString):null;  
		        	} catch (ParseException pe1) {
		        		//unexpected error
		        	}
				}
			}
		}
		return result;
	}
	
	/**
	 * Calls the container's sortColumn, with null and true, for every column of the locked table
	 * and then of the scrollable table.
	 */
	private static void addModelOptions(SplitTable table) {
		GTable innerTable = table.getLockedTable();
		Iterator iterator = innerTable.getColumns().iterator();
		while(iterator.hasNext()) {	
			table.sortColumn(innerTable,(String)iterator.next(),null,true);
		}
		
		innerTable = table.getScrollableTable();
		iterator = innerTable.getColumns().iterator();
		while(iterator.hasNext()) {	
			table.sortColumn(innerTable,(String)iterator.next(),null,true);
		}	
	}
	
	/**
	 * Marks every column from getColumns filterable, with null as the third argument.
	 */
	private static void addDefaultOptions(GTable table) {
		Iterator iterator = table.getColumns().iterator();
		while(iterator.hasNext()) {	
			table.setFilterable((String)iterator.next(),true,null);
		}			
	}

    public static void writeListValue(List result,String tid,String key,FilterManager filterManager) {
    	// Panel objects for a list filter, {list, tid}, stored under key.
    	Object[] values = {result,tid};    	
    	filterManager.setPanelObjects(key,values);
    }
    public static void writeNumberRange(Double startPrice,Double endPrice,String tid,String key,FilterManager filterManager) {
    	// Panel objects for a numeric range, {start, end, tid}.
    	Object[] objValues = {startPrice,endPrice,tid};
    	filterManager.setPanelObjects(key,objValues);
    }    
    public static void writeDateRange(Date startDate,Date endDate,Comparator dateFormat,String tid,String key,FilterManager filterManager) {
    	// A four-element array. appendDateRange reads flags only from six-element arrays, so for
    	// this layout it would write both flags as false.
    	Object[] objValues = {startDate, endDate,dateFormat,tid};
    	filterManager.setPanelObjects(key,objValues);    	
    }
    public static void writeTwoListValues(List firstList,List secondList,String tid,String key,FilterManager filterManager) {
    	// The second list goes after tid, in slot 2.
    	Object[] values = {firstList,tid,secondList};    	
    	filterManager.setPanelObjects(key,values);
    }
    public static void writeStringWithListener(List valueList,String tableId,String key,FilterManager filterManager,ToolIdentifier serverMessage) {
    }
	/**
	 * Writes the ACTIVE_TAB line with every active key followed by commaChar, and returns the same
	 * list it was given.
	 */
	public static List appendActiveTab(List settings,FilterManager filterManager) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ACTIVE_TAB).append(Constants.equalChar);
		Iterator iter = filterManager.getActiveKeys().iterator();
		String currentLabel; 
		while(iter.hasNext()) {
			currentLabel = (String)iter.next();
			buffer.append(currentLabel).append(Constants.commaChar);
		}
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
		return settings;
	}
	/**
	 * Writes FilterStatus, equalChar, then OFF when isActiveSelected is true and ON otherwise,
	 * with no semicolonChar. applySettingLine reads it back as setActiveSelected(value equals
	 * OFF), so true is saved as OFF and restored as true.
	 */
	public static List appendFilterStatus(List settings,FilterManager filterManager) {
		StringBuffer buffer = new StringBuffer();
		String status = OFF;
		if(filterManager.isActiveSelected()) {
			status = OFF;
		}	
		else {
			status = ON;
		}
		buffer.append(FILTER_STATUS).append(Constants.equalChar).append(status);
		settings.add(buffer.toString());
		return settings;		
	}
	public static void appendNumberRangeFromProps(List settings,FilterManager filterManager,String labelCode) {
		// Looks up the array stored for labelCode; with no entry, appendNumberRange fails on the
		// null array.
		TableFactory.appendNumberRange(labelCode,(Object[])filterManager.getAllObjects().get(labelCode),settings);		
	}
	public static void appendIntegerRangeFromProps(List settings,FilterManager filterManager,String labelCode) {
		TableFactory.appendIntegerRange(labelCode,(Object[])filterManager.getAllObjects().get(labelCode),settings);		
	}
	public static void appendListFromProps(List settings,FilterManager filterManager,String labelCode) {
		// With no entry for labelCode, appendList prints a stack trace and writes nothing for that
		// label.
		TableFactory.appendList(labelCode,(Object[])filterManager.getAllObjects().get(labelCode),settings);
	}
	public static void appendDateRangeFromProps(List settings,FilterManager filterManager,String labelCode) {
		TableFactory.appendDateRange(labelCode,(Object[])filterManager.getAllObjects().get(labelCode),settings);
	}
	public static void appendListValueFromProps(List settings,FilterManager filterManager,String labelCode) {
		TableFactory.appendListValue(labelCode,(Object[])filterManager.getAllObjects().get(labelCode),settings);
	}
	/**
	 * Reorders into {values[0], values[1], format, tid, values[2]}, so values needs at least three
	 * elements.
	 */
	public static void writeSortedValue(Object[] values,Comparator format,String tid,FilterManager filterManager,String key) {
		Object[] result = new Object[5];
		result[0] = values[0];
		result[1] = values[1];
		result[2] = format;
		result[3] = tid;
		result[4] = values[2];
		filterManager.setPanelObjects(key,result);
	}
	/**
	 * A null manager saves nothing. Each panel gets its id, the list and the shared activeTab
	 * buffer. The buffer is then closed with semicolonChar and added after whatever the panels
	 * appended, and the FilterStatus line comes last.
	 */
	public static void saveFilters(List settings,FilterManager filterManager) {
		if(filterManager == null) {
			return;
		}
		Set set = filterManager.getPanelMap().entrySet();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(ACTIVE_TAB).append(Constants.equalChar);
		
		Iterator iter = set.iterator();
		Map.Entry entry;
		while(iter.hasNext()) {
			entry = (Map.Entry)iter.next();
			String currentId = (String)entry.getKey();
			((AbstractFilterPanel)entry.getValue()).appendTo(currentId,settings,buffer);
		}		
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
		
		appendFilterStatus(settings,filterManager);
	}
	/**
	 * A null manager loads nothing. Every line is applied without a refresh, and onApply runs once
	 * at the end.
	 */
	public static void loadFilters(List settings,FilterManager filterManager) {
		if(filterManager == null) {
			return;
		}
		
		Iterator iter = settings.iterator();
		String setting;
		while(iter.hasNext()) {
			setting = (String)iter.next();

			applySettingLine(setting,filterManager,false);	
		}
		filterManager.onApply();
	}
	/**
	 * Handles three line forms. A line with equalChar, a value and semicolonChar goes to the panel
	 * named by its label, or becomes the active key set when no panel has that name. A line with
	 * equalChar but no semicolonChar sets the status, and anything else changes nothing. Every
	 * exception is printed and swallowed, so one bad line does not stop loadFilters.
	 */
	public static void applySettingLine(String setting,FilterManager filterManager,boolean refresh) {
		try {
			int equal = setting.indexOf(Constants.equalChar);
			int semiColon = setting.indexOf(Constants.semicolonChar);
			
			String startIndex;
			
			if(equal != -1 && semiColon != -1) {
				startIndex = setting.substring(equal + 1,semiColon);
							
				// An empty value returns at once, skipping the onApply that refresh would trigger.
				if(startIndex == null || startIndex.length() == 0) {
					return;	
				}

				AbstractFilterPanel tab = filterManager.getPanel(setting.substring(0,equal));
				if(tab != null) {
					tab.loadFromString(startIndex);
				}
				else {
					Set settings = parseSet(startIndex);
					// An empty set leaves the current active keys as they are.
					if(!settings.isEmpty()) {
						filterManager.setActiveKeys(settings);			
					}						
				}
					
			}
			else if (equal != -1 && semiColon == -1) {
				// Example: FilterStatus, equalChar, OFF gives setActiveSelected(true); ON or any
				// other text gives false.
				filterManager.setActiveSelected(setting.substring(equal + 1).equals(OFF));				
			}
			if(refresh) {
				filterManager.onApply();
			}
		} catch (Exception error) {
			error.printStackTrace();
			
		}	
	}
	/**
	 * Same key-value layout as createSizedTableOfModel, built on a EditableColumnTable with a fresh
	 * model of its own.
	 */
	public static EditableColumnTable createSizedPairTable(TableDescriptor columnModel,boolean multipleSelection,int leftWidth,int rightWidth,int autoResize,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		// Rows get a key and a text only. Their values stay empty until fillModel fills RIGHT_COL
		// by key.
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = new it.brilevik.gatemarket.gui.ui.table.KeyedTableModel("KEY_COL");
		model.addColumn("KEY_COL");
		model.addColumn("LEFT_COL");
		model.addColumn("RIGHT_COL");
		
		EditableColumnTable table = new EditableColumnTable(model,columnModel.getContainerSettings(),columnModel.getTextSettings());
		table.setKeyValueTable(true);
		
		ColumnInfo leftColumn = new ColumnInfo();
		leftColumn.setKey("LEFT_COL");
		leftColumn.setEntry("");
		
		if (leftWidth!=-1) {
			leftColumn.setWidth(leftWidth);
		}
		table.addColumn(leftColumn);
		
		ColumnInfo rightColumn = new ColumnInfo();
		rightColumn.setKey("RIGHT_COL");
		rightColumn.setEntry("");
		if (rightWidth!=-1) {
			rightColumn.setWidth(rightWidth);
		}
		table.addColumn(rightColumn);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if(autoResize != -1) {
			table.setAutoResizeMode(autoResize);
		}
		
		table.setColumnAlignment("LEFT_COL",SwingConstants.LEFT);		
		table.setSelectionable("LEFT_COL",false);
		table.show("LEFT_COL",true);
		
		table.setColumnAlignment("RIGHT_COL",SwingConstants.RIGHT);		
		table.setSelectionable("RIGHT_COL",false);
		table.show("RIGHT_COL",true);
		
		boolean isColumnOption = false;
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}

		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if(multipleSelection) {
		   selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
				
		try {
			Iterator iter = columnModel.getColumns().iterator();
			
			while(iter.hasNext()) {
				ColumnInfo info = (ColumnInfo)iter.next();
				String currentKey = info.getKey();
				table.setFormatter(currentKey,"RIGHT_COL",columnModel.getFormat(currentKey));
			
				
				Map rowValues = new HashMap();
				rowValues.put("KEY_COL",currentKey);
				rowValues.put("LEFT_COL",info.getEntry());
				model.addRow(rowValues);
			}
		} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
			error.printStackTrace();
		}		
	
		table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(externalKeyColumn != null) {
    		table.setName(externalKeyColumn);
		}
    	// Trace: no Columns tab, Sort removed, no Format tab and no ask or bid items; status items
    	// follow isColumnOption.
    	if(columnOption) {
    		configureTable(table,false,isColumnOption,false,false);
		}
		addRowsOption(table);
		
		return table;
	}
	public static TreeTable createTreeTable(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth) {
		// Passes removeSort true, and the Format tab is allowed.
		return createTreeTableOptionalSort(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,true);
	}
	/**
	 * The tree column is the descriptor's ColumnInfo for sourceKeyColumn or, when the descriptor
	 * has none, one made by createWithWidth from sourceKeyColumn twice and sortWidth. tableClass
	 * must build a TreeTable, or the cast throws ClassCastException. applyFormatOption travels as
	 * the columnOptions of the eight-argument form.
	 */
	public static TreeTable createTreeTableWithSort(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,boolean removeSort,boolean applyFormatOption) {
		ColumnInfo sortInfo = columnModel.getColumn(sourceKeyColumn);
		if(sortInfo == null) {
			sortInfo = ColumnInfo.createWithWidth(columnModel,sourceKeyColumn,sourceKeyColumn,sortWidth);						
		}
		TreeTable table = (TreeTable)createTable(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,applyFormatOption);
		
		table.setTreeColumn(sortInfo);
		// The Sort tab is dropped after the options are in place.
		if(removeSort) {
			table.removeSettingsTab(SORT,SORT,null);
		}
		return table;		
	}
	public static TreeTable createTreeTableOptionalSort(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,boolean removeSort) {
		return createTreeTableWithSort(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,removeSort,true);
	}

	public static SplitTreeTable createTreePairByModel(TreeTableModel model,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings,boolean applyFormatOption) {
		// Reorders the arguments for createTreePairOfModelWithFormat with formatOption true. A
		// TreeTableModel is accepted where a KeyedTableModel is declared, so the former extends
		// the latter.
		return createTreePairOfModelWithFormat(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,true,orderSettings,applyFormatOption);					
	}
	public static SplitTreeTable createTreePair(TreeTableModel model,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings) {
		return createTreePairByModel(model,tableClass,treeTableClass,columnModel,treeModel,multipleSelection,keyColumn,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,sortOption,sourceKeyColumn,sortWidth,orderSettings,true);					
	}
	/**
	 * modelClass needs a public constructor taking two Strings, which receive keyColumn and
	 * sourceKeyColumn. keyColumn2 names both inner tables.
	 */
	public static SplitTreeTable createTreePairByClasses(Class modelClass,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,String keyColumn,boolean multipleSelection,String keyColumn2,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings) {
		if(tableClass != treeTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		Class[] parameters1 = {String.class,String.class};
		Object[] values1 = {keyColumn,sourceKeyColumn};
		TreeTableModel keyedModel;
		try {
			keyedModel = (TreeTableModel) modelClass.getConstructor(parameters1).newInstance(values1);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		
		return createTreePairOfModel(tableClass,columnModel,keyedModel,multipleSelection,keyColumn2,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,true,orderSettings);
	}
	private static SplitTreeTable createTreePairOfModel(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel sourceModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,Class treeTableClass,TableDescriptor treeModel,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean isReserved,boolean isTradeColumn,boolean backgroundOption,boolean sortOption,boolean formatOption,List orderSettings) {
		return createTreePairOfModelWithFormat(tableClass,columnModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,formatOption,orderSettings,true);		
	}
	/**
	 * The top and bottom tree tables share sourceModel and the name keyColumn, and both drop their
	 * Sort tab. Their tree columns differ: the bottom one uses sourceKeyColumn with _SC appended,
	 * so ID becomes ID_SC. Unlike the split builders, no row controller is set here, and container
	 * options follow in the usual order.
	 */
	private static SplitTreeTable createTreePairOfModelWithFormat(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel sourceModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,Class treeTableClass,TableDescriptor treeModel,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean isReserved,boolean isTradeColumn,boolean backgroundOption,boolean sortOption,boolean formatOption,List orderSettings,boolean applyFormatOption) {
		if(tableClass != treeTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		TreeTable topTable = createTreeTableWithSort(tableClass,columnModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,true,applyFormatOption);
		TreeTable bottomTable = createTreeTableWithSort(treeTableClass,treeModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn + "_SC",sortWidth,true,applyFormatOption);
		
		SplitTreeTable container = new SplitTreeTable(sourceModel,topTable,bottomTable,orderSettings);
		
		if(columnsOption) {
			addColumnsOption(container);
		}
		if(fontOption) {
			addFontOption(container);
		}
		if(foregroundOption) {
			addForegroundOption(container,isReserved,isTradeColumn);
		}
		if(backgroundOption) {
			addBackgroundOption(container,isReserved,isTradeColumn);
		}
		if(formatOption&&Constants.isApplicationTpl()) {
			addFormatTab(container);
		}
		addModelOptions(container);
		
		return container;		
	}

    /**
     * tableId must be a decimal integer, or Integer.parseInt throws NumberFormatException. A null
     * descriptor from the service gives null instead of a table, so callers must check the result.
     * Otherwise the model is a plain KeyedTableModel keyed by keyColumn, and rowsNameSuffix
     * becomes the table's name.
     */
    public static GTable createTableByName(String tableId,String fileName,MarketService toolService,String keyColumn,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean applyColumnOptions) {
		TableDescriptor model = toolService.getTableDescriptor(Integer.parseInt(tableId),fileName);
		
		if(model == null) {
			return null;
		}
		return createTable(model,keyColumn,multipleSelection,rowsNameSuffix,settings,applyColumnOptions);		
	}
	/**
	 * Same as createTableByName, but the model and table are built from the given classes;
	 * the createTable overload taking them lists the constructors they need.
	 */
	public static GTable createTableByNameTyped(Class modelClass,Class tableClass,String tableId,String fileName,MarketService toolService,String keyColumn,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean applyColumnOptions) {
		TableDescriptor model = toolService.getTableDescriptor(Integer.parseInt(tableId),fileName);
		
		if(model == null) {
			return null;
		}
		return createTable(modelClass,tableClass,model,keyColumn,multipleSelection,rowsNameSuffix,settings,applyColumnOptions);		
	}

	/** The table's default colours and its columns registered for the option dialogs. */
	public static void applyDefaults(GTable table) {
		// Both colour tabs get only their base items: 2 foreground and 3 background.
		setTableForegroundValues(false, false, table);
		setTableBackgroundValues(false, false, table);
		addDefaultOptions(table);
	}
}
