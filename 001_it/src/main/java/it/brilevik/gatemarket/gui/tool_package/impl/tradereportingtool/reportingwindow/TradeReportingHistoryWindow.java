/*
 * Shows trade-reporting history for a chosen date range, either as rows in a table or as a zipped
 * Excel export of the same data. The date fields feed sendHistoryInquiry, which validates the
 * range and sends the inquiry through tradeReportingFrameListener. Replies arrive one message at a
 * time in onInquireResult. It fills the table when modeList is true; otherwise it collects
 * semicolon-separated lines and writes them out through exportHistoryFile once the last message
 * arrives. The firstOne flag, the waiting state and the refresh menu item tie each request to its
 * replies and are restored when a request is rejected or its data ends. Selection callbacks decide
 * which menu and popup actions are enabled, and settings-dialog callbacks persist the table layout
 * through SettingsStore.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import com.gatelab.exporting.ExcelSaver;
import com.gatelab.exporting.ZipCompressor;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingFrameListener;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.SummaryCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ProgressBarPanel;
import it.brilevik.gatemarket.gui.util.ReportingStatusHandler;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.Constants;

/**
 * The superclass supplies the table (gTable), the filter state, the menu and popup fields and
 * tradeReportingFrameListener. This class adds the history date range, the list/export switch and
 * the callbacks that react to inquiry replies, table-settings dialogs and progress events.
 */
public class TradeReportingHistoryWindow extends TradeReportingCommonWindow
    implements
        SummaryCallback,
        UserSettingsListener,
        ReportingStatusHandler 
{
    private JToolBar toolbarTradingReportWindow;
    /**
     * Scroll pane around the table; its titled border also serves as the status line that
     * updateStatusBar rewrites with row counts.
     */
    protected JScrollPane tableScroolPane;
    /**
     * End-date field; its text becomes stop and must follow DATE_PATTERN, or the request ends in a
     * parse error.
     */
    protected JTextField textDateStop;
    /**
     * Start-date field; its text becomes start under the same DATE_PATTERN rule.
     */
    protected JTextField textDateStart;
    /**
     * Pattern used to read both date fields; the outgoing request is reformatted to a year-first
     * pattern.
     */
    protected static final String DATE_PATTERN = "dd/MM/yyyy";
    
    /**
     * Raw date texts last read from the fields; a null or empty value blocks the request with a
     * warning.
     */
    protected String start;
    protected String stop;
    /**
     * Stored range that resetDatesToFixed copies back into start and stop.
     */
    protected String startFixDate;
    protected String stopFixDate;
    /**
     * True when the next list-mode reply opens a new response, so clearData empties the table once
     * before rows arrive; set in initFrame and after every reply that ends the data or reports
     * none.
     */
    private boolean firstOne;
    /**
     * Built once in initComponents, after the table exists, and queued on the event thread by onOk
     * and onApply.
     */
    private Runnable saveTableSettingsRunnable;
    
    /**
     * SettingsStore key for the table layout.
     */
    private static final String TRADE_REPORT_HISTORY = "TRADE_REPORT_HISTORY";
    /**
     * Separate SettingsStore key for the Boolean written by saveToggleState.
     */
    private static final String TRADE_REPORT_HISTORY_TOGGLE = "TRADE_REPORT_HISTORY_TOGGLE";

    /**
     * The only item that setRefreshEnabled toggles; it stays disabled while a request is
     * outstanding, so a second request cannot start from this menu.
     */
    protected JMenuItem menuItemRefresh;
    
    /**
     * Progress display for export mode: sendHistoryInquiry tags it with the inquiry id, and
     * onInquireResult advances and hides it.
     */
    private ProgressBarPanel progBar;
    /**
     * Message keys read, in this order, for each export line; entry i fills the i-th column of
     * historyFileHeader.
     */
    private String[] historyIntNames;
    private String historyFileHeader;
    /**
     * Export lines gathered while replies stream in; emptied after each export attempt and on a
     * failed reply.
     */
    LinkedList historyFileRowStrs;

    /**
     * Chooses how replies are handled: true fills the table, false collects export lines and gives
     * each request its own inquiry id.
     */
    boolean modeList = true;
    /**
     * Expected number of export messages, taken from the spec of the "notify" reply and used as
     * the progress divisor.
     */
    int segNum;
    /**
     * Export messages received for the current request; reset to 0 when a request is sent.
     */
    int tmpProgSegNum;
    /**
     * Directory of the last save; exportHistoryFile checks it and may reset it to null before
     * seeding the file chooser.
     */
    public String lastSaveDir;
    
    /**
     * Prepares only the export metadata and the status bar; widgets and the table are built later
     * by initFrame.
     */
    public TradeReportingHistoryWindow() {
        super();
        progBar = new ProgressBarPanel(this, this);
        historyIntNames = new String[] {
                "DealID",
                "DealDate",
                "MarketInfo",
                "ISIN",
                "Symbol",
                "MktSymbol",
                "Size",
                "Price",
                "OTCStatus",
                "OriginTS",
                "Currency",
                "TrdType",
                "OwnThirdParty",
                "TradingVenue",
                "AlternativeMktInd",
                "NegotiatedPxInd",
                "LargeTradeInd",
                "PublishSizeInd",
                "OtherFactor",
                "GMOperator",
                "Side",
                "TrdSubType",
                "TraderId",
                "SourceTradeID",
                "FreeInfo",
                "ExecutingFirm",
                "TraderGroup",
                "AccType",
                "CounterpartyFirm",
                "MarketResponse"
        };
        // Display titles for the same 30 columns, in the same order as historyIntNames; written as
        // the first line of every export.
        historyFileHeader =
            "TradeID;"+
            "Trade Date;"+
            "Market;"+
            "Instrument;"+
            "Symbol;"+
            "MktInstrID;"+
            "Size;"+
            "Price;"+
            "Status;"+
            "Transact Date;"+
            "Currency;"+
            "Trade Type;"+
            "Capacity;"+
            "VenueID;"+
            "AlternativeMktInd;"+
            "NegotiatedPxInd;"+
            "LargeTradeInd;"+
            "PublishSizeInd;"+
            "Delay Flag;"+
            "User;"+
            "Side;"+
            "TrdSubType;"+
            "TraderID;"+
            "MarketRefNo;"+
            "Notes;"+
            "ExecutingFirm;"+
            "TraderGroup;"+
            "AccType;"+
            "Counterparty;"+
            "MarketResponse;";
        // Raw list that exportHistoryFile iterates as strings, so only strings may be added.
        historyFileRowStrs = new LinkedList();
        createStatusBar();
    }

    private void applyDatePattern() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
        sdf.applyPattern(DATE_PATTERN);
    }

    /**
     * firstOne is armed before the components are built, so the first list-mode reply clears the
     * table.
     */
    @Override
    public void initFrame() {
        firstOne = true;
        applyDatePattern();
        initComponents();
    }

    /**
     * Only the two strings change; the text fields keep their content and no inquiry is sent.
     */
    public void resetDatesToFixed() {
        start = startFixDate;
        stop = stopFixDate;
    }

    /**
     * Order matters here. The table must exist before colours, data collection, filter data and
     * the settings listener are attached to it. Saved column settings (onSubmit) are applied
     * before updateStatusBar reads the row counts and before pack sizes the frame.
     */
    private void initComponents() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        addWindowListener(new NoOpWindowCloseAdapter(this));
        createPopupMenu();
        JMenuBar menuBar = createMenuBar();
        setJMenuBar(menuBar);
        JPanel buttonPanel = createToolBarPanel();
        getContentPane().add(buttonPanel, BorderLayout.NORTH);
        tableScroolPane = new JScrollPane();
        // Rows are keyed by the "rowKey" column; the descriptor's columns come first, followed by
        // the extra columns named after message fields such as TradeKey and ISIN.
        KeyedTableModel tableModel = new KeyedTableModel("rowKey");
        tableModel.addColumns(TradeReportingTool.tradeReportingWindowTableDescriptor.getColumnNames());
        tableModel.addColumn("objid");
        tableModel.addColumn("LargeTradeInd");
        tableModel.addColumn("PublishSizeInd");
        tableModel.addColumn("TradeKey");
        tableModel.addColumn("Market");
        tableModel.addColumn("InstrumentID");
        tableModel.addColumn("ISIN");
        tableModel.addColumn("Description");
        tableModel.addColumn("InstrumentCode");
        tableModel.addColumn("MarketName");
        // Created with a row controller, which updateStatusBar queries for the visible row count.
        gTable = createTable(tableModel, true, null);
        tableScroolPane.setViewportView(gTable);
        setColorProperties(gTable);
        setColorSettings(gTable, false);
        initDataCollection();
        initFilterData();
        // Outcomes of the settings dialog for the "Columns" key reach this window's onOk, onApply,
        // onCancel and onTry.
        gTable.addUserSettingsListener("Columns", this);
        saveTableSettingsRunnable = new ReportingRefreshTask(this);
        getContentPane().add(tableScroolPane, BorderLayout.CENTER);
        // Applies any layout saved under getKey() before the first status update.
        onSubmit();
        updateStatusBar();
        pack();
    }

    /**
     * Stores the current layout under getKey(); applyTableSettings reads it back under the same
     * key.
     */
    protected void saveTableSettings() {
        SettingsStore.put(getKey(), gTable.getGTableSettings());
    }

    /**
     * Fixed key shared by saveTableSettings, onSubmit and getSettingsKey, so all of them address
     * one settings entry.
     */
    final String getKey() {
        return TRADE_REPORT_HISTORY;
    }

    private String getToggleKey() {
        return TRADE_REPORT_HISTORY_TOGGLE;
    }

    /**
     * With a filter on, the border shows visible rows from the row controller and total rows from
     * the model, for example "Filter: ON - 12 visible rows - 40 total rows". With the filter off,
     * only the row controller count is shown, labelled as total.
     */
    @Override
    protected void updateStatusBar() {
        TitledBorder titledBorder;
        if (filterOn) {
            String message = "Filter: ON - " + gTable.getRowController().getRowCount()
                    + " visible rows - " + gTable.getModel().getRowCount() + " total rows";
            titledBorder = new TitledBorder(null, message, TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), UIManager
                            .getColor("Red"));
            tableScroolPane.setBorder(titledBorder);
        } else {
            String message = "Filter: OFF - " + gTable.getRowController().getRowCount()
                    + " total rows";
            titledBorder = new TitledBorder(null, message, TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11));
            tableScroolPane.setBorder(titledBorder);
        }
    }

    /**
     * After the superclass update, the four block-wide items are enabled only when the listener is
     * not read-only and the tool is enabled.
     */
    @Override
    public void updateMenuState(TradeReportingFrameListener u_tradeReportingFrameListener) {
        super.updateMenuState(u_tradeReportingFrameListener);
        boolean b = !tradeReportingFrameListener.isReadOnly()
                && TradeReportingTool.isEnabled();
        
        menuActivateBlock.setEnabled(b);
        menuDeleteOTC.setEnabled(b);
        menuSendCancellation.setEnabled(b);
        menuSendModification.setEnabled(b);
    }

    /**
     * Builds the From/To bar: each read-only field has a 21x21 picker button beside it. A final
     * panel stacks the list button (north) and the export button with the Excel icon (south).
     */
    private JPanel createToolBarPanel() {
        JButton buttonStop;
        JButton buttonStart;
        final JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Orientation 0 is horizontal in Swing.
        toolbarTradingReportWindow = new JToolBar(0);
        String barName = TradeReportingTool.getI18NString(getToolIdentifier(),
                "TRADE_REPORTING_STANDARD_TOOLBAR");
        toolbarTradingReportWindow.setName(barName);
        p.add(toolbarTradingReportWindow);

        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolbarTradingReportWindow.add(datePanel);
        filterTitle = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),
                "FILTER_DIALOG_TITLE");
        JLabel labelDA = new JLabel();
        labelDA.setText(TradeReportingTool.getI18NString(getToolIdentifier(), "FROM"));
        datePanel.add(labelDA);

        textDateStart = new JTextField(10);
        // Users cannot type here; in this panel, only the picker button built with this field is
        // tied to it.
        textDateStart.setEditable(false);
        datePanel.add(textDateStart);

        buttonStart = new DatePickerButton(this, textDateStart);
        buttonStart.setPreferredSize(new Dimension(21, 21));
        buttonStart.addActionListener(new ForwardActionListener(this));
        datePanel.add(buttonStart);
        JSeparator sepDate = new JSeparator();
        datePanel.add(sepDate);
        JLabel labelDS = new JLabel();
        labelDS.setText(TradeReportingTool.getI18NString(getToolIdentifier(), "TO"));
        datePanel.add(labelDS);
        textDateStop = new JTextField(10);
        textDateStop.setEditable(false);
        // Both date fields get a red background.
        textDateStop.setBackground(Color.RED);
        textDateStart.setBackground(Color.RED);
        datePanel.add(textDateStop);
        buttonStop = new DatePickerButton(this, textDateStop);
        buttonStop.setPreferredSize(new Dimension(21, 21));
        buttonStop.addActionListener(new ForwardEventListener(this));
        datePanel.add(buttonStop);
        datePanel.add(new JSeparator());
        
        JPanel refreshModePanel = new JPanel(new BorderLayout(0,1));
        JButton detailsModeButton = new JButton(TradeReportingTool.getI18NString(getToolIdentifier(), "BUTTON_LIST"));
        detailsModeButton.setToolTipText("List the historical data");
        detailsModeButton.addActionListener(new DetailModeListener(this));
        refreshModePanel.add(detailsModeButton, BorderLayout.NORTH);

        JButton listModeButton = new JButton(TradeReportingTool.getI18NString(getToolIdentifier(), "BUTTON_EXPORT"),
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_logo_excel"));
        listModeButton.setToolTipText("Download a compressed Excel file containing the historical data");
        listModeButton.addActionListener(new ListModeListener(this));
        
        refreshModePanel.add(listModeButton, BorderLayout.SOUTH);
        datePanel.add(refreshModePanel);
        return p;
    }

    /**
     * Reads both fields and then sends; refreshHistory sends with the start and stop already held,
     * without rereading the fields.
     */
    final void loadDatesFromFields() {
        start = textDateStart.getText();
        stop = textDateStop.getText();
        sendHistoryInquiry();
    }

    /**
     * Waiting mode is switched on and refresh disabled first. Every rejection below calls
     * setWaiting(true, null) and re-enables refresh before showing its warning. A request that is
     * sent leaves both as they are until onInquireResult sees dataEnd or onNoData, or until
     * onResumed runs.
     */
    private void sendHistoryInquiry() {
        StringBuilder sb;
        setWaiting(false, "Waiting for inquire response");
        setRefreshEnabled(false);
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
        sdf.applyPattern(DATE_PATTERN);
        // Emptiness is checked before parsing, so a blank field produces the translated message
        // instead of a parse error; both messages appear when both fields are blank.
        boolean begin = (start == null || start.length() == 0);
        boolean end = (stop == null || stop.length() == 0);
        if (begin || end) {
            sb = new StringBuilder();
            if (begin) {
                sb.append(TradeReportingTool.getI18NString(getToolIdentifier(),
                        "INIT_DATE_MUST_BE_ENTERED"));
            }
            if (end) {
                if (begin)
                    sb.append("");
                else
                    sb.append(",\n");
                sb.append(TradeReportingTool.getI18NString(getToolIdentifier(),
                        "STOP_DATE_MUST_BE_ENTERED"));
            }
            setWaiting(true, null);
            setRefreshEnabled(true);
            ToolFrame.getMessagePane(this, false, TradeReportingTool.getI18NString(getToolIdentifier(),
                    "WARNING"), sb.toString(),
                    JOptionPane.WARNING_MESSAGE, -1).setVisible(true);
            return;
        }
        try {
            Date storedStartDate = sdf.parse(start);
            Date storedEndDate = sdf.parse(stop);
            // A start after the end is rejected; equal dates pass.
            if (storedStartDate.compareTo(storedEndDate) > 0) {
                setWaiting(true, null);
                setRefreshEnabled(true);
                ToolFrame.getMessagePane(this, false,
                        TradeReportingTool.getI18NString(getToolIdentifier(), "WARNING"),
                        TradeReportingTool.getI18NString(getToolIdentifier(),
                                "DATE_LESS_THAN"),
                        JOptionPane.WARNING_MESSAGE, -1).setVisible(true);
            } else {
                // Formatting and then reparsing today's date drops the time of day, so now is
                // midnight like the parsed field dates and the checks compare calendar days.
                Date now = sdf.parse(sdf.format(new Date()));
                int cp = storedEndDate.compareTo(now);
                // The end must be strictly before today: cp 0 (today) and cp > 0 (future) are both
                // rejected, each with its own word.
                if (cp >= 0) {
                    setWaiting(true, null);
                    setRefreshEnabled(true);
                    ToolFrame
                            .getMessagePane(
                                    this,
                                    false,
                                    TradeReportingTool.getI18NString(getToolIdentifier(), "WARNING"),
                                    "Invalid end date: can't be " + (cp > 0 ? "future." : "today."),
                                    JOptionPane.WARNING_MESSAGE, -1).setVisible(true);
                } else {
                    // The start may be no earlier than the same day three months back as computed
                    // by subtractMonths; a start exactly on that day is accepted.
                    Date earliestAllowedDate = subtractMonths(now, 3);
                    if (storedStartDate.compareTo(earliestAllowedDate) >= 0) {
                        // the request carries the dates as yyyy/MM/dd
                        sdf.applyPattern("yyyy/MM/dd");
                        String startDate = sdf.format(storedStartDate);
                        String endDate = sdf.format(storedEndDate);

                        // The request carries a copy of the identifier; in export mode it is the
                        // copy that gets the INQ_ID property.
                        ToolIdentifier identifier = getToolIdentifier()
                                .copy();

                        if (!modeList) {
                            // A new id from the tool tags both the request and the progress bar,
                            // and the message counter restarts at 0 for the progress ratio.
                            String uniqueId = TradeReportingTool.nextHistoRxId();
                            identifier.setProperty("INQ_ID", uniqueId);
                            progBar.setInquiryId(uniqueId);
                            progBar.setStatus("Requested history...", true);
                            tmpProgSegNum = 0;
                        }

                        // The last argument is true only in export mode.
                        tradeReportingFrameListener.inquireHistoricalOTC(identifier, startDate,
                                endDate, !modeList);
                    } else {
                        setWaiting(true, null);
                        setRefreshEnabled(true);
                        ToolFrame
                                .getMessagePane(
                                        this,
                                        false,
                                        TradeReportingTool.getI18NString(getToolIdentifier(), "WARNING"),
                                        "Invalid start date: can't be older than three months.",
                                        JOptionPane.WARNING_MESSAGE, -1).setVisible(true);
                    }
                }
            }
        } catch (ParseException e) {
            // Text that cannot be parsed shows the parser's message as an error and restores the
            // idle state.
            setWaiting(true, null);
            setRefreshEnabled(true);
            ToolFrame
                    .getMessagePane(this, false, TradeReportingTool.getI18NString(getToolIdentifier(), "ERROR"), e.getMessage(),
                            JOptionPane.ERROR_MESSAGE, -1).setVisible(true);
        }
    }

    /**
     * Opens a calendar just below the clicked picker button. The position is the button's screen
     * location made relative to this frame and moved down by the button's height. The event source
     * must be a DatePickerButton, because it is cast and registered as the popup's listener.
     */
    void openCalendar(ActionEvent e) {
        Date dateFrom = null;
        Date dateTo = null;
        CalendarStyle calendarStyle = new CalendarStyle();
        JButton btn = (JButton) e.getSource();
        Dimension dim = btn.getPreferredSize();
        Point pt = btn.getLocationOnScreen();
        pt.translate(-getLocationOnScreen().x, -getLocationOnScreen().y + dim.height);
        CalendarPopup calendarPopup = new CalendarPopup();
        calendarPopup.addListener((DatePickerButton) e.getSource());
        calendarPopup.setResources(calendarStyle);
        if (dateTo != null) {
            calendarPopup.setMaxDate(dateTo);
        }
        if (dateFrom != null) {
            calendarPopup.setMinDate(dateFrom);
        }
        calendarPopup.showAt(this, pt, null);
    }

    /**
     * Each item takes its label and icon from the tool's resources; enabled states are set later
     * by disableBlockActions, updateActionsNoSelection and updateActionStates.
     */
    private void createPopupMenu() {
        popup = new JPopupMenu();
        popupAddCopyBlockOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "TRADE_REPORT_COPY"));
        GuiConstants.setMenuIcon(popupAddCopyBlockOTC,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_TRADER_REPORT_COPY"));
        
        popupAddCopyBlockOTC.addActionListener(new ClearHistoryListener(this));
        Font f = popupAddCopyBlockOTC.getFont();
        // The first entry of the popup is shown in bold.
        f = f.deriveFont(Font.BOLD);
        popupAddCopyBlockOTC.setFont(f);

        popupModifyOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "TRADE_REPORT_MODIFY"));
        GuiConstants.setMenuIcon(popupModifyOTC,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_TRADER_REPORT_MODIFY"));
        popupModifyOTC.addActionListener(new ShowDetailsListener(this));

        popupPreRelease = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "PRERELEASE"));
        GuiConstants.setMenuIcon(popupPreRelease,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_TRADER_REPORT_PREREALESE"));
        popupPreRelease.addActionListener(new RefreshHistoryListener(this));

        popupOTCBlockDetails = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "QUERY_DETAILS"));
        GuiConstants.setMenuIcon(popupOTCBlockDetails,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_BLOCK_DETAILS"));
        popupOTCBlockDetails.addActionListener(new RefreshWindowListener(this));

        popupOTCRemoveBlock = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "REMOVE_BLOCK"));
        GuiConstants.setMenuIcon(popupOTCRemoveBlock,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_REMOVE_BLOCK_OTC"));
        popupOTCRemoveBlock.addActionListener(new RemoveSelectedAltListener(this));

        popupOTCSendCancellation = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "SEND_CANCELLATION_SELECTED_BLOCK"));
        GuiConstants.setMenuIcon(popupOTCSendCancellation,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_SEND_CANCELLATION_OTC"));
        popupOTCSendCancellation.addActionListener(new SetSecondOptionOffListener(this));

        popupOTCSendModification = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "SEND_MODIFICATION_SELECTED_BLOCK"));
        GuiConstants.setMenuIcon(popupOTCSendModification,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_SEND_MODIFICATION_OTC"));
        popupOTCSendModification.addActionListener(new SetFirstOptionOffListener(this));
        

        popupActivateSubmit = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),
                "ACTIVATE"));
        GuiConstants.setMenuIcon(popupActivateSubmit, (ImageIcon) ResourceLoader
                .getProperty(getToolIdentifier().getToolId(), "gif_ACTIVATE_OTC"));
        popupActivateSubmit.addActionListener(new FilterYesListener(this));

        popupDeleteOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),
                "DELETE"));
        GuiConstants.setMenuIcon(popupDeleteOTC, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                "gif_DELETE_OTC"));
        popupDeleteOTC.addActionListener(new FilterNoListener(this));

        popupOTCResend = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "RESEND"));
        GuiConstants.setMenuIcon(popupOTCResend, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_RESEND_OTC"));
        popupOTCResend.addActionListener(new ReloadHistoryListener(this));

        // Items appear in this order, split into three groups by two separators.
        popup.add(popupAddCopyBlockOTC); // duplica riga
        popup.addSeparator();
        popup.add(popupModifyOTC);
        popup.add(popupPreRelease);
        popup.add(popupOTCBlockDetails); // ricerca dettagli
        popup.add(popupOTCRemoveBlock); // cancella riga
        popup.addSeparator();
        popup.add(popupOTCResend);
    }

    /**
     * Builds a configuration menu holding the filter entry and the refresh item, plus a block
     * menu. The row-specific items in the block menu start disabled until the selection logic
     * enables them.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(TradeReportingTool.getI18NString(getToolIdentifier(), "CONFIGURATION"));
        menuBar.add(menu);

        JMenuItem menuItem = getJMenuItem("Filter", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),
                        "FILTER_DIALOG_TITLE"));
        GuiConstants.setMenuIcon(menuItem,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_FILTER"));
        menuItem.addActionListener(new CloseListener(this));
        menu.add(menuItem);

        menu.addSeparator();

        // Kept in a field because setRefreshEnabled toggles it around each request.
        menuItemRefresh = new JMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REFRESH"));
        GuiConstants.setMenuIcon(menuItemRefresh,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_REFRESH"));
        menuItemRefresh.addActionListener(new SearchListener(this));
        menu.add(menuItemRefresh);
        JMenu menuOTC = new JMenu(TradeReportingTool.getI18NString(getToolIdentifier(), "BLOCK_OTC"));
        menuAddCopyBlockOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "TRADE_REPORT_COPY"));
        GuiConstants.setMenuIcon(menuAddCopyBlockOTC, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_TRADER_REPORT_COPY"));
        menuAddCopyBlockOTC.addActionListener(new ApplyFilterListener(this));
        menuAddCopyBlockOTC.setEnabled(false);
        menuOTC.add(menuAddCopyBlockOTC);

        menuBlockDetails = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "QUERY_DETAILS"));
        GuiConstants.setMenuIcon(menuBlockDetails,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_BLOCK_DETAILS"));
        menuBlockDetails.addActionListener(new RefreshListener2(this));
        menuBlockDetails.setEnabled(false);
        menuOTC.add(menuBlockDetails);
        
        menuModifyOTC = new JMenuItem(TradeReportingTool.getI18NString(
                getToolIdentifier(), "TRADE_REPORT_MODIFY"));
        GuiConstants.setMenuIcon(menuModifyOTC,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier()
                        .getToolId(), "gif_TRADER_REPORT_MODIFY"));
        menuModifyOTC.addActionListener(new ClearFiltersListener(this));
        menuModifyOTC.setEnabled(false);
        menuOTC.add(menuModifyOTC);

        menuPreRelease = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "TRADE_REPORT_PRERELEASE"));
        GuiConstants.setMenuIcon(menuPreRelease,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_TRADER_REPORT_PREREALESE"));
        menuPreRelease.addActionListener(new ExportListener(this));
        menuPreRelease.setEnabled(false);
        menuOTC.add(menuPreRelease);

        menuRemoveBlock = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "REMOVE_BLOCK"));
        GuiConstants.setMenuIcon(menuRemoveBlock,
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),
                        "gif_REMOVE_BLOCK_OTC"));
        menuRemoveBlock.addActionListener(new RemoveSelectedListener(this));
        menuRemoveBlock.setEnabled(false);
        menuOTC.add(menuRemoveBlock);
        
        menuOTC.addSeparator();
        
        menuSendCancellation = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "SEND_CANCELLATION_BLOCK"));
        GuiConstants.setMenuIcon(menuSendCancellation, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_SEND_CANCELLATION_OTC"));
        menuSendCancellation.addActionListener(new SetSecondOptionOnListener(this));
        
        menuSendModification = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "SEND_MODIFICATION_BLOCK"));
        GuiConstants.setMenuIcon(menuSendModification, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_SEND_MODIFICATION_OTC"));
        menuSendModification.addActionListener(new SetFirstOptionOnListener(this));
 
        
        menuActivateBlock = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "ACTIVATE_ALL"));
        GuiConstants.setMenuIcon(menuActivateBlock, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_ACTIVATE_OTC"));
        menuActivateBlock.addActionListener(new HistoryYesListener(this));


        menuDeleteOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "DELETE_ALL"));
        GuiConstants.setMenuIcon(menuDeleteOTC, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_DELETE_OTC"));
        menuDeleteOTC.addActionListener(new ApplyNoneFilterListener(this));
        menuResendOTC = new JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "RESEND"));
        GuiConstants.setMenuIcon(menuResendOTC, (ImageIcon) ResourceLoader.getProperty(
                getToolIdentifier().getToolId(), "gif_RESEND_OTC"));
        menuResendOTC.addActionListener(new RefreshHistoryListener2(this));
        menuResendOTC.setEnabled(false);
        menuOTC.add(menuResendOTC);
        menuBar.add(menuOTC);
        
        return menuBar;
    }

    /**
     * Resends with the start and stop already held; resetDatesToFixed can set them beforehand
     * without touching the fields.
     */
    final void refreshHistory() {
        sendHistoryInquiry();
    }

    /**
     * Stored as a Boolean under the toggle key, apart from the layout entry.
     */
    protected void saveToggleState(boolean value) {
        SettingsStore.put(getToggleKey(), Boolean.valueOf(value));
    }

    /**
     * Handles one reply message. A successful "notify" message only announces how many data
     * messages follow. Other successful messages carry properties that become a table row in list
     * mode or an export line in export mode. A failed message goes to the superclass in list mode,
     * or ends the export with a dialog. After any message, dataEnd or onNoData closes the request:
     * firstOne is re-armed and the idle state restored.
     */
    @Override
    public void onInquireResult(ToolIdentifier identifier, boolean result,
            String inquiryData, boolean dataEnd, String spec, boolean onNoData) {
        // Successes are logged at CONFIG and failures at SEVERE; the text is built only when that
        // level is enabled.
        Level level = (result) ? Level.CONFIG : Level.SEVERE;
        if (AppLogger.isLoggable("Trade Reporting", level)) {

            final StringBuilder buffer = new StringBuilder();
            buffer.append("trade reporting history window unit <").append(identifier);
            buffer.append("> result <").append(result);
            buffer.append("> data <").append(inquiryData);
            buffer.append("> spec <").append(spec).append('>');

            log(level, buffer.toString());
        }
        
        if (result && "notify".equals(inquiryData)) {
            try {
                // A count that is not a number falls back to 1000, so the progress division still
                // has a divisor.
                segNum = Integer.parseInt(spec);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                segNum = 1000;
            }
            // Once the count is known the bar shows 5; this message produces no row.
            progBar.setProgress(5, "Processing request...");
            return;
        }
        
        if (result) {
                // The outer text is split into properties, then the TradeData value is parsed into
                // the same Properties object, so envelope and trade fields share one map.
                Properties p = PropertyParser.parse(inquiryData, Constants.PROPERTY_SEPARATOR);
                PropertyParser.parse(p, p.getProperty("TradeData"),
                        Constants.FIELD_START, Constants.FIELD_END);
                String SourceTradeKey = p.getProperty("SourceTradeKey");
                // TradeKey falls back to SourceTradeKey when the message carries none.
                if (p.get("TradeKey") == null) {
                    p.put("TradeKey", SourceTradeKey);
                }
                if (modeList) {
                    // Clears the table only on the first message of a response, then adds this
                    // message as a row.
                    clearData();
                    setData(p, (KeyedTableModel) gTable.getModel());
                } else {
                    tmpProgSegNum++;
                    // Progress is received/expected scaled to 105: with segNum 20, the 10th
                    // message gives 10/20*105 = 52.5, truncated to 52.
                    progBar.setProgress((int) (((double) tmpProgSegNum / segNum) * 105), "Receiving data...");
                    // A null map means no export line is written for this message.
                    Map msg = setRowData(p, null, false);
                    if (msg != null) {
                        StringBuilder sb = new StringBuilder();
                        // Fields are joined with ';' in historyIntNames order. The separator is
                        // appended before the null check, so a missing field leaves an empty
                        // column and later columns stay aligned.
                        for (int i=0; i<historyIntNames.length; i++) {
                            if (i != 0) sb.append(';');
                            Object val = msg.get(historyIntNames[i]);
                            if (val == null) continue;
                            if (val instanceof Market) {
                                sb.append( ((Market)val).toString() );
                            }
                            else {
                                sb.append( val.toString() );
                            }
                        }
                        // addFirst makes the file list lines in reverse order of arrival.
                        historyFileRowStrs.addFirst( sb.toString() );
                    }
                    if (dataEnd) {
                        // -1 is passed while the file is written.
                        progBar.setProgress(-1, "Saving data file...");
                        exportHistoryFile();
                        
                        // Lines are dropped once exportHistoryFile returns, even if the save
                        // dialog was cancelled, so that data needs a new request to be exported
                        // again.
                        historyFileRowStrs.clear();
                        progBar.hide();
                    }
                }
        } else {
            // List mode: a no-data reply empties the table (on the first message only), and the
            // superclass then handles the message.
            if (modeList) {
                if (onNoData) {
                    clearData();
                }
                super.onInquireResult(identifier, result, inquiryData, dataEnd, spec, onNoData);
            }
            else {
                // Export mode: collected lines are dropped, and the user sees either the no-data
                // notice or the failure reason taken from spec.
                progBar.hide();
                historyFileRowStrs.clear();
                if (onNoData) {
                    JOptionPane.showMessageDialog(this, TradeReportingTool.getI18NString(getToolIdentifier(), "NO_DATA"), "Information", JOptionPane.INFORMATION_MESSAGE);                    
                }
                else {
                    JOptionPane.showMessageDialog(this, "Error while receiving data; reason='" + spec + "'", "Error", JOptionPane.ERROR_MESSAGE);                    
                }
            }
        }
        // A message that ends the data or reports none makes the next reply start a new response,
        // so the table is cleared again.
        firstOne = dataEnd || onNoData;
        if (dataEnd || onNoData) {
            setRefreshEnabled(true);
            setWaiting(true, null);
        }
    }
    
    /**
     * Only the refresh menu item is affected; the toolbar buttons keep their state.
     */
    private void setRefreshEnabled(boolean value) {
        menuItemRefresh.setEnabled(value);
    }
    
    /**
     * Removes every row at most once per response, guarded by firstOne; an empty table is left as
     * is.
     */
    private void clearData() {
        if (firstOne) {
            firstOne = false;
            int rCount = ((KeyedTableModel) gTable.getModel()).getRowCount();
            if (rCount > 0) {
                ((KeyedTableModel) gTable.getModel()).removeRow(0, rCount - 1);
            }
        }
    }
    
    /**
     * Shows the outcome of a remove request in an information dialog, with spec appended in angle
     * brackets on failure; the log entry is written only at CONFIG.
     */
    public void onRemoveNotify(ToolIdentifier identifier, boolean result,
            String spec) {
        
        if (AppLogger.isLoggable("Trade Reporting", Level.CONFIG)) {
            
            final StringBuilder buffer = new StringBuilder();
            buffer.append("remove notify unit <").append(identifier);
            buffer.append("> result <").append(result);
            buffer.append("> spec <").append(spec).append('>');
            
            log(Level.CONFIG, buffer.toString());
        }
        
        final StringBuilder message = new StringBuilder();
        if (result) {
            message.append(TradeReportingTool.getI18NString(identifier,
                    "REMOVE_ORD_SUCC"));
        } else {
            message.append(TradeReportingTool.getI18NString(identifier,
                    "REMOVE_ORD_FAIL")).append(" <").append(spec)
                    .append('>');
        }
        
        ToolFrame.getMessagePane(this, false,
                TradeReportingTool.getI18NString(identifier, "INFORMATION"), message.toString(),
                JOptionPane.INFORMATION_MESSAGE, -1).setVisible(true);
    }

    /**
     * Maps side codes only for the "Side" and "DealSide" columns: "0" to "B", "1" to "S", "2" to
     * "C". Other columns and other codes are returned unchanged.
     */
    protected String translateSide(String headTag, String side) {
        if (headTag.equals("Side") || headTag.equals("DealSide")) {
            if (side.equals("0")) {
                side = "B";
            } else if (side.equals("1")) {
                side = "S";
            } else if (side.equals("2")) {
                side = "C";
            }
        }
        return side;
    }

    /**
     * Runs saveTableSettingsRunnable later on the event thread instead of inside the dialog
     * callback.
     */
    @Override
    public void onOk(String key, Object value) {
        EventQueue.invokeLater(saveTableSettingsRunnable);
    }

    /**
     * Cancel and try leave the stored layout untouched.
     */
    @Override
    public void onCancel(String key, Object value) {
    }

    @Override
    public void onTry(String key, Object value) {
    }

    /**
     * Same deferred run as onOk.
     */
    @Override
    public void onApply(String key, Object value) {
        EventQueue.invokeLater(saveTableSettingsRunnable);
    }

    /**
     * Reapplies the layout saved under getKey(); initComponents calls it once the table exists.
     */
    @Override
    public void onSubmit() {
        applyTableSettings(getKey());
    }

    public String getSettingsKey() {
        return (getKey());
    }

    /**
     * A missing entry leaves the current layout in place; a stored value must be the String that
     * getGTableSettings produced.
     */
    protected void applyTableSettings(String key) {
        String s = (String) SettingsStore.get(key);
        if (s != null) {
            gTable.setGTableSettings(s);
        }
    }

    /**
     * Detail, copy and modify items are always disabled here. Remove, pre-release, activate,
     * delete, send and resend items all follow one flag: not read-only and the tool enabled.
     */
    protected void disableBlockActions() {
        boolean readonly = tradeReportingFrameListener.isReadOnly();
        popupOTCBlockDetails.setEnabled(false); 
        menuBlockDetails.setEnabled(false); 
        popupAddCopyBlockOTC.setEnabled(false); 
        menuAddCopyBlockOTC.setEnabled(false);

        boolean localEnabled = TradeReportingTool.isEnabled();
        boolean enableState1 = !readonly && localEnabled;
        popupOTCRemoveBlock.setEnabled(enableState1); 
        menuRemoveBlock.setEnabled(enableState1); 
        popupModifyOTC.setEnabled(false); 
        menuModifyOTC.setEnabled(false);
        popupPreRelease.setEnabled(enableState1); 
        menuPreRelease.setEnabled(enableState1); 

        popupActivateSubmit.setEnabled(enableState1);
        popupDeleteOTC.setEnabled(enableState1);

        popupOTCSendCancellation.setEnabled(enableState1);
        popupOTCSendModification.setEnabled(enableState1);
        
        popupOTCResend.setEnabled(enableState1);
        menuResendOTC.setEnabled(enableState1);
    }

    /**
     * With no row selected, every row action is off. Only the popup send, activate and delete
     * items stay available, under the same not-read-only and tool-enabled rule.
     */
    final void updateActionsNoSelection() {
        boolean readonly = tradeReportingFrameListener.isReadOnly();
        boolean localEnabled = TradeReportingTool.isEnabled();
        popupOTCBlockDetails.setEnabled(false); 
        menuBlockDetails.setEnabled(false);
        popupAddCopyBlockOTC.setEnabled(false); 
        menuAddCopyBlockOTC.setEnabled(false);
        popupOTCRemoveBlock.setEnabled(false); 
        menuRemoveBlock.setEnabled(false); 
        popupModifyOTC.setEnabled(false); 
        menuModifyOTC.setEnabled(false);
        popupPreRelease.setEnabled(false); 
        menuPreRelease.setEnabled(false);
        
        boolean enableState1 = !readonly && localEnabled;
        popupOTCSendCancellation.setEnabled(enableState1);
        popupOTCSendModification.setEnabled(enableState1);
        
        popupActivateSubmit.setEnabled(enableState1);
        popupDeleteOTC.setEnabled(enableState1);

        popupOTCResend.setEnabled(false); 
        menuResendOTC.setEnabled(false);
    }

    /**
     * Enables each action from the selected row's state, side and sent flag. Most items need write
     * access and the tool enabled. The details items need modifiability and the tool enabled but
     * not write access, and the pre-release and resend items ignore the tool-enabled flag.
     */
    final void updateActionStates(String state, String side,
            String isDealSent) {
        boolean readonly = tradeReportingFrameListener.isReadOnly();
        boolean localEnabled = TradeReportingTool.isEnabled();
        boolean enableState1 = isModifiable(state, isDealSent) && localEnabled;
        popupOTCBlockDetails.setEnabled(enableState1); 
        menuBlockDetails.setEnabled(enableState1);
        enableState1 = !readonly && !isErrorOrDuplicate(state) && localEnabled;
        popupAddCopyBlockOTC.setEnabled(enableState1); 
        menuAddCopyBlockOTC.setEnabled(enableState1);
        enableState1 = !readonly && isActiveOrMarkedForModification(state) && localEnabled;
        popupOTCRemoveBlock.setEnabled(enableState1); 
        menuRemoveBlock.setEnabled(enableState1);
        
        enableState1 = !readonly && isActiveWhenUnflagged(state, isDealSent)
                && localEnabled;
        popupModifyOTC.setEnabled(enableState1); 
        menuModifyOTC.setEnabled(enableState1);
        
        enableState1 = !readonly && isActiveFlagged(state, isDealSent);
        popupPreRelease.setEnabled(enableState1); 
        menuPreRelease.setEnabled(enableState1);

        boolean enableState2 = !readonly && isMarkedForCancellation(state) && localEnabled;
        enableState1 = !readonly && localEnabled;
        popupOTCSendCancellation.setEnabled(enableState2);
        
        enableState2 = !readonly && isMarkedForModification(state) && localEnabled;
        popupOTCSendModification.setEnabled(enableState2);

        enableState2 = !readonly && isInactive(state) && localEnabled;
        popupActivateSubmit.setEnabled(enableState2);

        enableState2 = !readonly && isInactiveOrDelayed(state) && localEnabled;
        popupDeleteOTC.setEnabled(enableState2);

        enableState2 = !readonly && isErrorStatus(state, side);
        popupOTCResend.setEnabled(enableState2); menuResendOTC.setEnabled(enableState2);
    }

    /**
     * Adds delete-key, selection and mouse listeners to the superclass table; initComponents
     * builds this window's table through here.
     */
    @Override
    protected GTable createTable(KeyedTableModel tableModel, boolean withRowController, String properties) {
        GTable table = super.createTable(tableModel, withRowController, properties);
        table.addKeyListener(new DeleteKeyListener(this));
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener2(this));
        table.addMouseListener(new TablePopupListener(this));
        return table;
    }

    /**
     * Asks for a target file and writes the header and lines through ExcelSaver into lastSaveDir.
     * It then zips the result, renames the zip to the chosen name plus ".zip" and deletes the
     * working folder. Cancelling the dialog or choosing no file returns without writing anything.
     */
    public void exportHistoryFile() {
        // A remembered directory that no longer exists or is not a directory is forgotten, so the
        // chooser uses its default.
        if (lastSaveDir != null) {
            File f = new File(lastSaveDir);
            boolean exists = f.exists();
            if (!exists || exists && !f.isDirectory()) {
                lastSaveDir = null;
            }
        }
        JFileChooser fileDialog = new PlainOverwriteFileChooser(this, lastSaveDir);
        // With lastSaveDir null, File treats the suggested name as a bare relative name. The name
        // is "Report_" plus the current time as year.month.day_hour.minute.second.
        fileDialog.setSelectedFile(new File(lastSaveDir,
                "Report_" + (new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss")).format(new Date())));
        if (fileDialog.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File chosenFile = fileDialog.getSelectedFile();
        if (chosenFile == null) {
            return;
        }
        // The chosen file's parent becomes the next default directory and also the place where
        // ExcelSaver writes its working files.
        lastSaveDir = chosenFile.getParent();
        
        try {
            ExcelSaver fs = new ExcelSaver(lastSaveDir, "Report");
            fs.addReport(historyFileHeader);
            for (String str : (LinkedList<String>) historyFileRowStrs) {
                fs.addReport(str);
            }
            fs.flush();
            String toBeCompressed = fs.getPath();
            ZipCompressor comp = new ZipCompressor();
            comp.setFile(new File(toBeCompressed));
            String temp = comp.zipIt(chosenFile.getName());
            
            // ".zip" is appended even when the chosen name already ends with it.
            String destFileName = lastSaveDir + File.separator + chosenFile.getName() + ".zip";
            
            // Rename
            if (!(new File(temp)).renameTo(new File(destFileName))) {
                // A failed rename is reported, but the cleanup below still runs.
                JOptionPane.showMessageDialog(fileDialog, "Error while saving file; reason=cannot create " + destFileName, "Error", JOptionPane.ERROR_MESSAGE);
            }
            
            // Clean up the folder
            File folder = new File(toBeCompressed);
            // The path from getPath() is handled as a folder: its entries are deleted one by one
            // before the folder itself, because File.delete removes only empty directories.
            String[] children = folder.list();
            for (int i=0; i<children.length; i++) {
                File child = new File(folder, children[i]);
                child.delete();
            }
            folder.delete();
            
        } catch (Exception e) {
            // Any failure in writing, zipping or cleanup is printed and shown in a dialog over the
            // chooser.
            e.printStackTrace();
            JOptionPane.showMessageDialog(fileDialog, "Error while saving file; reason=" + e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Steps a date back by whole months using its yyyyMMdd text. The target month is (month + 12 -
     * n) % 12, with 0 read as 12, and the year drops by one when the target month is not below the
     * start month. For month 1 and n 3: (1 + 9) % 12 = 10, so month 10 of the previous year. An n
     * of zero or less returns the input unchanged.
     */
    public static Date subtractMonths( Date startdate, int numberOfMonthToAdd ) {
        if ( numberOfMonthToAdd <= 0 )
           return startdate;
    
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        
        String validDate = formatter.format(startdate);
        Integer sYear = Integer.parseInt(validDate.substring(0,4));
        int sMonth = Integer.parseInt(validDate.substring(4,6));
        int sDay = Integer.parseInt(validDate.substring(6,8));
        
        // For month 3 and n 3: (3 + 9) % 12 = 0, read as 12, and 12 >= 3 moves the year back.
        int tMonth = (sMonth + (12-numberOfMonthToAdd)) % 12;
        if (tMonth == 0)
            tMonth = 12;
        String tString = tMonth+""; if (tString.length()<2) tString = "0" + tString; // Force double digit
        if (tMonth >= sMonth)
            sYear--;
        String dString = sDay+""; if (dString.length()<2) dString = "0" + dString; // Force double digit
        Date e = null;
        try {
            // Parsed at local midnight; SimpleDateFormat is lenient by default, so a day past the
            // end of the target month rolls into the next month instead of failing.
            e = formatter.parse(sYear.toString()+tString+dString);
        }
        catch (java.text.ParseException ee) {
            ee.printStackTrace();
        }
        // a day missing in the target month rolls over, so step back to the target month's last day
        if (Integer.parseInt(formatter.format(e).substring(6,8)) != sDay) {
            // Subtracts as many fixed 24-hour spans (86,400,000 ms each) as the rolled-over day of
            // month, computed as a long.
            e = new Date(e.getTime() - Integer.parseInt(formatter.format(e).substring(6,8)) * (1*24*60*60*1000L));
        }
        // For day 31, target month 2 in a leap year: the parse gives day 2 of month 3, and
        // subtracting 2 days lands on day 29 of month 2.
        return e;
    }

    private static Date subtractMonthsFormatted( Date startdate, int numberOfMonthToAdd ) {
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        
        String validDate = formatter.format(startdate);
        String sYear = validDate.substring(0,4);
        int sMonth = Integer.parseInt(validDate.substring(4,6));
        int sDay = Integer.parseInt(validDate.substring(6,8));
        
        int tMonth = (sMonth + (12-numberOfMonthToAdd)) % 12;
        if (tMonth == 0)
            tMonth = 12;
        String tString = tMonth+""; if (tString.length()<2) tString = "0" + tString; // Force double digit

        String dString = sDay+""; if (dString.length()<2) dString = "0" + dString; // Force double digit
        Date e = null;
        try {
            e = formatter.parse(sYear+tString+dString);
        }
        catch (java.text.ParseException ee) {
            ee.printStackTrace();
        }
        // a day missing in the target month rolls over, so step back one day
        if (Integer.parseInt(formatter.format(e).substring(6,8)) != sDay) {
            e = new Date(e.getTime() - (1*24*60*60*1000));
        }
        return e;
    }

    @Override
    public void onStarted(String inquiryReference) {
    }

    /**
     * Hands the finished inquiry reference to TradeReportingTool.removeHistoRx.
     */
    @Override
    public void onFinished(String inquiryReference) {
        TradeReportingTool.removeHistoRx(inquiryReference);
    }

    /**
     * A suspended inquiry minimises this window.
     */
    @Override
    public void onSuspended(String inquiryReference) {
        setState(JFrame.ICONIFIED);
    }

    /**
     * Restores the idle state and the refresh item; the progress bar is hidden only in export
     * mode.
     */
    @Override
    public void onResumed(String inquiryReference) {
        setRefreshEnabled(true);
        setWaiting(true, null);
        
        // Hides the progress bar
        if (!modeList) {
            progBar.hide();
        }
    }

}
