/*
 * Shows the rows parsed from a trade file in an editable keyed table, checks each row, and sends
 * the rows marked "Ready" one by one through the trade-reporting listener. The constructor builds
 * the status cards, then the table (normalizeRows, configureEditors, addRows, processRow), then
 * the toolbar. queueReadyRows puts a DealRecord for every "Ready" row on the shared message queue,
 * adds a null terminator, and starts a MessageProcessor thread. sendRow and onSendResult both
 * synchronize on the panel: sendRow waits after each submission until onSendResult reports the
 * outcome and notifies it. Every status change goes through updateCounters and updateRowColors, so
 * the card counts and row colours stay in step with the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingFrameListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;
import unnamed.InstrumentRegistry;
import unnamed.LegSource;
import unnamed.MarketService;
import unnamed.TableDescriptor;

public class FileOtcPanel extends JPanel implements CellChangeListener {

    /**
     * Key del campo TABLE usato per identificare la riga
     */
    private static final String ROW_KEY = "ROW_KEY";

    private JScrollPane jScrollPane;

    /**
     * Replaced by every createTable call; reloadTable and dispose destroy it and set it to null,
     * so code that runs after dispose must not use it.
     */
    ExecutionTable gTable;
    private MarketService service;
    private HoverActionButton sendAll;

    /**
     * Holds DealRecord entries and then a null terminator; reset and clearMessages empty it, and
     * dispose sets it to null.
     */
    MessageQueue messages;
    /**
     * Null means no sender is active; start only creates a thread while this is null, and
     * setRunning always clears it.
     */
    private Thread senderThread;
    /**
     * Written only by setRunning; isRunning reads the message queue instead of this flag.
     */
    boolean running = false;

    private HoverActionButton cancelExecutions;
    private HoverActionButton resumeExecutions;
    /**
     * Maps each of the four status names "Ready", "Sending", "Sent" and "Error" to an Integer
     * count; updateCounters ignores any status that has no key here.
     */
    private Map counters;
    /**
     * Holds one count card per status, with processinPanel placed on its west side.
     */
    private StatusCardPanel iconsPanel;
    private StatusCardPanel processinPanel;
    private TradeReportingFrameListener tradeReportingFrameListener;
    private Market marketInfo;
    private FileOTCFrame owner;
    private String sheetName;
    private HoverActionButton reload;
    private ToolIdentifier unit;
    /**
     * The file and both separators are kept so that reloadTable can parse the same source again
     * with the same settings.
     */
    private File file;
    private String textSeparator;
    private String fieldSeparator;

    public FileOtcPanel(FileOTCFrame owner, Market marketInfo, MarketService service, TradeReportingFrameListener tradeReportingFrameListener, ToolIdentifier id, List rows, int rowCount, String sheetName, File file, String fieldSeparator, String textSeparator) {

        super();

        this.fieldSeparator = fieldSeparator;
        this.textSeparator = textSeparator;
        this.file = file;
        this.unit = id;
        this.sheetName = sheetName;
        this.owner = owner;
        this.marketInfo = marketInfo;
        this.tradeReportingFrameListener = tradeReportingFrameListener;
        this.service = service;
        // Runs after the fields are set, because createTable and normalizeRows read marketInfo
        // while building the rows.
        buildLayout(rows);

        initMessages();
    }

    /**
     * @param running The running to set.
     */
    public void setRunning(boolean running) {
        // Enables reload and resume when the flag is true and enables only cancel when it is
        // false. Both cases label the run "Stopped", and callers such as start overwrite that
        // label straight away.
        this.running = running;
        senderThread = null;
        reload.setEnabled(running);
        resumeExecutions.setEnabled(running);
        cancelExecutions.setEnabled(!running);
        processinPanel.setCardText("Execution Status", "Stopped");
        gTable.setExecutionStatus("Stopped");
    }

    final void start() {
        // setRunning(false) disables reload and resume and enables cancel; the status it writes is
        // then replaced by "Sending Data" before the sender thread starts.
        if (senderThread == null) {
            setRunning(false);
            processinPanel.setCardText("Execution Status", "Sending Data");
            gTable.setExecutionStatus("Sending Data");
            final MessageProcessor sender = new MessageProcessor(this);
            senderThread = new Thread(sender);
            senderThread.start();
        }
    }

    final void endExecution() {

        // reset re-enables sendAll and empties the queue; the buttons are then set so that only
        // reload stays usable.
        reset();
        reload.setEnabled(true);
        resumeExecutions.setEnabled(false);
        cancelExecutions.setEnabled(false);
        processinPanel.setCardText("Execution Status", "Ended");
        gTable.setExecutionStatus("Ended");
    }

    private void initMessages() {
        messages = new MessageQueue();
    }

    private void enqueue(DealRecord m) {
        messages.addObject(m);
    }

    public void dispose() {
        // reset and setRunning(true) run before the table is destroyed, because both of them still
        // touch gTable.
        reset();
        setRunning(true);
        if (gTable != null) {
            ((KeyedTableModel) gTable.getModel()).removeInternalStruct();
            gTable.destroy();
            gTable = null;
        }
        messages = null;
    }

    private void buildLayout(List sheets) {
        // The status panel has to exist before createTable, because adding rows calls
        // updateCounters, which writes to counters and iconsPanel; the toolbar buttons are not
        // used while rows are added.
        setLayout(new BorderLayout());
        this.add(createStatusPanel(), BorderLayout.SOUTH);
        this.add(createTable(sheets), BorderLayout.CENTER);
        this.add(createToolBar(), BorderLayout.NORTH);
    }

    private StatusCardPanel createStatusPanel() {

        // resetCounters fills the four keys with 0 to match the "0" text of each card created
        // below.
        counters = new HashMap(4);
        resetCounters();
        iconsPanel = new StatusCardPanel();
        Color[] colors = colorsFor("Ready");
        iconsPanel.addCard("Ready", "0", null, colors[0], colors[1]);
        colors = colorsFor("Sending");
        iconsPanel.addCard("Sending", "0", null, colors[0], colors[1]);
        colors = colorsFor("Sent");
        iconsPanel.addCard("Sent", "0", null, colors[0], colors[1]);
        colors = colorsFor("Error");
        iconsPanel.addCard("Error", "0", null, colors[0], colors[1]);

        processinPanel = new StatusCardPanel();
        processinPanel.addCard("Execution Status", "Ready", null, null, null);
        // The execution status card sits inside the counts panel, so the whole strip is added to
        // the SOUTH region as one component.
        iconsPanel.add(processinPanel, BorderLayout.WEST);

        return iconsPanel;
    }

    private void resetCounters() {
        if (counters != null) {
            // Only the map is reset here; the card text is reset separately with
            // iconsPanel.resetCounts in reloadTable.
            counters.put("Ready", 0);
            counters.put("Error", 0);
            counters.put("Sending", 0);
            counters.put("Sent", 0);
        }
    }

    private JToolBar createToolBar() {

        JToolBar otcToolBar = new JToolBar();

        reload = new HoverActionButton(loadIcon("res/24x24/shadow/refresh.png"));
        reload.setToolTipText("Reload");
        reload.addActionListener(new ShowResultsListener(this));

        sendAll = new HoverActionButton(loadIcon("res/24x24/shadow/thread_add.png"));
        sendAll.setToolTipText("Send All...");
        sendAll.addActionListener(new ClearListener(this));

        cancelExecutions = new HoverActionButton(loadIcon("res/24x24/shadow/thread_stop.png"));
        cancelExecutions.setToolTipText("Stop Execution");
        cancelExecutions.addActionListener(new StopListener(this));

        resumeExecutions = new HoverActionButton(loadIcon("res/24x24/shadow/thread_run.png"));
        resumeExecutions.setToolTipText("Resume Execution");
        resumeExecutions.addActionListener(new StartListener(this));

        // Starting state: rows can be sent, but nothing can be stopped or resumed until start or
        // setRunning changes these buttons.
        sendAll.setEnabled(true);
        cancelExecutions.setEnabled(false);
        resumeExecutions.setEnabled(false);

        otcToolBar.add(reload);
        otcToolBar.addSeparator();
        otcToolBar.add(sendAll);
        otcToolBar.add(cancelExecutions);
        otcToolBar.add(resumeExecutions);

        return otcToolBar;
    }

    final void reloadTable() {

        // The old scroll pane is removed before a new one is added to CENTER, so BorderLayout
        // never holds two tables.
        if (jScrollPane != null) {
            remove(jScrollPane);
            jScrollPane.removeAll();
            jScrollPane = null;
        }

        // removeInternalStruct frees the old model before the table is destroyed, as dispose also
        // does.
        KeyedTableModel m = (KeyedTableModel) gTable.getModel();
        if (m != null) {
            m.removeInternalStruct();
            m = null;
        }

        String settings = null;
        if (gTable != null) {
            // Column settings are saved before destroy and applied to the new table, so a reload
            // keeps the user's layout.
            settings = gTable.getGTableSettings();
            gTable.destroy();
            gTable = null;
        }

        if (iconsPanel != null)
            iconsPanel.resetCounts();
        resetCounters();

        // The whole file is parsed again, but only the list stored under sheetName is used; if
        // that sheet is missing, createTable receives null and builds an empty table.
        Map sheets = TradeFileLoader.parseFile(file, fieldSeparator, textSeparator, ReportFieldFormatter.dateTimeAliases, null, unit);
        add(createTable((List) sheets.get(sheetName)), BorderLayout.CENTER);
        if (settings != null) {
            gTable.setGTableSettings(settings);
        }

        // reset brings the status and buttons back to "Ready" and empties any queued deals from
        // the previous table.
        reset();

        invalidate();
        revalidate();
    }

    final void showProcessing() {
        processinPanel.setCardText("Execution Status", "Processing Data");
        gTable.setExecutionStatus("Processing Data");
        // The refresh is put on the Swing event thread with invokeLater, so this method can be
        // called from the sender thread.
        javax.swing.SwingUtilities.invokeLater(new StatusRefreshTask(this));
    }

    final void queueReadyRows() {
        try {
            try {
                // The wait state is set to false here and to true after the work is done; the
                // closing call at the end of the method runs whether or not an Exception was
                // caught.
                ToolFrame.setWaitState((JFrame) SwingUtilities.getWindowAncestor(this), false);

                sendAll.setEnabled(false);
                reload.setEnabled(false);

                KeyedTableModel model = (KeyedTableModel) gTable.getModel();
                int count = model.getRowCount();
                // Rows are read in model order by row key, so deals are queued in the order they
                // were added, not in the current view order.
                for (int i = 0; i < count; i++) {
                    String dealId = (String) model.getRowKey(i);
                    Map row = model.getRow(dealId);
                    String status = (String) row.get("Status");
                    if (isReady(status)) {
                        enqueue(new DealRecord(dealId, row));
                    }
                }
                // The terminator goes after the last ready row even when no row was ready, so the
                // queue is never left without an end marker.
                enqueue(null); // queue terminator
                start(); // start sending...
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
        }
        ToolFrame.setWaitState((JFrame) SwingUtilities.getWindowAncestor(this), true);
    }

    private void reset() {
        // Each component is checked for null because reset runs from dispose and reloadTable, when
        // parts of the panel may already be gone.
        if (processinPanel != null)
            processinPanel.setCardText("Execution Status", "Ready");
        if (gTable != null)
            gTable.setExecutionStatus("Ready");
        if (sendAll != null)
            sendAll.setEnabled(true);
        if (reload != null)
            reload.setEnabled(true);
        if (cancelExecutions != null)
            cancelExecutions.setEnabled(false);
        if (resumeExecutions != null)
            resumeExecutions.setEnabled(false);
        clearMessages();
    }

    private void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
    }

    private static boolean isReady(String status) {
        // Null-safe: a row without a "Status" value counts as not ready.
        return (status != null && status.equals("Ready"));
    }

    /**
     * Genera la tabella dal risultato del parse.
     *
     * @param models : lista dei campi da caricare
     * @return JScrollPane
     */
    private JScrollPane createTable(List models) {

        // Keys are renamed with their aliases and "Market" is added to every row before any column
        // is defined, so the later key scan sees the accepted names.
        models = normalizeRows(models);

        /* Creazione del descrittore della struttura della tabella s */
        TableDescriptor s = new TableDescriptor();

        // The columns up to Trader are always present; length -1 calls the TypeRegistry overload
        // that takes no length.
        createColumn(s, "Instrument", "Instrument", 1, -1);
        createColumn(s, "Market", "Market", 1, -1);
        createColumn(s, "Status", "Status", 1, -1);
        createColumn(s, "DealSize", "DealSize", 2, 20);
        createColumn(s, "DealPrice", "DealPrice", 2, 19);
        createColumn(s, ReportFieldFormatter.DEAL_DATE,
                ReportFieldFormatter.DEAL_DATE, 1, -1);
        createColumn(s, ReportFieldFormatter.dealTimeColumn,
                ReportFieldFormatter.dealTimeColumn, 1, -1);
        createColumn(s, ReportFieldFormatter.TRADER,
                ReportFieldFormatter.TRADER, 1, -1);
        // The market name chooses one extra column group: counterparty columns, transaction
        // columns, or neither.
        if (GuiConstants.isCounterpartyMarket(marketInfo.marketName)) {
            createColumn(s, ReportFieldFormatter.BROKER,
                    ReportFieldFormatter.BROKER, 1, -1);
            createColumn(s, ReportFieldFormatter.CP_CODE,
                    ReportFieldFormatter.CP_CODE, 1, -1);
            createColumn(s, ReportFieldFormatter.COUNTERPARTY,
                    ReportFieldFormatter.COUNTERPARTY, 1, -1);
            createColumn(s, ReportFieldFormatter.EXECUTION_MARKET,
                    ReportFieldFormatter.EXECUTION_MARKET, 1, -1);
            createColumn(s, ReportFieldFormatter.EXECUTION_VENUE,
                    ReportFieldFormatter.EXECUTION_VENUE, 1, -1);
        } else if (GuiConstants.isTransactionMarket(marketInfo.marketName)) {
            createColumn(s, "Side",
                    "Side", 1, -1);
            createColumn(s, ReportFieldFormatter.TRANSACTION_TIME,
                    ReportFieldFormatter.TRANSACTION_TIME, 1, -1);
            createColumn(s, ReportFieldFormatter.TRANSACTION_PRICE,
                    ReportFieldFormatter.TRANSACTION_PRICE, 1, -1);
            createColumn(s, ReportFieldFormatter.TAXATION,
                    ReportFieldFormatter.TAXATION, 1, -1);
            createColumn(s, ReportFieldFormatter.TRANSACTION_SIZE,
                    ReportFieldFormatter.TRANSACTION_SIZE, 1, -1);
            createColumn(s, ReportFieldFormatter.TRADE_TYPE,
                    ReportFieldFormatter.TRADE_TYPE, 1, -1);
            createColumn(s, ReportFieldFormatter.NOTIONAL_VALUE,
                    ReportFieldFormatter.NOTIONAL_VALUE, 1, -1);
        }

        /* Lista degli altri campi presenti nel file */
        if (models != null && !models.isEmpty()) {
            // Extra columns come only from the keys of the first row; a key that appears only in
            // later rows gets no column.
            Map foo = (Map) models.get(0);
            Set keySet = foo.keySet();
            Iterator i = keySet.iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                String colName = mapColumnName(key);
                // Skips names already defined above, so a file header that matches a fixed column
                // does not create it twice.
                if (!s.getColumnNames().contains(colName))
                    createColumn(s, colName, colName, 1, -1);
            }
        }

        // Added last, so the validation message is always the rightmost column.
        createColumn(s, "Message", "Message", 1, -1);

        s.setContainerSettings(new test.FontAndLocaleProvider());
        s.setTextSettings(new test.MessageBundleStrings());
        s.setCellRenderer(new SelectionBlendRenderer());

        /* Definizione del colore delle righe dispari */
        Map m = new HashMap();
        m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        /* Definizione del colore delle righe pari */
        m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        /* Definizione del colore della cella selezionata */
        m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
        m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
        s.setColors(m);

        /* Creazione della table vera e propria */
        gTable = (ExecutionTable) TableFactory.createTable(KeyedTableModel.class, ExecutionTable.class, s, "ROW_KEY", true, null, null, true);
        gTable.packAllColumns();
        gTable.setRowController(new RowController2(gTable));

        configureEditors(s);

        addRows(models);

        /* Restituzione del JScrollPane con la tabella effettiva */
        jScrollPane = new JScrollPane(gTable);
        jScrollPane
                .setPreferredSize(new Dimension(700, 350));
        jScrollPane
                .setBorder(BorderFactory
                        .createTitledBorder("Total Rows " + gTable.getRowCount()));
        return jScrollPane;
    }

    private List normalizeRows(List models) {
        // Null input gives an empty list, so createTable and addRows still run.
        if (models == null)
            return new ArrayList(0);

        List p = new ArrayList(models.size());
        Iterator iterator = models.iterator();

        while (iterator.hasNext()) {
            Map model1 = (Map) iterator.next();
            Map model = new HashMap();
            // "Market" is set before the file values are copied, so a file column whose alias is
            // "Market" overwrites it.
            model.put("Market", marketInfo.toString());
            p.add(model);
            Iterator iterator1 = model1.entrySet().iterator();

            while (iterator1.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator1.next();
                // Each value is cast to String, so all parsed values must be strings.
                model.put(mapColumnName((String) entry.getKey()),
                        (String) entry.getValue());
            }
        }

        return p;
    }

    protected void configureEditors(TableDescriptor s) {
        String fieldName;
        TableCellEditor editor;
        // setColumnEditor runs as the loop's update step, after the body has chosen an editor, so
        // every column in the descriptor gets one.
        for (Iterator i = s.getColumnNames().iterator(); i.hasNext(); gTable.setColumnEditor(null, fieldName, true, editor)) {
            fieldName = (String) i.next();
            if (ReportFieldFormatter.DEAL_DATE.equals(fieldName)) {
                CalendarField cf = new CalendarField(10);
                cf.setBorder(null);
                // The deal date is entered as day/month/year with the calendar popup;
                // setEditable(false) stops free typing.
                DatePattern dp = new DatePattern("dd/MM/yyyy");
                cf.setDatePattern(dp);
                CalendarStyle jcStyle = new CalendarStyle();
                jcStyle.displayMode = 2;
                jcStyle.weekStyle = 3;
                jcStyle.monthSelectionStyle = 2;
                jcStyle.hasShadow = true;
                cf.setDisplayOptions(true, true);
                cf.setStyle(jcStyle);
                cf.setEditable(false);
                editor = new DateCellEditor(cf);
            } else if (ReportFieldFormatter.dealTimeColumn.equals(fieldName)) {
                editor = DialogCellEditor.create();
            } else {
                Format format = s.getFormat(fieldName);
                // Columns that have a list of allowed values in ReportFieldFormatter.values get a
                // combo box; all other columns get a formatted text editor built from the column
                // format.
                List model = (List) ReportFieldFormatter.values.get(fieldName);
                if (model != null)
                    editor = FormattedCellEditor.createComboEditor(format, model
                            .toArray());
                else
                    editor = (DefaultCellEditor) FormattedCellEditor.createEditor(fieldName, format);
            }
        }
        // Registering the panel makes onCellChange re-check a row after each edit.
        gTable.addEditorListener(this);
    }

    private String mapColumnName(String header) {
        // Headers with no alias are kept as they are, so unknown columns still show under their
        // file name.
        String acceptedHeader = ReportFieldFormatter.columnAliases.get(header);
        if (acceptedHeader == null)
            acceptedHeader = header;
        return acceptedHeader;
    }

    /**
     * Aggiunge alla tabella le righe lette dal file, validandole una per una.
     *
     * @param models righe da aggiungere
     */
    private void addRows(List models) {
        if (models != null) {
            // processRow is the loop's update step, so it runs after aRow is filled, and index++
            // gives keys "0", "1", "2" for three rows.
            int index = 0;
            Map aRow = new HashMap();
            Map model;
            for (Iterator i = models.iterator(); i.hasNext(); processRow(aRow, String.valueOf(index++), true)) {
                model = (Map) i.next();
                // One map is reused for every row: it is cleared and refilled with the next row
                // before processRow sees it.
                aRow.clear();
                aRow.putAll(model);
            }
            gTable.packAllColumns();
        }
    }

    private void processRow(Map row, String dealId, boolean newRow) {
        try {
            KeyedTableModel m = (KeyedTableModel) gTable.getModel();
            // The key and the starting "Ready" status are written first; a validator that writes a
            // message changes the status to "Error" below.
            row.put(ROW_KEY, dealId);
            row.put("Status", "Ready");

            StringBuilder mex = new StringBuilder();

            // Every validator adds its messages to mex, so all problems in a row are reported
            // together rather than stopping at the first.
            ReportFieldFormatter.checkNotEmpty(row, "Instrument", mex);
            ReportFieldFormatter.validateDealId(row, mex, marketInfo);
            ReportFieldFormatter.validateDealDate(row, mex, marketInfo);
            ReportFieldFormatter.validateDealPrice(row, mex, marketInfo);
            ReportFieldFormatter.validateDealSize(row, mex, marketInfo);

            ReportFieldFormatter.validateOwnThirdParty(row, mex, marketInfo);
            ReportFieldFormatter.validateTradingVenue(row, mex, marketInfo);

            ReportFieldFormatter.validateBrokerRole(row, mex, marketInfo);
            ReportFieldFormatter.validateBrokerLocation(row, mex, marketInfo);
            ReportFieldFormatter.validateBrokerCode(row, mex, marketInfo);

            ReportFieldFormatter.validateCounterpartyRole(row, mex, marketInfo);
            ReportFieldFormatter.validateCounterpartyCode(row, mex, marketInfo);

            ReportFieldFormatter.validateBrokerSide(row, mex, marketInfo);

            ReportFieldFormatter.validateCounterpartySide(row, mex, marketInfo);

            ReportFieldFormatter.validateExecutionVenue(row, mex, marketInfo);

            ReportFieldFormatter.validateAccountType(row, mex, marketInfo);
            ReportFieldFormatter.validateDealTime(row, mex, marketInfo);
            ReportFieldFormatter.validateCanTptex(row, mex, marketInfo);
            ReportFieldFormatter.validateIndicator(row, mex, marketInfo);
            ReportFieldFormatter.validateCurrency(row, mex, marketInfo);

            // Any text in mex marks the row as "Error"; an empty buffer leaves it "Ready" with an
            // empty message.
            if (mex.length() > 0) {
                row.put("Status", "Error");
            }

            row.put("Message", mex.toString());

            Object status = row.get("Status");
            // A new row only raises the count for its status; an edited row also lowers the count
            // for its previous status, so editing a Ready row into Error moves one count from
            // Ready to Error.
            if (newRow) {
                updateCounters((String) status, null);
                m.addRow(row);
            } else {
                // The previous status is read before m.update replaces it.
                String prevStatus = (String) m.getValueAt(dealId, "Status");
                updateCounters((String) status, prevStatus);
                m.update(dealId, row);
            }

            // Colours are applied after the model holds the row, because they are looked up by
            // dealId.
            updateRowColors(dealId, (String) status);

        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    private void updateCounters(String currentStatus, String prevStatus) {
        try {
            // For example, changing Ready from 5 to Sending from 0 gives Ready 4 and Sending 1; a
            // null or unknown status is skipped because its map entry is null.
            if (currentStatus != null) {
                Integer count = (Integer) counters.get(currentStatus);
                if (count != null) {
                    int value = count.intValue() + 1;
                    counters.put(currentStatus, value);
                    iconsPanel.setCardText(currentStatus, String.valueOf(count
                            .intValue()
                            + 1));
                }
            }
            // The decrement is not floored at zero.
            if (prevStatus != null) {
                Integer count = (Integer) counters.get(prevStatus);
                if (count != null) {
                    int value = count.intValue() - 1;
                    counters.put(prevStatus, value);
                    iconsPanel.setCardText(prevStatus, String.valueOf(count.intValue() - 1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Instrument createTool(String toolCode, Map model) {
        // getToolID always returns 300, so the -1 branch below is never taken with the code as it
        // stands.
        int toolId = getToolID();
        Instrument mi = null;
        if (toolId == -1)
            return null; // should never happen...

        // With no code, each market for the tool id is tried in list order and the first
        // instrument found wins.
        if (toolCode == null || toolCode.length() == 0) {
            Iterator list = getMarkets(toolId).iterator();
            while (list.hasNext()) {
                Market m = (Market) list.next();
                mi = (service == null) ? null : InstrumentRegistry.find(m, model);
                if (mi != null)
                    break;
            }
        } else {
            // With no service, both branches give null.
            mi = (service == null) ? null : InstrumentRegistry.find(InstrumentRegistry
                    .getMarket(toolCode), model);
        }
        return mi;
    }

    private static int getToolID() {
        return 300;
    }

    private void updateRowColors(String dealId, String status) {
        // Index 0 is used as the background and index 1 as the foreground.
        Color[] colors = colorsFor(status);
        gTable.setRowBackgroundColor(dealId, colors[0]);
        gTable.setRowForegroundColor(dealId, colors[1]);
    }

    private static Color[] colorsFor(String status) {
        // The background is always black; only the foreground changes with the status, and null or
        // any unknown status gets red, like "Error".
        Color[] colors = new Color[2];
        if (status == null) {
            colors[1] = Color.RED;
            colors[0] = Color.BLACK;
        } else if (status.equals("Ready")) {
            colors[1] = Color.WHITE;
            colors[0] = Color.BLACK;
        } else if (status.equals("Error")) {
            colors[1] = Color.RED;
            colors[0] = Color.BLACK;
        } else if (status.equals("Sending")) {
            colors[1] = Color.GRAY;
            colors[0] = Color.BLACK;
        } else if (status.equals("Sent")) {
            colors[1] = Color.GREEN;
            colors[0] = Color.BLACK;
        } else {
            colors[1] = Color.RED;
            colors[0] = Color.BLACK;
        }
        return colors;
    }

    private boolean hasMarketEntry(String market, String subMarket) {
        int toolId = getToolID();
        if (toolId == -1)
            return false; // should never happen...

        boolean retval = false;

        List list = getMarkets(toolId);
        for (int i = 0; i < list.size(); i++) {
            Market m = (Market) list.get(i);
            // A blank or null subMarket matches any entry with the same market name; otherwise the
            // sub-market must match exactly. A null market never matches.
            if (market != null && market.equals(m.marketName)) {
                if (subMarket == null || subMarket.trim().length() == 0)
                    return true;
                if (subMarket.equals(m.subMarketName))
                    return true;
            }
        }
        return retval;
    }

    public List getMarkets(int toolId) {
        return service.getMarkets(toolId);
    }

    public void initFrame() {
    }

    final void sendRow(DealRecord m) {
        synchronized (this) {
            /* 1) localize row in table and mark it as 'sending' */
            String dealId = m.getDealId();
            // Sets the row to "Sending" and updates the counters before anything is submitted.
            setRowStatus(dealId, "Sending to PTT Service", "Sending");

            /* 2) prepare the identifier of the request */
            ToolIdentifier controller = owner.getToolIdentifier().copy();
            controller.setProperty(ROW_KEY, dealId);
            controller.setProperty("Sheet", sheetName);

            String dealDate = (String) m.getValue(ReportFieldFormatter.DEAL_DATE);

            String instrumentCode = (String) m.getValue("Instrument");
            Instrument tool = lookupInstrument(instrumentCode);
            if (tool != null) {
                instrumentCode = tool.getProperty("InstrumentCode");
            }
            // When no instrument is found, the raw code from the row is sent with instrument id
            // "0".
            String instrumentId = (tool != null) ? tool.getProperty("InstrumentID") : String.valueOf(0);

            String price = (String) m.getValue("DealPrice");
            String amount = (String) m.getValue("DealSize");

            String dealVenue = (String) m.getValue(ReportFieldFormatter.DEAL_VENUE);
            // Each optional field becomes "" when it is null or empty, so the listener never
            // receives null for these values.
            dealVenue = (dealVenue != null && dealVenue.length() > 0) ? dealVenue : "";

            String broker = (String) m.getValue(ReportFieldFormatter.BROKER);
            broker = (broker != null && broker.length() > 0) ? broker : "";

            String cpCode = (String) m.getValue(ReportFieldFormatter.CP_CODE);
            cpCode = (cpCode != null && cpCode.length() > 0) ? cpCode : "";

            String counterparty = (String) m.getValue(ReportFieldFormatter.COUNTERPARTY);
            counterparty = (counterparty != null && counterparty.length() > 0) ? counterparty : "";

            String trader = (String) m.getValue(ReportFieldFormatter.TRADER);
            trader = (trader != null && trader.length() > 0) ? trader : "";

            String executionBroker = (String) m.getValue("Side");
            // Side, taxation, trade type and notional value go through their ReportFieldFormatter
            // converters only when present; empty values are sent as "".
            executionBroker = (executionBroker != null && executionBroker.length() > 0) ? ReportFieldFormatter.formatSide(true, executionBroker) : "";

            String otcPlace = (String) m.getValue(ReportFieldFormatter.OTC_PLACE);
            otcPlace = (otcPlace != null && otcPlace.length() > 0) ? otcPlace : "";

            String executionMarket = (String) m.getValue(ReportFieldFormatter.EXECUTION_MARKET);
            executionMarket = (executionMarket != null && executionMarket.length() > 0) ? executionMarket : "";

            String executionVenue = (String) m.getValue(ReportFieldFormatter.EXECUTION_VENUE);
            executionVenue = (executionVenue != null && executionVenue.length() > 0) ? executionVenue : "";

            String transactionTime = (String) m.getValue(ReportFieldFormatter.TRANSACTION_TIME);
            transactionTime = (transactionTime != null && transactionTime.length() > 0) ? transactionTime : "";

            String transactionPrice = (String) m.getValue(ReportFieldFormatter.TRANSACTION_PRICE);
            transactionPrice = (transactionPrice != null && transactionPrice.length() > 0) ? transactionPrice : "";

            String transactionSize = (String) m.getValue(ReportFieldFormatter.TRANSACTION_SIZE);
            transactionSize = (transactionSize != null && transactionSize.length() > 0) ? transactionSize : "";

            String taxations = (String) m.getValue(ReportFieldFormatter.TAXATION);
            taxations = (taxations != null && taxations.length() > 0) ? ReportFieldFormatter.convertTaxation(true, taxations) : "";

            String dealType = (String) m.getValue(ReportFieldFormatter.TRADE_TYPE);
            dealType = (dealType != null && dealType.length() > 0) ? ReportFieldFormatter.convertTradeType(true, dealType) : "";

            String notationalValue = (String) m.getValue(ReportFieldFormatter.NOTIONAL_VALUE);
            notationalValue = (notationalValue != null && notationalValue.length() > 0) ? ReportFieldFormatter.convertNotionalValue(true, notationalValue) : "";

            // Capacity is passed to formatOwnThirdParty even when it is null or empty; currency
            // and executing firm become "" only when null.
            String capacity = ReportFieldFormatter.formatOwnThirdParty(true, (String) m.getValue(ReportFieldFormatter.ownThirdPartyColumn));
            String currency = java.util.Objects.toString(m.getValue(ReportFieldFormatter.currencyColumn), "");
            String execFirm = java.util.Objects.toString(m.getValue(ReportFieldFormatter.execFirmColumn), "");

            // The two literal "" arguments are sent as empty strings for every deal.
            tradeReportingFrameListener.insertOTCTrade(controller,
                    marketInfo.marketName,
                    marketInfo.toString(),
                    instrumentId, instrumentCode, dealDate, dealVenue, price,
                    amount, "", broker, cpCode, counterparty, capacity, "", executionBroker, trader, currency,
                    executionMarket, executionVenue, execFirm, transactionPrice, transactionSize, taxations, dealType, notationalValue);

            try {
                // wait releases the panel's monitor, so onSendResult, which synchronizes on the
                // same panel, can run on its thread, update the row and notify. An interrupt
                // prints the stack trace and lets sendRow return without a result.
                wait(); // waits until onSendResult notifies the result
            } catch (InterruptedException e) {
                e.printStackTrace();
            } /* 3) wait for the processing to be finished */
        }

    }

    private Instrument lookupInstrument(String instrumentCode) {
        // The three lookups run in a fixed order, 1 then 3 then 2, and stop at the first
        // instrument found.
        Instrument tool = lookupInstrumentOfType(1, instrumentCode);
        if (tool == null)
            tool = lookupInstrumentOfType(3, instrumentCode);
        if (tool == null)
            tool = lookupInstrumentOfType(2, instrumentCode);


        return tool;
    }

    private Instrument lookupInstrumentOfType(int type, String instrumentCode) {
        Instrument tool = null;
        LegSource leg = InstrumentRegistry.getLegSource(marketInfo, type);
        if (leg != null) {
            List legOrder = leg.getLegs();
            Map pydm = new HashMap();
            // Every non-null leg name is mapped to the same instrument code, so the lookup tries
            // that code for each leg.
            int size = legOrder.size();
            for (int k = 0; k < size; k++) {
                String abbr = (String) legOrder.get(k);
                if (abbr != null)
                    pydm.put(abbr, instrumentCode);
            }
            tool = InstrumentRegistry.getInstrument(marketInfo, leg, pydm);
        }
        return tool;
    }

    private void setRowStatus(String dealId, String message, String status) {
        KeyedTableModel m = (KeyedTableModel) gTable.getModel();
        // Counters are changed before the model update, using the status the row had until now.
        String prevStatus = (String) m.getValueAt(dealId, "Status");
        updateCounters(status, prevStatus);
        try {
            // Only the key, status and message are given to update.
            Map row = new HashMap(3);
            row.put(ROW_KEY, dealId);
            row.put("Status", status);
            row.put("Message", message);

            m.update(dealId, row);
            updateRowColors(dealId, status);
            // The repaint is posted to the Swing event thread because this method runs from the
            // sender thread and from the result callback.
            javax.swing.SwingUtilities.invokeLater(new RowRepaintTask(this, dealId));
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    public static ColumnInfo createColumn(TableDescriptor s, String id, String header,
                                          int typeId, int len) {
        TypeDefinition type;
        // A length of -1 means the column type is fetched without a length; any other value is
        // passed on as the length.
        if (len == -1)
            type = TypeRegistry.getInstance().getType(typeId);
        else
            type = TypeRegistry.getInstance().getType(typeId, len);
        return createColumn(s, id, header, type);
    }

    public static ColumnInfo createColumn(TableDescriptor s, String id, String header, TypeDefinition type) {
        return ColumnInfo.create(s, id, header, type);
    }

    public static ImageIcon loadIcon(String resName) {
        URL iconURL = ResourceLoader.getResource(resName);
        ImageIcon icon = null;
        try {
            // Any exception while building the icon leaves it null, so the button is created
            // without an image.
            icon = new ImageIcon(iconURL);
        } catch (Exception e) {
            icon = null;
        }
        return icon;
    }

    public void onSendResult(ToolIdentifier ctrl, boolean status, String message) {
        synchronized (this) {
            String dealId = ctrl.getProperty(ROW_KEY);
            // A true result marks the row "Sent" and false marks it "Error", with the returned
            // message shown in the Message column.
            String newStatus = status ? "Sent" : "Error";
            setRowStatus(dealId, message, newStatus);
            // Wakes the sendRow call that is waiting on this panel, so the sender can go on to the
            // next queued deal.
            notify();
        }
    }

    public boolean isRunning() {
        // Reports running while the queue holds entries; after dispose sets the queue to null it
        // returns false.
        return (messages != null && !messages.isEmpty());
    }

    @Override
    public void onCellEvent(EditableColumnTable cl, EventObject event, int row, int col) {
    }

    @Override
    public void onCellChange(EditableColumnTable cl, ChangeEvent event, int row, int col) {

        // The view row is turned into its key through the row controller, so edits work when the
        // view is sorted.
        String dealId = (String) cl.getRowController().convertRowViewToRowKey(row);
        Map rowToInspect = ((KeyedTableModel) gTable.getModel()).getRow(dealId);

        // The edited row goes through the same checks as a loaded row, with newRow false, so its
        // previous status count is lowered.
        processRow(rowToInspect, dealId, false);

        // reset also clears the message queue and re-enables sendAll and reload after every edit.
        reset();
    }

    @Override
    public void onCellIndexChange(EditableColumnTable cl, int row, int col) {
    }
}
