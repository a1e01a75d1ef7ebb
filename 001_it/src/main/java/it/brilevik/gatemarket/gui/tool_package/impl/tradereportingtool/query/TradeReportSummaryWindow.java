/*
 * Requests trade report data and shows each successful reply as one row of a keyed table.
 * initFrame builds the Configuration menu, the table and its colour settings, then restores saved
 * column settings; refresh and refreshOnce lock the window, disable Refresh and send an inquiry
 * through the inherited frame listener. Each onInquireResult call adds a row on success, possibly
 * clearing the table first, or passes a failure to the superclass, and its begin and end flags
 * re-enable Refresh and decide whether the next reply starts over. Column setting changes are
 * saved later on the event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.AbstractTradeReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.Constants;
import unnamed.FieldFormatter;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberParser;

public class TradeReportSummaryWindow extends AbstractTradeReportingToolFrame implements SummaryCallback, UserSettingsListener {
    private GTable gTable;

    protected JScrollPane tableScroolPane;

    protected static final String DATE_PATTERN = "dd/MM/yyyy";

    /**
     * When true, the next successful reply clears the table before adding its row; set in
     * initFrame, cleared by clearData and reset after each reply to its begin-or-end flag.
     */
    private boolean firstOne;

    private MessageDialog dialog;

    private Runnable saveTableSettingsRunnable;

    /**
     * Key column name given to KeyedTableModel; addRowFromProperties stores the composite key from
     * buildRowKey under it.
     */
    private static final String ROW_KEY = "rowKey";

    private static final String TRADE_REPORT_SUMMARY = "TRADE_REPORT_SUMMARY";

    private static final String TRADE_REPORT_SUMMARY_TOGGLE = "TRADE_REPORT_SUMMARY_TOGGLE";

    /**
     * Menu item
     */
    protected JMenuItem menuItemRefresh;

    /**
     * Constructor for TradeReportSummaryWindow.
     */
    public TradeReportSummaryWindow() {
        super();
        createStatusBar();
    }

    /**
     * Subclass hook, called once after the table is placed in the scroll pane and before colours
     * and the settings listener are added.
     */
    protected void onTableCreated(GTable table) {
        // does nothing
    }

    @Override
    public void initFrame() {
        firstOne = true;

        initComponents();
    }

    /**
     * Requests the report once.
     */
    public void refreshOnce() {
        requestTradeReport();
    }

    private void initComponents() {
        getContentPane().setLayout(new BorderLayout(0, 0));

        addWindowListener(new TradeReportSummaryWindowAdapter(this));

        setJMenuBar(createMenuBar());

        tableScroolPane = new JScrollPane();

        gTable = createTable(new KeyedTableModel(ROW_KEY));
        tableScroolPane.setViewportView(gTable);

        onTableCreated(gTable);

        configureColors(gTable);
        gTable.addUserSettingsListener("Columns", this);

        saveTableSettingsRunnable = new TradeReportSummarySaveRunnable(this);

        getContentPane().add(tableScroolPane, BorderLayout.CENTER);

        // Restores saved settings; it must run after createTable, since it writes to gTable.
        onSubmit();

        pack();
    }

    protected void saveTableSettings() {
        // Stores the table's current settings under getKey, where loadTableSettings reads them
        // back.
        SettingsStore.put(getKey(), gTable.getGTableSettings());
    }

    final String getKey() {
        return TRADE_REPORT_SUMMARY;
    }

    private String getToggleKey() {
        return TRADE_REPORT_SUMMARY_TOGGLE;
    }

    private GTable createTable(KeyedTableModel tableModel) {
        final GTable gTable = TableFactory.createTable(TradeReportingTool.tradeReportSummaryTableDescriptor,
                tableModel,
                false,
                null,
                null,
                true);

        tableModel.addColumns(TradeReportingTool.tradeReportSummaryTableDescriptor.getColumnNames());
        // Nine extra columns follow the descriptor's, so rows can carry these reply fields as
        // well.
        tableModel.addColumn("objid");
        tableModel.addColumn("LargeTradeInd");
        tableModel.addColumn("PublishSizeInd");
        tableModel.addColumn("TradeKey");
        tableModel.addColumn("Market");
        tableModel.addColumn("InstrumentID");
        tableModel.addColumn("ISIN");
        tableModel.addColumn("Description");
        tableModel.addColumn("InstrumentCode");

        gTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        gTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        NumberParser.install(gTable, 27);
        gTable.setGTableSettings(gTable.getGTableSettings());

        return gTable;
    }

    /**
     * Registers Background and Foreground colour groups, each a map from a localised label to a
     * colour property name paired with the view's colour properties; identical label texts would
     * collapse into one entry.
     */
    protected void configureColors(final GTable table) {
        namesBackground = new HashMap();
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"),
                "Table.BackgroundOdd");
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"),
                "Table.BackgroundEven");
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),
                "Table.SelectedCellBackground");

        table.setSettingObjects("Background",
                new Object[]{namesBackground, table.getViewSettings().getColorProperties()});

        namesForeground = new HashMap();
        namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
        namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),
                "Table.SelectedCellForeground");

        table.setSettingObjects("Foreground",
                new Object[]{namesForeground, table.getViewSettings().getColorProperties()});
    }

    /**
     * Locks the window and the refresh item until a reply with begin or end set unlocks them again
     * in onInquireResult.
     */
    private void requestTradeReport() {
        setWaiting(false, "Waiting for inquire response");
        setRefreshEnabled(false);
        ToolIdentifier toolIdentifier = getToolIdentifier().copy();
        tradeReportingFrameListener.inquireClosurePrices(toolIdentifier);
    }

    private Map namesBackground;

    private Map namesForeground;

    /**
     * Builds one Configuration menu holding only the Refresh item, kept in menuItemRefresh so
     * setRefreshEnabled can toggle it.
     */
    private JMenuBar createMenuBar() {
        final JMenuBar menuBar = new JMenuBar();

        // Configuration
        final JMenu menu = new JMenu(TradeReportingTool.getI18NString(getToolIdentifier(),
                "CONFIGURATION"));
        menuBar.add(menu);

        menuItemRefresh = new JMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REFRESH"));
        menuItemRefresh.addActionListener(new TradeReportSummaryRefreshListener(this));
        menu.add(menuItemRefresh);

        return menuBar;
    }

    final void refresh() {
        requestTradeReport();
    }

    protected void saveToggleState(boolean timedRefresh) {
        SettingsStore.put(getToggleKey(), timedRefresh ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public void onInquireResult(ToolIdentifier unitName, boolean result, String data,
                                    boolean begin, String requestId, boolean end) {
        // Success logs at CONFIG and failure at SEVERE; the message is built only when that level
        // is loggable for the category.
        Level level = result ? Level.CONFIG : Level.SEVERE;

        if (AppLogger.isLoggable("Trade Reporting", level)) {
            StringBuilder stringBuilder = new StringBuilder("trade reporting history window unit <");
            stringBuilder.append(unitName);
            stringBuilder.append("> result <");
            stringBuilder.append(result);
            stringBuilder.append("> data <");
            stringBuilder.append(data);
            stringBuilder.append("> spec <");
            stringBuilder.append(requestId);
            stringBuilder.append('>');

            this.log(level, stringBuilder.toString());
        }

        if (result) {
            clearData();
            // Parses in two passes: the reply splits on REPLY_DELIMITER, then its Data field is
            // split into entries and key-value pairs and parsed into the same Properties object.
            Properties reply = PropertyParser.parse(data, Constants.REPLY_DELIMITER);
            PropertyParser.parse(reply, reply.getProperty("Data"), Constants.DATA_ENTRY_DELIMITER,
                    Constants.DATA_KEY_VALUE_DELIMITER);

            addRowFromProperties(reply);
        } else {
            super.onInquireResult(unitName, result, data, begin, requestId, end);
        }

        // These flags decide whether the next successful reply clears the table: after replies A
        // with begin, B with neither, C with end, the table holds B and C, because B clears A
        // while C appends.
        firstOne = begin || end;
        if (begin || end) {
            setRefreshEnabled(true);
        }

        // Unlocks after every reply, success or failure, while Refresh stays disabled until a
        // reply carries begin or end.
        setWaiting(true, null); // unlock window
    }

    private void addRowFromProperties(Properties reply) {
        final String marketName = reply.getProperty("MarketName");
        // Data has been spread into its own keys, so the raw string is dropped before the
        // Properties become a row.
        reply.remove("Data");

        final String date = reply.getProperty("Date");
        final String messageId = reply.getProperty("MessageID");
        final String tradeType = FieldFormatter.formatTradeType(reply
                .getProperty("TradeType"));
        // TradeType is formatted before the key is built, so the key and the column use the same
        // text.
        reply.setProperty("TradeType", tradeType);
        reply.setProperty(ROW_KEY, buildRowKey(date, marketName, messageId, tradeType));

        try {
            ((KeyedTableModel) gTable.getModel()).addRow(reply);
        } catch (TableException exception) {
            // The exception is printed and not rethrown, so onInquireResult still goes on to
            // unlock the window.
            exception.printStackTrace();
        }
    }

    /**
     * Joins the four parts with underscores: parts D, M, 7 and T give D_M_7_T, and a missing part
     * appends the text null.
     */
    private String buildRowKey(String date, String marketName, String messageId, String tradeType) {
        return new StringBuffer()
                .append(date)
                .append('_')
                .append(marketName)
                .append('_')
                .append(messageId)
                .append('_')
                .append(tradeType).toString();
    }

    private void setRefreshEnabled(boolean enabled) {
        menuItemRefresh.setEnabled(enabled);
    }

    private void clearData() {
        // means new request
        if (firstOne) {
            firstOne = false;
            // clear the table
            int rowCount = ((KeyedTableModel) gTable.getModel()).getRowCount();
            if (rowCount > 0) {
                ((KeyedTableModel) gTable.getModel()).removeRow(0, rowCount - 1);
            }
        }
    }

    @Override
    public void onOk(String settingName, Object value) {
        // Deferred to a later event-queue turn; the runnable saves the settings and then requests
        // a new summary inquiry.
        EventQueue.invokeLater(saveTableSettingsRunnable);
    }

    @Override
    public void onCancel(String settingName, Object value) {
    }

    @Override
    public void onTry(String settingName, Object value) {
    }

    @Override
    public void onApply(String settingName, Object value) {
        EventQueue.invokeLater(saveTableSettingsRunnable);
    }

    @Override
    public void onSubmit() {
        loadTableSettings(getKey());
    }

    public String getSettingsKey() {
        return getKey();
    }

    /**
     * A missing entry keeps the table's current settings; a stored value that is not a String
     * fails the cast with ClassCastException.
     */
    protected void loadTableSettings(String key) {
        final String settings = (String) SettingsStore.get(key);

        if (settings != null) {
            gTable.setGTableSettings(settings);
        }
    }

}
