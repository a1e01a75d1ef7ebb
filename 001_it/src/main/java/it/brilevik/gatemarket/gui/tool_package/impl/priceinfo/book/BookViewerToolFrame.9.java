package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketSelectionItem;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.BackgroundOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.EmptyOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.SelectPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TableSettingsConstants;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.MarketKeys;
import it.brilevik.gatemarket.util.PropertyParser;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JScrollPane;
import net.infonode.docking.RootWindow;
import unnamed.BsOptionPanel;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.BrokerListener2;
import unnamed.ColorPropertyBroadcaster;
import unnamed.ConfigurableTable;
import unnamed.DefinitionSink;
import unnamed.FormatUserSettingsListener;
import unnamed.Messages;
import unnamed.OrderEntryPanel2;
import unnamed.OrderListener;
import unnamed.Persistable;
import unnamed.SessionChannel;
import unnamed.UiConstants;

public class BookViewerToolFrame extends OptionListenerToolFrame
		implements Persistable, 
		BrokerListener2, 
		BsbTableData,
		DefinitionSink, 
		ItemChangeListener,
		PricePreviewListener, 
		BookViewerListener, 
		ItemListener,
		OrderListener,
		BsbListener, 
		SessionChannel {

	private Font localFont;

	String market;

	String instrumentID;

	String subMarketEx;
	Map mapOfBooksTab;
	Map mapOfTabMarket;

	Map tableColors;

	ConfigurableTable dialogBook;

	GTable tableBookInfo;

	protected JCheckBoxMenuItem menuItemListener;

	protected Map namesForeground;
	protected Map namesBackground;
	ColorPropertyBroadcaster foregroundColorUserSettingsListener;
	ColorPropertyBroadcaster backgroundColorUserSettingsListener;
	FontTableRegistry fontUserSettingsListener;
	BookSettingsListener bsSettingsListener;

	RootWindow rootWindow;

	private JCheckBoxMenuItem menuItemClassicView;
	private boolean classicViewEnable;
	
	private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
	private boolean ownSizeColumnEnable;
	
	FormatUserSettingsListener formatUserSettingsListener;
	
	GTable tableLastExecs;
	
	FontSettingsListener dialogBookUserSettingsListener;
	
	private static Map cachedSettings;
	
	private JCheckBoxMenuItem menuItemGraphicEnhancemenet;
	ColumnPackingListener autoFitUserSettingsListener;
	
	/**
	 * Builds a settings string for the given selection items. It lists each distinct market once,
	 * in first-seen order. A market's selected sub-markets follow it, and the string always ends
	 * with a fixed "Level=5" entry. For markets A and B, where only A has sub-markets x and y, the
	 * output is "Market#1", then A, then "SubMarkets#1" with x and y joined by the 0x1A character,
	 * then "Market#2" and B. Separators from UiConstants go between the entries. An empty list
	 * still yields the Level entry.
	 */
	private String buildMarketsSummary(List items) {
		List markets = new ArrayList();
		Map subMarkets = new HashMap();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			MarketSelectionItem item = (MarketSelectionItem) it.next();
			// A list is used, not a set, so that the market numbering follows the order in which
			// markets first appear in the items.
			if (!markets.contains(item.getMarketName())) {
				markets.add(item.getMarketName());
			}
			if (item.isSubMarketSelected()) {
				List subMarketsOfCurrentMarket = (List) subMarkets.get(item
						.getMarketName());
				if(subMarketsOfCurrentMarket==null){
					subMarketsOfCurrentMarket = new ArrayList();
					subMarkets.put(item.getMarketName(), subMarketsOfCurrentMarket);
				}
				subMarketsOfCurrentMarket.add(item.getSubMarketName());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < markets.size(); i++) {
			sb.append("Market#").append(i + 1).append(UiConstants.KEY_VALUE_SEPARATOR).append((String)markets.get(i));
			// Taking the entry out with remove means each market's sub-market list is written at
			// most once. It also pairs the list with the same index as its market.
			List subMarketsOfCurrentMarket = (List) subMarkets.remove(markets.get(i));
			if (subMarketsOfCurrentMarket!=null) {
				// The "SubMarkets#" key is written only when there is at least one name. An empty
				// list then adds nothing beyond the market's own entry separator.
				if(!subMarketsOfCurrentMarket.isEmpty()){
					sb.append(UiConstants.ENTRY_SEPARATOR);
					sb.append("SubMarkets#").append(i + 1).append(
							UiConstants.KEY_VALUE_SEPARATOR);
				}
				for (int j = 0; j < subMarketsOfCurrentMarket.size(); j++) {
					sb.append((String)subMarketsOfCurrentMarket.get(j));
					// The 0x1A character goes only between sub-market names, never after the last
					// one.
					if (j != subMarketsOfCurrentMarket.size() - 1)
						sb.append('\u001a');
				}
			} 
			sb.append(UiConstants.ENTRY_SEPARATOR);
		}
		sb.append("Level=").append(String.valueOf(5)).append(
				UiConstants.ENTRY_SEPARATOR);
		return sb.toString();
	}

	private String bookTitle(int nTab) {
		return new StringBuffer().append("Book").append('-').append(nTab).toString();
	}
	
	/**
	 * Turns a serialized last-execs settings string into an exec map and applies it to
	 * tableLastExecs under the "LEXECS_KEY" key. This is the reverse of the "tableTradesSetting"
	 * record that getFrameData writes.
	 */
	private void restoreLastExecs(String lastExecsSettings){
		Map execMap=InfoUtilities.buildExecMap(PropertyParser.parse(lastExecsSettings, UiConstants.KEY_VALUE_SEPARATOR, UiConstants.ENTRY_SEPARATOR));
		BookTableFormatter.storeSettings("LEXECS_KEY", tableLastExecs, execMap);
	}
	
	/**
	 * Copies every color this book uses from tableColors into the given table. A key missing from
	 * tableColors is passed on as a null Color. Each setColorProperty call comes before the
	 * matching default or selection call, because those calls refer to the property by its key.
	 */
	private void applyColorSettings(GTable gt) {
		gt
				.setColorProperty("Table.BackgroundEven",
						(Color) tableColors.get("Table.BackgroundEven"));
		gt.setColorProperty("Table.BackgroundOdd",
				(Color) tableColors.get("Table.BackgroundOdd"));
		gt.setColorProperty("Table.ForegroundOdd",
				(Color) tableColors.get("Table.ForegroundOdd"));
		gt.setDefaultForeground("Table.ForegroundOdd");
		gt.setColorProperty("Table.SelectedCellBackground",
				(Color) tableColors.get("Table.SelectedCellBackground"));
		gt.setColorSelectionBackground("Table.SelectedCellBackground");
		gt.setColorProperty("Table.SelectedCellForeground",
				(Color) tableColors.get("Table.SelectedCellForeground"));
		gt.setColorSelectionForeground("Table.SelectedCellForeground");

		int[] rowTypes = { InfoUtilities.ROW_TYPE_A,
				InfoUtilities.ROW_TYPE_B
		};
		for (int i = 0; i < rowTypes.length; i++) {
			String backgroundKey = InfoUtilities.getBackgroundKey(rowTypes[i]);
			gt.setColorProperty(backgroundKey, (Color) tableColors.get(backgroundKey));
			String foregroundKey = InfoUtilities.getForegroundKey(rowTypes[i]);
			gt.setColorProperty(foregroundKey, (Color) tableColors.get(foregroundKey));
		}
		String inactiveBackground="Table.InactiveStatusCellBackground";
		gt.setColorProperty(inactiveBackground, (Color) tableColors.get(inactiveBackground));
		String inactiveForeground="Table.InactiveStatusCellForeground";
		gt.setColorProperty(inactiveForeground, (Color) tableColors.get(inactiveForeground));
		
		String askButtonBackground="Table.AskButtonBackground";
		gt.setColorProperty(askButtonBackground, (Color) tableColors.get(askButtonBackground));
		String askButtonForeground="Table.AskButtonForeground";
		gt.setColorProperty(askButtonForeground, (Color) tableColors.get(askButtonForeground));
		String askCellForeground = "Table.AskCellForeground";
		gt.setColorProperty(askCellForeground, (Color) tableColors.get(askCellForeground));
		
		
		String bidButtonBackground="Table.BidButtonBackground";
		gt.setColorProperty(bidButtonBackground, (Color) tableColors.get(bidButtonBackground));
		String bidButtonForeground="Table.BidButtonForeground";
		gt.setColorProperty(bidButtonForeground, (Color) tableColors.get(bidButtonForeground));
		String bidCellForeground = "Table.BidCellForeground";
		gt.setColorProperty(bidCellForeground, (Color) tableColors.get(bidCellForeground));
		
		String dirtypriceCellBackground = "Table.DirtyPriceBackground";
		gt.setColorProperty(dirtypriceCellBackground,
				(Color) tableColors.get(dirtypriceCellBackground));
		String dirtypriceCellForeground = "Table.DirtyPriceForeground";
		gt.setColorProperty(dirtypriceCellForeground,
				(Color) tableColors.get(dirtypriceCellForeground));
		String bidSizeCellBackground = "Table.BidSizeBackground";
		gt.setColorProperty(bidSizeCellBackground,
				(Color) tableColors.get(bidSizeCellBackground));
		String bidSizeCellForeground = "Table.BidSizeForeground";
		gt.setColorProperty(bidSizeCellForeground,
				(Color) tableColors.get(bidSizeCellForeground));
		String askSizeCellBackground = "Table.AskSizeBackground";
		gt.setColorProperty(askSizeCellBackground,
				(Color) tableColors.get(askSizeCellBackground));
		String askSizeCellForeground = "Table.AskSizeForeground";
		gt.setColorProperty(askSizeCellForeground,
				(Color) tableColors.get(askSizeCellForeground));

	}

	/**
	 * Creates the dialog book table with its own keyed model and applies the book colors to it. It
	 * then adds the table to the frame inside a scroll pane and registers its column and settings
	 * controllers. applyColorSettings casts dialogBook to GTable, so BookTableModel must stay a
	 * GTable subclass.
	 */
	private void createDialogBook() {
		KeyedTableModel ktmd = new KeyedTableModel("key");
		dialogBook = new BookTableModel(this, ktmd,
				PriceInfoTool.bookTableDescriptor.getColumns(), PriceInfoTool.bookTableDescriptor
						.getColumnWidths());
		// The settings separators must match the ones used when getGTableSettings output is read
		// back, or saved layouts will not parse.
		dialogBook.setSaveSettingsSeparators(
				TableSettingsConstants.SETTINGS_SEPARATOR_1,
				TableSettingsConstants.SETTINGS_SEPARATOR_2,
				TableSettingsConstants.SETTINGS_SEPARATOR_3,
				TableSettingsConstants.SETTINGS_SEPARATOR_4);

		applyColorSettings((GTable) dialogBook);
		add(new JScrollPane(dialogBook));
		addSettingsControllers(dialogBook);
	}

	/**
	 * Hooks the frame's shared listeners to a table. The "Font" id gets two listeners, both the
	 * font registry and the dialog book listener. The format listener is also attached to the
	 * table directly, as well as being registered under "Format".
	 */
	private void registerSettingsListeners(ConfigurableTable table) {
		table.addUserSettingsListener("Background",
				backgroundColorUserSettingsListener);
		table.addUserSettingsListener("Foreground",
				foregroundColorUserSettingsListener);
		table.addPropertyChangeListener(autoFitUserSettingsListener);
		table.addUserSettingsListener(
				"Font", fontUserSettingsListener);
		table.addUserSettingsListener(
				"Font",
				dialogBookUserSettingsListener);
		table.addUserSettingsListener("BS", 
				bsSettingsListener);
		table.addUserSettingsListener("Format", 
				formatUserSettingsListener);
		formatUserSettingsListener.attachTo(table);
	}

	/**
	 * Prepares the "Foreground" and "Background" settings objects for a table. Each object is an
	 * array of two elements. The first is a map from a display label to a color key. The second
	 * maps each of those keys to the table's current color. This setup reads dialogBook, so
	 * createDialogBook must already have run. It also applies the saved one-click order flag,
	 * which is off when the "oc" setting is absent.
	 */
	private void setupColorSettings(ConfigurableTable table) {
		table.setSettingObjects("BS", new Object[] { table
				.getBsSettings() }
		);
		// The defaults below are read from the table's view settings, so TableFactory.initialize
		// must run before that read.
		TableFactory.initialize(table);
		// fill a map wit key : label displayed in botton and value : key to handled in table
		namesForeground = new HashMap();
		String foregroundForOddRows = Messages.getString(getToolIdentifier()
				.getResourceBundle(), "Table.ForegroundOdd");
		// The maps are keyed by localized label. If two keys resolve to the same label text, the
		// later put replaces the earlier one and that color drops out of the settings dialog.
		namesForeground.put(foregroundForOddRows, "Table.ForegroundOdd");
		String foregroundForSelectedCell = Messages.getString(
				getToolIdentifier().getResourceBundle(),
				"Table.SelectedCellForeground");
		namesForeground.put(foregroundForSelectedCell,
				"Table.SelectedCellForeground");
		int[] rowTypes = { InfoUtilities.ROW_TYPE_A,
				InfoUtilities.ROW_TYPE_B
		};
		for (int i = 0; i < rowTypes.length; i++) {
			String rowTypeKey = InfoUtilities.getForegroundKey(rowTypes[i]);
			String foreground = Messages.getString(getToolIdentifier()
					.getResourceBundle(), rowTypeKey);
			namesForeground.put(foreground, rowTypeKey);
		}
		String foregroundForInactiveRows = Messages.getString(
				getToolIdentifier().getResourceBundle(),
				"Table.InactiveStatusCellForeground");
		namesForeground.put(foregroundForInactiveRows,
				"Table.InactiveStatusCellForeground");
		namesForeground.put(TableFactory.ASK_CELL_FOREGROUND,
				"Table.AskCellForeground");
		namesForeground.put(TableFactory.BID_CELL_FOREGROUND,
				"Table.BidCellForeground");
		namesForeground.put(TableFactory.ASK_BUTTON_FOREGROUND,
				"Table.AskButtonForeground");
		namesForeground.put(TableFactory.BID_BUTTON_FOREGROUND,
				"Table.BidButtonForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"DIRTY_PRICE"),
				"Table.DirtyPriceForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"BID_SIZE"),
				"Table.BidSizeForeground");
		namesForeground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"ASK_SIZE"),
				"Table.AskSizeForeground");
		// Create the structure containing the default colors
		Object[] def = new Object[2];
		// default label for colors
		def[0] = namesForeground;
		// default colors for columns
		Map d = table.getViewSettings().getColorProperties();
		Map map = new HashMap();
		String key;
		// The values are iterated rather than the keys, because the defaults map has to be keyed
		// by color key and not by display label.
		for (Iterator i = namesForeground.values().iterator(); i.hasNext();) {
			key = (String) i.next();
			Object value = d.get(key);
			map.put(key, value);
		}
		def[1] = map;
		table.setSettingObjects("Foreground", def);

		// fill a map wit key : label displayed in botton and value : key to handled in table
		namesBackground = new HashMap();
		String backgroundForOddRows = Messages.getString(getToolIdentifier()
				.getResourceBundle(), "Table.BackgroundOdd");
		namesBackground.put(backgroundForOddRows, "Table.BackgroundOdd");
		String backgroundForEvenRow = Messages.getString(getToolIdentifier()
				.getResourceBundle(), "Table.BackgroundEven");
		namesBackground.put(backgroundForEvenRow, "Table.BackgroundEven");
		String backgroundForSelectedRow = Messages.getString(getToolIdentifier()
				.getResourceBundle(), "Table.SelectedCellBackground");
		namesBackground.put(backgroundForSelectedRow,
				"Table.SelectedCellBackground");
		for (int i = 0; i < rowTypes.length; i++) {
			String rowTypeKey = InfoUtilities.getBackgroundKey(rowTypes[i]);
			String background = Messages.getString(getToolIdentifier()
					.getResourceBundle(), rowTypeKey);
			namesBackground.put(background, rowTypeKey);
		}
		String backgroundForInactiveRows = Messages.getString(
				getToolIdentifier().getResourceBundle(),
				"Table.InactiveStatusCellBackground");
		namesBackground.put(backgroundForInactiveRows,
				"Table.InactiveStatusCellBackground");
		namesBackground.put(TableFactory.ASK_BUTTON_BACKGROUND,
				"Table.AskButtonBackground");
		namesBackground.put(TableFactory.BID_BUTTON_BACKGROUND,
				"Table.BidButtonBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"DIRTY_PRICE"),
				"Table.DirtyPriceBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"BID_SIZE"),
				"Table.BidSizeBackground");
		namesBackground.put(ToolInstance.getI18NString(getToolIdentifier(),
				"ASK_SIZE"),
				"Table.AskSizeBackground");
		// Create the structure containing the default colors
		Object[] def2 = new Object[2];
		// default label for colors
		def2[0] = namesBackground;
		// default colors for columns
		Map map2 = new HashMap();
		String key2;
		for (Iterator i = namesBackground.values().iterator(); i.hasNext();) {
			key2 = (String) i.next();
			Object value = d.get(key2);
			map2.put(key2, value);
		}
		def2[1] = map2;
		table.setSettingObjects("Background", def2);
		Boolean ocState = (Boolean)table.getBsSettings().get("oc");
		if(ocState!=null){
			setOneClickOrder(ocState.booleanValue());
		} else {
			setOneClickOrder(false);
		}
		// The select and sort popups are taken off the dialog book.
		dialogBook.getPopupManager().removePopup(SelectPopupController.class);
		dialogBook.getPopupManager().removePopup(SortPopupController.class);	
	}

	/**
	 * Registers every column from the book descriptor, then adds one settings controller built
	 * from three parallel lists. Entry i of ids, labels and panels describes the same tab. Adding
	 * or removing a tab means editing all three lists at the same index.
	 */
	private void addSettingsControllers(ConfigurableTable table) {
		List columns = PriceInfoTool.bookTableDescriptor.getColumnInfos();
		List positions = PriceInfoTool.bookTableDescriptor.getColumnPositions();
		for (int i = 0; i < columns.size(); i++) {
			ColumnInfo ci = (ColumnInfo) columns.get(i);
			String key = ci.getKey();
			BookTableFormatter.addColumn(table, key, ci,
					((Integer) positions.get(i)).intValue(),
					PriceInfoTool.bookTableDescriptor.getColumnOptions(key), false);
		}

		List ids = new ArrayList();
		ids.add("Font");
		ids.add("Foreground");
		ids.add("Background");
		ids.add("Columns");
		ids.add("BS");
		List labels = new ArrayList();
		labels.add(Messages.getString("GTABLE_SETTINGS_FONT_NAME"));
		labels.add(Messages.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
		labels.add(Messages.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
		labels.add(Messages.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
		labels.add(Messages.getString("GTABLE_SETTINGS_BS_NAME"));
		List panels = new ArrayList();
		panels.add(FontOptionPanel.class.getName());
		panels.add(ColorOptionPanel.class.getName());
		panels.add(BackgroundOptionPanel.class.getName());
		panels.add(EmptyOptionPanel.class.getName());
		panels.add(BsOptionPanel.class.getName());
		table.addSettingsController(ids, labels, panels);
	}

	private ChartBookSettings createMarketTab(ChartBookSettings bookSettings,
			String localMarketName, String localSubMarket, String tabKey, boolean overrideColors) {
		// Each tab gets its own copy of the settings, so changes made for one market tab do not
		// reach the shared bookSettings. The copy is stored under tabKey, and any earlier entry
		// for that key is replaced.
		ChartBookSettings mts = bookSettings.copy(localMarketName, localSubMarket,overrideColors);
		mapOfTabMarket.put(tabKey, mts);

		return mts;
	}

	/**
	 * Serializes the frame into one record per item, and every record carries the user name and
	 * window id. The records come in a fixed order. First is the general data, then the info,
	 * last-execs and dialog book tables. After those come one record per book tab and one per
	 * docking layout. Table items are numbered with a running index, so a restore depends on this
	 * same order.
	 */
	@Override
	public String[] getFrameData() {
		List datas = new ArrayList();

		// general
		StringBuilder sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("general").append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("inst").append(UiConstants.VALUE_START).append(
				instrumentID).append(UiConstants.VALUE_END);
		sb.append("mkt").append(UiConstants.VALUE_START).append(
				MarketKeys.combine(market, subMarketEx)).append(
				UiConstants.VALUE_END);
		sb.append("fnt").append(UiConstants.VALUE_START).append(
				localFont.getFontName()).append(UiConstants.FIELD_SEPARATOR)
				.append(localFont.getStyle()).append(
						UiConstants.FIELD_SEPARATOR).append(localFont.getSize())
				.append(UiConstants.VALUE_END);
		// listener enabled
		sb.append("listener").append(UiConstants.VALUE_START);
		sb.append(menuItemListener.isSelected()).append(UiConstants.VALUE_END);
		
		// The classic, ownSizeColumnEnable and graphicEnhancement values are written only when
		// their feature is enabled. A reader must therefore treat each of them as optional.
		if(classicViewEnable){
			sb.append("classic").append(UiConstants.VALUE_START);
			sb.append(menuItemClassicView.isSelected()).append(UiConstants.VALUE_END);			
		}
		
		if(ownSizeColumnEnable){
			sb.append("ownSizeColumnEnable").append(UiConstants.VALUE_START);
			sb.append(menuItemShowWorkingSizeColumn.isSelected()).append(UiConstants.VALUE_END);						
		}
		
		//graphic enhancement
		if(BookTableFormatter.GRAPHIC_ENHANCEMENT_ENABLED){
			sb.append("graphicEnhancement").append(UiConstants.VALUE_START);
			sb.append(menuItemGraphicEnhancemenet.isSelected()).append(UiConstants.VALUE_END);						
		}
				
		Map extraInfo = getExtraInfo();
		if (extraInfo != null) {
			sb.append("extra").append(UiConstants.VALUE_START).append(
					DataConverter.toText(extraInfo)).append(
					UiConstants.VALUE_END);
		}
		// The order panel font is saved only when one has been set explicitly.
		OrderEntryPanel2 oeip = (OrderEntryPanel2)getOrderPanelController().getComponent();
		if (oeip.isFontSet()) {
			sb.append("orders.font").append(UiConstants.VALUE_START).append(
					DataConverter.toText(oeip.getPriceFont())).append(
					UiConstants.VALUE_END);
		}
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);

		int idx = 0;

		// info table
		String infoTableSetting = tableBookInfo.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("tableInfoSetting").append(UiConstants.FIELD_SEPARATOR).append(
				infoTableSetting).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);
		
		// last execs table
		String lastExecsSetting = tableLastExecs.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("tableTradesSetting").append(UiConstants.FIELD_SEPARATOR).append(
				lastExecsSetting).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);

		// dialog book
		String dialogBookSettings = dialogBook.getGTableSettings();
		sb = new StringBuilder();
		sb.append("userName=").append(
				getToolFrameListener().getUserName()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("wndID=").append(getToolFrameSerialNumber()).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("item=").append("table_").append(idx++).append(
				UiConstants.ENTRY_SEPARATOR);
		sb.append("data=");
		sb.append("dialogBook").append(UiConstants.FIELD_SEPARATOR).append(
				dialogBookSettings).append(UiConstants.TABLE_END);
		sb.append(UiConstants.ENTRY_SEPARATOR);
		datas.add(sb);
		// book tables

		for (Iterator it = mapOfBooksTab.values().iterator(); it.hasNext();) {
			BookTab bt = (BookTab) it.next();
			String prefix = bt.getPrefix();
			String suffix = bt.getSuffix();
			suffix = suffix == null ? "" : suffix;
			String bookName = prefix + suffix;
			String tableSettings = bt.getBookTable().getGTableSettings();
			sb = new StringBuilder();
			sb.append("userName=").append(
					getToolFrameListener().getUserName()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("wndID=").append(getToolFrameSerialNumber()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("item=").append("table_").append(idx++).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("data=");
			sb.append(bookName).append(UiConstants.FIELD_SEPARATOR).append(
					tableSettings).append(UiConstants.TABLE_END);
			sb.append(UiConstants.ENTRY_SEPARATOR);
			datas.add(sb);
		}

		// layouts
		List layouts = DockingUtils.collectLayouts(rootWindow);

		int numberOfLayouts = layouts.size();
		for (int i = 0; i < numberOfLayouts; i++) {
			sb = new StringBuilder();
			sb.append("userName=").append(
					getToolFrameListener().getUserName()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("wndID=").append(getToolFrameSerialNumber()).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("item=").append("layout_").append(i).append(
					UiConstants.ENTRY_SEPARATOR);
			sb.append("data=");
			sb.append((String) layouts.get(i))
					.append(UiConstants.ENTRY_SEPARATOR);
			datas.add(sb);
		}
		// chain marker: -1 single record, 1 first, 2 middle, 0 last
		String[] ret = new String[datas.size()];
		// Each record gets a chain marker so the reader can reassemble the sequence. The first
		// record gets 1, the last gets 0 and every record between gets 2. A frame that produced
		// exactly one record gets -1, meaning first and last at once. With five records the
		// markers run 1, 2, 2, 2, 0. This loop must stay last, because every record has to be in
		// the list before its position can be known.
		for (int i = 0; i < datas.size(); i++) {
			sb = (StringBuilder) datas.get(i);
			if (i == 0) {
				if (datas.size() == 1) {
					sb.append("chain=-1;");
				} else {
					sb.append("chain=1;");
				}
			} else if (i == datas.size() - 1) {
				sb.append("chain=0;");
			} else {
				sb.append("chain=2;");
			}
			ret[i] = sb.toString();
		}

		return ret;
	}

}
