/*
 * Builds a docking frame that shows a basket order panel, its instrument selector and a depth
 * table with rows levels per side, and saves and restores its layout. initialize4 must run first:
 * it stores the BasketDepthView controller and builds the three views, the table model and the
 * root window that every later method uses. Depth values arrive as Properties through
 * updateFromProperties and are written into fixed Ask# and Bid# rows, while selection and
 * cell-edit callbacks are forwarded to the controller. getFrameData flattens the basket id, table
 * settings and docking layout into ordered records; setFrameData takes them back, restoring the
 * basket at once and buffering the rest until setFrameDataSetting applies them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.AskButtonCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.BasketOrderPanel;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.ConfigurableTable;
import unnamed.Constants;
import unnamed.TableDescriptor;

/**
 * Several interface callbacks here have empty bodies: onCellEditShow, onSettingsChanged and
 * onItemChanged.
 */
public class GBasketTradingDepthFrame
    extends OptionListenerToolFrame

    implements BsbTableData,
               ItemChangeListener,
               SelectionCallback,
               BsbListener {

    /**
     * Key column of the model; each row is keyed by an Ask# or Bid# prefix plus its level number.
     */
    private static final String COL_KEY = "ID";
    private static final String COL_BID_SIZE = "BidSize";
    private static final String COL_IND_VAL = "IndVal";
    private static final String COL_ASK_SIZE = "AskSize";
    /**
     * Set by createDepthTable during initialize4 and null before it, as is model.
     */
    public ConfigurableTable gTable;
    /**
     * Levels per side; createDepthTable uses it to create the rows and the update and clear loops
     * use it to address them, so it must not grow after initialize4 or updates would name rows
     * that were never added.
     */
    public int rows = 5;
    public KeyedTableModel model;
    private BasketDepthView gBasketTradingDepthController;
    /**
     * Static, so it is loaded once from the first frame's unit resources and shared by all later
     * frames.
     */
    private static ImageIcon ICON_BOOK;
    private RootWindow rootWindow;
    private ViewMap viewMap;


    /**
     * Property key prefixes read by updateFromProperties with the level number appended, so level
     * 3 reads BQ#3 and AQ#3.
     */
    public static String MKT_BID_QTY = "BQ#";
    public static String MKT_ASK_QTY = "AQ#";

    /**
     * Same pattern for the IndVal column: BV# feeds the bid rows and AV# the ask rows.
     */
    public static String MKT_BID_IND_VAL = "BV#";
    public static String MKT_ASK_IND_VAL = "AV#";

    /**
     * Row key prefixes; level 2 gives the keys Ask#2 and Bid#2.
     */
    public static final String ASK_KEY = "Ask#";
    public static final String BID_KEY = "Bid#";

    private static final String TYPE_BOOK = "Depth";

    /**
     * Docking layout pieces buffered by setFrameData until setFrameDataSetting restores them; null
     * when nothing is pending.
     */
    private List listOfRootWindowSavedData = null;

    //    tag used for setData/getData

    public final String DOCKING = "docking";

    /**
     * Table settings pieces buffered by setFrameData in arrival order, then joined, applied and
     * dropped by setFrameDataSetting.
     */
    List ordersDataSaved;

    /**
     * Item name prefix for table settings records; saveTableSettings appends the piece index, as
     * in TABLE0.
     */
    public static String TABLE = "TABLE";
    /**
     * Exact item name of the record holding the selected basket id.
     */
    public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";

    @Override
    public void callDispose() {
        // The controller is closed and its reference cleared after the superclass cleanup, so
        // methods that call the controller must not run after disposal.
        super.callDispose();
        gBasketTradingDepthController.close();
        gBasketTradingDepthController = null;
    }

    public void initialize4(BasketDepthView gBasketTradingDepthController) {

        // Stored first because the unit name, the icon and the panel below all come from it.
        this.gBasketTradingDepthController = gBasketTradingDepthController;

        setType(TYPE_BOOK);

        String gateUnit = gBasketTradingDepthController.getUnitName();

        // Loaded only while the shared icon is still null.
        if (ICON_BOOK == null) {
            ICON_BOOK = (ImageIcon) ResourceLoader.getProperty(gateUnit,
                "gif_ICON_BOOK");
        }
        setIcon(ICON_BOOK);

        // CREATE AND CONFIGURE THE ROOT WINDOW
        // ------------------------------------
        viewMap = new ViewMap();
        BasketOrderPanel basketTradingDepth = (BasketOrderPanel) gBasketTradingDepthController.getPanel();
        // Wrapping the selector in a left-aligned FlowLayout with no gaps keeps it at its
        // preferred size; the scroll pane around it never shows scroll bars.
        JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jp.add(basketTradingDepth.getInstrumentSelectorPanel());


        View instrumentSelector = DockingUtils.createView("InstrumentSelector",
            null,
            new JScrollPane(jp,
                            JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        // Closing is turned off for the selector view.
        DockingUtils.setCloseEnabled(instrumentSelector,
                                             false);

        // Each view is added under the current view count, giving keys 0, 1 and 2 in order:
        // selector, basket panel, depth.
        viewMap.addView(viewMap.getViewCount(), instrumentSelector);

        // --------------------------------
        // #: Basket Trading Panel
        View bskOrderView = DockingUtils.createView("Basket",
                                                              null, basketTradingDepth);
        viewMap.addView(viewMap.getViewCount(), bskOrderView);
        // ---------------------------------

        // #: Depth
        View depthView = DockingUtils.createView(TYPE_BOOK, null, createDepthTable());
        viewMap.addView(viewMap.getViewCount(), depthView);

        // The root window is built from the view map only once all three views are in it.
        rootWindow = DockingUtils.createRootWindow(viewMap, true);

        getContentPane().add(rootWindow, BorderLayout.CENTER);

        DockingUtils.configureRootWindow(rootWindow);

        // The inner split divides selector and basket panel at 0.12, and the outer split divides
        // that pair and the depth view at 0.52; setFrameDataSetting may later restore a saved
        // layout over this arrangement.
        SplitWindow splitWindow1 = DockingUtils.createSplitWindow(true, 0.52f,
                                                                      DockingUtils.
                                                                      createSplitWindow(false, 0.12f,
            instrumentSelector,
            bskOrderView),
                                                                      depthView);
        DockingUtils.setWindow(rootWindow, splitWindow1);

    }

    /**
     * Create the depth table.
     *
     * @return JScrollPane containing the table
     */
    private JComponent createDepthTable() {
        // The descriptor supplies the three columns, renderers and colours before TableFactory
        // builds a keyed table on COL_KEY.
        TableDescriptor mds = createDepthTableModel();

        gTable = (ConfigurableTable) TableFactory.createTable(KeyedTableModel.class,
            ConfigurableTable.class,
            mds, COL_KEY, true, null, null, false);
        TableFactory.configureTable(gTable, false, false, false, true, true);
        // The IndVal column gets the ask-button renderer, with the frame itself passed as both
        // helper arguments.
        TableFactory.setColumnRenderer(gTable, "IndVal", this, this,
                                   new AskButtonCellRenderer(gTable));
        // The model is taken from the created table, so rows added through it appear in gTable.
        model = (KeyedTableModel) gTable.getModel();

        JScrollPane jsp = new JScrollPane(gTable);

        jsp.setPreferredSize(new Dimension(306, 185));
        //Table should be ordered NOT by pressing the text button
        gTable.setSortOnClickEnabled(false);

        // #: set the preferred width of all columns
        TableColumnModel colModel = gTable.getColumnModel();
        // Every column gets a preferred width of 100.
        int numCol = colModel.getColumnCount();
        for (int i = 0; i < numCol; i++) {
            TableColumn col = colModel.getColumn(i);
            col.setPreferredWidth(100);
        }

//initialize the Ask#
        for (int i = rows; i > 0; i--) {
            // Ask rows are added from the highest level down and bid rows from level 1 up, so with
            // 5 rows the table reads Ask#5 to Ask#1 then Bid#1 to Bid#5, and the two level-1 rows
            // meet in the middle; with sorting off this order holds.
            Map map = new HashMap();
            map.put(COL_KEY, ASK_KEY + i);
            try {
                // A failed insert is only printed and the loop goes on, so that row is then absent
                // from the table.
                model.addRow(map);
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }

        //initialize the Bid#
        for (int i = 1; i <= rows; i++) {
            Map map = new HashMap();
            map.put(COL_KEY, BID_KEY + i);
            try {
                model.addRow(map);
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }
        return jsp;
    }


    /**
     * Here the table model is created.
     *
     * @return TableDescriptor with the customized table model.
     */
    private TableDescriptor createDepthTableModel() {
        // Columns in display order are BidSize, IndVal and AskSize, each using the same string as
        // id and header text.
        TableDescriptor mds = new TableDescriptor();
        ServiceTool.createColumn(mds, COL_BID_SIZE, COL_BID_SIZE,
                                     SwingConstants.LEFT, 26);
        ServiceTool.createColumn(mds, COL_IND_VAL, COL_IND_VAL,
                                     SwingConstants.LEFT, 25);
        ServiceTool.createColumn(mds, COL_ASK_SIZE, COL_ASK_SIZE,
                                     SwingConstants.LEFT, 26);
        mds.setContainerSettings(new FontAndLocaleProvider());
        mds.setTextSettings(new MessageBundleStrings());
        mds.setCellRenderer(new BaseCellRenderer());

        // Colour map keyed by table colour names, each taken from the matching GuiConstants value,
        // covering odd and even rows, selection, and the connection and status states.
        Map cm = new HashMap();

        cm.put("Table.ForegroundOdd",
               GuiConstants.TABLE_FOREGROUND_ODD);
        cm.put("Table.BackgroundOdd",
               GuiConstants.TABLE_BACKGROUND_ODD);
        cm.put("Table.ForegroundEven",
               GuiConstants.TABLE_FOREGROUND_EVEN);
        cm.put("Table.BackgroundEven",
               GuiConstants.TABLE_BACKGROUND_EVEN);
        cm.put("Table.SelectedCellForeground",
               GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        cm.put("Table.SelectedCellBackground",
               GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        cm.put("Table.ConnectionDownCellBackground",
               GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        cm.put("Table.ConnectionDownCellForeground",
               GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        cm.put("Table.ConnectionWarningCellBackground",
               GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        cm.put("Table.ConnectionWarningCellForeground",
               GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        cm.put("Table.InactiveStatusCellBackground",
               GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        cm.put("Table.InactiveStatusCellForeground",
               GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        mds.setColors(cm);
        return mds;
    }

    /**
     * The same three fixed entries are returned in a new map whatever the instrument and depth id.
     */
    @Override
    public Map getLevels(Object instrument,
                                 String depthID) {
        Map ht = new HashMap();
        ht.put("NoTicks", "1");
        ht.put("Tick#1", "1");
        ht.put("LPB#1", "1");
        return ht;
    }

    /**
     * No side is reported for any cell.
     */
    @Override
    public Boolean getSide(Object object,
                                String columnName) {

        return null;
    }

    /**
     * Opening an edit passes the third argument to deactivateDepth, and committing passes it to
     * activateDepth, so the two calls bracket a committed edit.
     */
    @Override
    public void onCellEditOpen(GTable row,
                               Object object,
                               Object object1,
                               String columnName, boolean isSelected) {

        gBasketTradingDepthController.deactivateDepth(object1);

    }

    @Override
    public void onCellEditCommit(GTable row, Object object,
                                Object object1, String columnName,
                                boolean isSelected) {

        gBasketTradingDepthController.activateDepth(object1);

    }

    @Override
    public void onCellEditShow(GTable row, Object object,
                              Object object1, String columnName,
                              boolean isSelected) {

    }

    public void onSettingsChanged(boolean b, String s) {
    }

    /**
     * Each level i writes two rows: Ask#i gets AskSize from AQ#i and IndVal from AV#i, Bid#i gets
     * BidSize from BQ#i and IndVal from BV#i, so a row's opposite size column is never written.
     */
    public void updateFromProperties(Properties properties) {

        for (int i = 1; i <= rows; i++) {

            //When the price is = 0, put it to null since it is not a real price
            String id = ASK_KEY + i;
            HashMap update = new HashMap();
            update.put(COL_KEY, id);
            // A missing key yields null and Double.parseDouble then throws NullPointerException,
            // and non-numeric text throws NumberFormatException; neither is caught, so later rows
            // keep their old values.
            String ask_size = (String) properties.get(MKT_ASK_QTY +
                i);
            // Any value that parses to zero, such as "0" or "0.00", becomes null so that the cell
            // shows nothing.
            if (Double.parseDouble(ask_size) == 0) {
                ask_size = null;
            }
            update.put(COL_ASK_SIZE, ask_size);

            String ask_ind_val = (String) properties.get(MKT_ASK_IND_VAL +
                i);
            if (Double.parseDouble(ask_ind_val) == 0) {
                ask_ind_val = null;
            }
            update.put(COL_IND_VAL,
                       ask_ind_val);
            try {
                // An update failure is printed and the remaining rows still update.
                model.update(id, update);
            }
            catch (TableException e) {
                e.printStackTrace();
            }

            // Bid
            String id1 = BID_KEY + i;
            HashMap update1 = new HashMap();
            update1.put(COL_KEY, id1);

            String bid_size = (String) properties.get(MKT_BID_QTY +
                i);
            if (Double.parseDouble(bid_size) == 0) {
                bid_size = null;
            }
            update1.put(COL_BID_SIZE, bid_size);

            String bid_ind_val = (String) properties.get(MKT_BID_IND_VAL +
                i);
            if (Double.parseDouble(bid_ind_val) == 0) {
                bid_ind_val = null;
            }
            update1.put(COL_IND_VAL,
                        bid_ind_val);
            try {
                model.update(id1, update1);
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selection change and confirmation both set the basket on the controller; the selected object
     * must be a Basket or the cast throws ClassCastException.
     */
    @Override
    public void onSelectionChanged(Object basketID, Map props) {
        gBasketTradingDepthController.setBasket((Basket) basketID);
    }

    @Override
    public void onSelectionConfirmed(Object basketID, Map props) {
        gBasketTradingDepthController.setBasket((Basket) basketID);
    }

    public void updateTitle(Basket basketID) {
        // A null basket clears the title; otherwise the BskDescr property is used.
        String newTitle = basketID == null ? "" :
            basketID.getProperty("BskDescr");
        this.setTitle(newTitle);
    }

    @Override
    public void onItemChanged(ItemEvent e) {

    }

    /**
     * Nulls, for every level, the same cells that updateFromProperties writes, leaving the row
     * keys in place.
     */
    public void clearDepthRows() {
        for (int i = 1; i <= rows; i++) {
            String id = ASK_KEY + i;
            HashMap update = new HashMap();
            update.put(COL_KEY, id);
            update.put(COL_ASK_SIZE, null);
            update.put(COL_IND_VAL, null);
            try {
                model.update(id, update);
            }
            catch (TableException e) {
                e.printStackTrace();
            }

            // Bid
            String id1 = BID_KEY + i;
            HashMap update1 = new HashMap();
            update1.put(COL_KEY, id1);
            update1.put(COL_BID_SIZE, null);
            update1.put(COL_IND_VAL, null);
            try {
                model.update(id1, update1);
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFrameDataSetting() {
        // Superclass settings are applied first; then any buffered docking layout is restored onto
        // the root window.
        super.setFrameDataSetting();
        if (listOfRootWindowSavedData != null &&
            !listOfRootWindowSavedData.isEmpty()) {
            DockingUtils.restoreLayout(rootWindow,
                                                        listOfRootWindowSavedData);
            // Clearing and nulling the buffers makes a second call do nothing and lets the next
            // setFrameData round start from empty.
            listOfRootWindowSavedData.clear();
            listOfRootWindowSavedData = null;
        }
        if (ordersDataSaved != null && !ordersDataSaved.isEmpty()) {
            // The buffered pieces are joined back into one settings string; a null or empty result
            // leaves the table settings as they are.
            Object tData = DockingWindowsUtils.joinSettings(ordersDataSaved);
            if (tData != null && tData.toString().length() != 0) {
                gTable.setGTableSettings(tData.toString());
            }
            ordersDataSaved.clear();
            ordersDataSaved = null;
        }

    }

    private void saveDockingLayout(List listData) {
        // Each layout string becomes one record with userName, wndID, item docking_t and data,
        // each ended by PROP_SEPARATOR; the second piece is named docking_1, which setFrameData
        // recognises by its docking prefix.
        List tList = DockingUtils.saveLayout(rootWindow);
        int tListSize = tList.size();
        for (int t = 0; t < tListSize; t++) {
            StringBuffer s = new StringBuffer();
            s.append("userName=")
                .append(getToolFrameListener().getUserName())
                .append(Constants.PROP_SEPARATOR);
            s.append("wndID=")
                .append(getToolFrameSerialNumber())
                .append(Constants.PROP_SEPARATOR);
            s.append("item=")
                .append(DOCKING)
                .append('_')
                .append(t)
                .append(Constants.PROP_SEPARATOR);
            s.append("data=")
                .append( (String) tList.get(t))
                .append(Constants.PROP_SEPARATOR);
            listData.add(s);
        }
    }

    private void saveTableSettings(List listData) {

        String lUserName = getToolFrameListener().getUserName();
        long lWindowId = getToolFrameSerialNumber();
        // The settings string is split into pieces, one record each named TABLE plus its index, as
        // in TABLE0 and TABLE1; setFrameData buffers these in order and joinSettings rebuilds the
        // string.
        String gTableSettingsData = gTable.
            getGTableSettings();
        List tableProps = DockingWindowsUtils.
            splitSettings(gTableSettingsData);
        int tableListSize = tableProps.size();
        for (int t = 0; t < tableListSize; t++) {
            StringBuffer dataToMember = new StringBuffer();
            dataToMember.append(GuiConstants.PROP_USER_NAME)
                .append(Constants.EQUALS)
                .append(lUserName)
                .append(Constants.PROP_SEPARATOR);
            dataToMember.append(GuiConstants.PROP_WINDOW_ID)
                .append(Constants.EQUALS)
                .append(lWindowId)
                .append(Constants.PROP_SEPARATOR);
            dataToMember.append(GuiConstants.PROP_WINDOW_ITEM)
                .append(Constants.EQUALS)
                .append(TABLE)
                .append(t)
                .append(Constants.PROP_SEPARATOR);
            dataToMember.append(GuiConstants.PROP_WINDOW_DATA)
                .append(Constants.EQUALS)
                .append( (String) tableProps.get(t))
                .append(Constants.PROP_SEPARATOR);
            listData.add(dataToMember);
        }
    }

    private void saveWindowProperty(List listData) {

        Basket currentBasket = this.gBasketTradingDepthController.getBasket();
        // Without a selected basket no record is written, so the table records come first in
        // getFrameData.
        if (currentBasket == null) {
            return;
        }
        String lUserName = getToolFrameListener().getUserName();
        long lWindowId = getToolFrameSerialNumber();

        // The basket id is stored as BskID, ITEM_SEPRATOR, id, LIST_SEPRATOR, the same separators
        // restoreWindowProperty parses with.
        StringBuilder windowProps = new StringBuilder();
        windowProps.append("BskID")
            .append(Constants.ITEM_SEPRATOR)
            .append(currentBasket.getProperty("BskID")).
            append(Constants.LIST_SEPRATOR);

        StringBuffer dataToMember = new StringBuffer();
        dataToMember.append(GuiConstants.PROP_USER_NAME)
            .append(Constants.EQUALS)
            .append(lUserName)
            .append(Constants.PROP_SEPARATOR);
        dataToMember.append(GuiConstants.PROP_WINDOW_ID)
            .append(Constants.EQUALS)
            .append(lWindowId)
            .append(Constants.PROP_SEPARATOR);
        dataToMember.append(GuiConstants.PROP_WINDOW_ITEM)
            .append(Constants.EQUALS)
            .append(WINDOW_PROPERTY)
            .append(Constants.PROP_SEPARATOR);
        dataToMember.append(GuiConstants.PROP_WINDOW_DATA)
            .append(Constants.EQUALS)
            .append(windowProps.toString())
            .append(Constants.PROP_SEPARATOR);
        listData.add(dataToMember);
    }

    /**
     *
     * @return String [] of window data
     */
    @Override
    public String[] getFrameData() {

        // Records are collected as window property, table settings, then docking layout, and each
        // gets a counter: -1 when it is the only one, 1 for the first of several, 2 for any middle
        // one and 0 for the last; with three records the counters are 1, 2 and 0, and with none
        // the array is empty.
        List dataSaved = new ArrayList(); //List of StringBuffer type
        saveWindowProperty(dataSaved);
        saveTableSettings(dataSaved);
        saveDockingLayout(dataSaved);
        String[] objData = new String[dataSaved.size()];
        for (int i = 0; i < dataSaved.size(); i++) {
            StringBuffer dataMember = (StringBuffer) dataSaved.get(i);
            if (i == 0) { // first
                if (dataSaved.size() == 1) {
                    dataMember.append(GuiConstants.PROP_WINDOW_ITEMS_COUNTER)
                        .append(Constants.EQUALS)
                        .append("-1")
                        .append(Constants.PROP_SEPARATOR);
                }
                else {
                    dataMember.append(GuiConstants.PROP_WINDOW_ITEMS_COUNTER)
                        .append(Constants.EQUALS)
                        .append('1') // first one
                        .append(Constants.PROP_SEPARATOR);

                }
            }
            else if (i == dataSaved.size() - 1) { // last one
                dataMember.append(GuiConstants.PROP_WINDOW_ITEMS_COUNTER)
                    .append(Constants.EQUALS)
                    .append('0') // NO more
                    .append(Constants.PROP_SEPARATOR);

            }
            else {
                dataMember.append(GuiConstants.PROP_WINDOW_ITEMS_COUNTER)
                    .append(Constants.EQUALS)
                    .append('2') // more to come
                    .append(Constants.PROP_SEPARATOR);

            }
            objData[i] = dataMember.toString();
        }
        return objData;
    }

    private void restoreWindowProperty(String data) {

        // Without a BskID entry the current basket stays unchanged; otherwise the registry's
        // result for that id is passed straight to the controller.
        Properties windowProps = PropertyParser.parse(data,
            Constants.ITEM_SEPRATOR, Constants.LIST_SEPRATOR);

        Object basketID = windowProps.getProperty("BskID");
        Basket bsb = null;
        if (basketID != null) {
            bsb =
                BasketRegistry.getBasket(basketID.toString());
            this.gBasketTradingDepthController.setBasket(bsb);
        }

    }

    @Override
    public void setFrameData(String dataName, String dataObj) {
        // The basket record is applied at once, while table and docking pieces are only buffered
        // until setFrameDataSetting; names matching none of these are ignored.
        if (dataName.equals(WINDOW_PROPERTY)) {
            restoreWindowProperty(dataObj);
            return;
        }

        if (dataName.startsWith(TABLE)) {

            // Each buffer is created on the first piece of its kind.
            if (ordersDataSaved == null) {
                ordersDataSaved = new ArrayList();
            }
            ordersDataSaved.add(dataObj);
            return;
        }



        if (dataName.startsWith(DOCKING)) {
            if (listOfRootWindowSavedData == null) {
                listOfRootWindowSavedData = new ArrayList();
            }
            listOfRootWindowSavedData.add(dataObj);
        }
    }

}
