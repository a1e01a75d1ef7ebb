/*
 * Shows a Swing window that queries OTC trade summaries by market and instrument and displays them
 * one page at a time. A submit sends inquireOTCSummary through tradeReportingFrameListener, and
 * the reply reaches onInquireResult. Its property text is split into table rows keyed "column#n",
 * and the page label and paging buttons follow the page the reply reports. setOwn and setIsOwnOTC
 * must be called before initFrame, because initComponents reads them to choose the table
 * descriptor, the menus and the market list. In own mode, menu and popup actions for details,
 * removal and pre-release are enabled per selected row status, and column settings are stored
 * under a key built from isOwnOTC.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.ComboItem;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingCommonWindow;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.Constants;
import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.ToolDescriptor;

public class OTCSummaryToolFrame extends TradeReportingQuery implements ItemSelectionListener2, SummaryCallback, UserSettingsListener {
    private JButton buttonDown;
    private JLabel labelPage;
    private JButton buttonSubmit;
    private JButton buttonUp;
    private JPanel panelButton;
    private JPanel panelCentral;
    private JPanel panelEast;
    private JPanel panelGBLInput;
    private JPanel panelInput;
    private JPanel panelPagingButtons;
    private JPanel panelResults;
    private JScrollPane scrollOrderDetails;
    GTable gTable;
    /**
     * Set once showResults has added the results panel to the window, so later replies reuse that
     * panel; updateStatusBar also warns about a mismatch only after this is set.
     */
    private boolean alreadyDone;
    private JDialog dialog;
    /**
     * Localized last-update label plus a trailing space. The results border title is this text
     * alone while the table is empty, and this text followed by the reply's timestamp once data
     * arrives.
     */
    private String lastUpdateString;
    private TitledBorder titledBorder;
    private static final int MAX_ROW_COUNT = 10;
    private static final String PAGE_UP = "D";
    private static final String PAGE_DOWN = "U";
    private static String LABEL_TEXT;
    /**
     * Page number last reported by the server in PageNumber; zero before any result and reset to
     * zero on a new query. Paging requests are computed from it, and "<<" is enabled only when it
     * is above 1.
     */
    private int actualPage;
    private static String LABEL_INSTRUMENT;
    /**
     * Chooses between own and public OTC summaries: it is sent with each inquiry, filters the
     * market list, and is part of both settings keys.
     */
    private boolean isOwnOTC;
    private static final Dimension RADIO_PREFERRED_SIZE = new Dimension(120, 24);
    private Runnable saveTableSettingsRunnable;
    private static final String OTC_SUMMARY = "OTC_SUMMARY_";
    private static final String OTC_SUMMARY_TOGGLE = "OTC_SUMMARY_TOGGLE_";
    /**
     * Single-element arrays holding the market name and the instrument code of the last new query.
     * Paging reuses them, so they stay null until the first submit without a paging direction.
     */
    protected String[] market;
    protected String[] symbolCode;
    /**
     * When true, selects the own-trades table descriptor and builds the edit menu, popup and row
     * listeners; it is false unless setOwn is called before initFrame.
     */
    private boolean own;
    JPopupMenu popup;
    JMenuItem popupOTCBlockDetails;
    JMenuItem popupOTCRemoveBlock;
    JMenuItem menuBlockDetails;
    JMenuItem menuRemoveBlock;
    private InstrumentSelectorPanel2 instrumentSelectorEx;
    private JComboBox markets;
    /**
     * Market chosen in the combo when the last new query was sent; populateRows formats rows
     * against it even if the combo selection has changed since.
     */
    private Market queriedMarket;
    protected JMenuItem popupPreRelease;
    protected JMenuItem menuPreRelease;

    /**
     * Leaves own false and makes the window fixed-size; the components are built later by
     * initFrame, not here.
     */
    public OTCSummaryToolFrame() {
        this.own = false;
        this.setResizable(false);
    }

    /**
     * Only constructs a frame; without initFrame no components are created or shown.
     */
    public static void main(String[] args) {
        new OTCSummaryToolFrame();
    }

    public void setIsOwnOTC(boolean isOwnOTC) {
        this.isOwnOTC = isOwnOTC;
    }

    private void initComponents() {
        Font font = new Font("Dialog", Font.PLAIN, 11);
        // Starts with no page loaded and the results panel not yet shown, so the first successful
        // reply triggers showResults.
        this.actualPage = 0;
        this.alreadyDone = false;
        JPanel panelQuery = new JPanel();
        JPanel panelSouth = new JPanel();
        this.panelInput = new JPanel();
        this.panelGBLInput = new JPanel();
        this.panelButton = new JPanel();
        // The submit button must exist before createMarketPanel runs, because refreshInstruments
        // inside it enables or disables this button.
        this.buttonSubmit = new JButton();
        this.buttonSubmit.setFont(font);
        this.panelCentral = new JPanel();
        this.panelResults = new JPanel();
        this.scrollOrderDetails = new JScrollPane();
        this.panelEast = new JPanel();
        this.panelPagingButtons = new JPanel();
        this.buttonDown = new JButton();
        this.buttonDown.setFont(font);
        this.labelPage = new JLabel();
        this.labelPage.setFont(font);
        this.buttonUp = new JButton();
        this.buttonUp.setFont(font);
        this.addWindowListener(new FrameCloseListener(this));
        panelQuery.setLayout(new BorderLayout(0, 0));
        panelSouth.setLayout(new BorderLayout(0, 0));
        panelSouth.add(panelQuery, "Center");
        // createMenuBar reads own, so the menu matches whatever setOwn set before this call.
        this.setJMenuBar(this.createMenuBar());
        panelQuery.setBorder(new TitledBorder(TradeReportingTool.getI18NString(this.getToolIdentifier(), "QUERY_DETAILS")));
        this.panelInput.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.panelGBLInput.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.insets = new Insets(0, 5, 0, 0);
        this.panelGBLInput.add(this.createMarketPanel(), constraints);
        this.panelInput.add(this.panelGBLInput);
        panelQuery.add(this.panelInput, "North");
        this.panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.buttonSubmit.setText(TradeReportingTool.getI18NString(this.getToolIdentifier(), "BUTTON_START"));
        this.buttonSubmit.setPreferredSize(new Dimension(90, 24));
        this.panelButton.add(this.buttonSubmit);
        this.buttonSubmit.addActionListener(new FrameActionDelegate(this));
        // When the tool reports no enabled markets, the status bar says so; the window is still
        // built.
        if (!TradeReportingTool.isEnabled()) {
            this.setStatusBarText(TradeReportingTool.getI18NString(this.getToolIdentifier(), "NO_MARKETS"));
        }

        panelQuery.add(this.panelButton, "Center");
        this.getContentPane().add(panelSouth, "North");
        // own picks the own-trades or the public table descriptor. The extra GKMarket column is
        // added to the model so that each row can carry the market code returned in the reply.
        this.gTable = TableFactory.createTable(this.own ? TradeReportingTool.queryOTCOwnSummaryTableDescriptor : TradeReportingTool.queryOTCSummaryTableDescriptor, (String)null, this.own, null, null, true);
        ((KeyedTableModel)this.gTable.getModel()).addColumn("GKMarket");
        // Registers for column-settings dialog callbacks, which onOk and onApply answer by
        // scheduling saveTableSettingsRunnable.
        this.gTable.addUserSettingsListener("Columns", this);
        this.saveTableSettingsRunnable = new FrameInitRunnable(this);
        // These labels are static fields, so they hold the text of the most recently initialized
        // frame.
        LABEL_INSTRUMENT = TradeReportingTool.getI18NString(this.getToolIdentifier(), "LABEL_INSTRUMENT");
        LABEL_TEXT = TradeReportingTool.getI18NString(this.getToolIdentifier(), "LABEL_TEXT");
        // Applies any saved column settings for this own/public key before the table is shown.
        this.onSubmit();
        // The popup menu and the key, selection and mouse listeners for row actions are set up
        // only in own mode.
        if (this.own) {
            this.createPopupMenu();
            this.gTable.addKeyListener(new OTCSummaryDeleteKeyAdapter(this));
            this.gTable.getSelectionModel().addListSelectionListener(new OTCSummarySelectionListener(this));
            this.gTable.addMouseListener(new OTCSummaryPopupMouseAdapter(this));
        }

        // The results panel, and the titledBorder that clearData and setData use, exist only after
        // this call. The panel is built now but is added to the window only on the first
        // successful reply.
        this.createResultsPanel();
        this.pack();
    }

    private JPanel createMarketPanel() {
        this.markets = new JComboBox();
        this.markets.setEditable(false);
        // Copies the service's market list for this tool, so the filtering below works on a
        // separate list.
        List list = new ArrayList(this.service.getMarkets(this.toolFrameListener.getToolID()));
        if (!this.isOwnOTC) {
            // drop the markets that are not handled by the public OTC summary
            List toRemove = new ArrayList();
            for (Market o : (List<Market>) list) {
                if (GuiConstants.isMarketTypeA(o.marketName) || GuiConstants.isMarketTypeB(o.marketName)) {
                    toRemove.add(o);
                }
            }

            // Removal runs as a second pass because removing from list while the for-each loop
            // iterates over it would throw ConcurrentModificationException.
            for (Market o : (List<Market>) toRemove) {
                list.remove(o);
            }
        }

        // groupByMarket turns the remaining markets into combo entries; each entry's getMarket is
        // what getSelectedMarket later returns.
        ComboItem[] items = TradeReportingTool.groupByMarket(list);
        this.markets.setModel(new DefaultComboBoxModel(items));
        this.markets.setRenderer(new ComboItemRenderer(this));
        this.markets.addItemListener(new ItemChangeListener(this));
        JLabel label = new JLabel("Market");
        JPanel marketPanel = new JPanel();
        marketPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        JPanel panelMarket = new JPanel(new GridLayout(2, 1));
        panelMarket.add(label);
        panelMarket.add(this.markets);
        marketPanel.add(panelMarket);
        // The selector matches typed text against each instrument's VisibleCode property, and its
        // dictionary button is hidden.
        this.instrumentSelectorEx = new InstrumentSelectorPanel2(this);
        this.instrumentSelectorEx.instrumentSel.setPatternMatch(new PropertyMatch("VisibleCode"));
        this.instrumentSelectorEx.btDictionary.setVisible(false);
        // Fills the selector for the market initially selected in the combo; markets and
        // buttonSubmit must already exist at this point.
        this.refreshInstruments();
        JPanel panelISIN = new JPanel(new GridLayout(2, 1));
        panelISIN.add(new JLabel("Instrument"));
        panelISIN.add(this.instrumentSelectorEx);
        marketPanel.add(panelISIN);
        return marketPanel;
    }

    /**
     * Reloads the instrument selector for the selected market and enables submit only when a
     * market is selected; with none the list is empty and no instrument is preselected.
     */
    final void refreshInstruments() {
        Market market = this.getSelectedMarket();
        boolean hasMarket = market != null;
        this.buttonSubmit.setEnabled(hasMarket);
        List list = new ArrayList();
        Instrument i = null;
        if (hasMarket) {
            // wildcard entry matching all instruments
            Properties allItem = new Properties();
            // The wildcard's VisibleCode "*" is what the user sees and types; fetchPage maps a
            // typed "*" to the same ISIN pattern.
            allItem.put("ISIN", "************");
            allItem.put("VisibleCode", "*");
            i = new Instrument(allItem);
            List instrumentList = this.service.getInstruments(market);
            // Locks the service's list while copying it, so a change made under the same lock
            // cannot interleave with addAll.
            synchronized(instrumentList) {
                list.add(0, i);
                list.addAll(instrumentList);
                // Sorting uses Instrument's natural order, so the wildcard's final position
                // depends on that ordering rather than on its insertion at index 0.
                Collections.sort(list);
            }
        }

        this.instrumentSelectorEx.setInstrumentList(list);
        // Preselects the wildcard entry, or no instrument when i is null.
        this.instrumentSelectorEx.selectInstrument(i, true);
        this.markets.requestFocus();
    }

    private Market getSelectedMarket() {
        // Returns null when no combo item is selected. It is called during detail checks and
        // action updates, so the combo must not be empty at those points.
        ComboItem item = (ComboItem)this.markets.getSelectedItem();
        return item == null ? null : item.getMarket();
    }

    /**
     * Builds the own-mode row popup with the same three actions as the edit menu; its items start
     * enabled until refreshMenuState or updateActionStates set them.
     */
    private void createPopupMenu() {
        this.popup = new JPopupMenu();
        this.popupOTCBlockDetails = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "QUERY_DETAILS"));
        this.popupOTCBlockDetails.addActionListener(new OTCSummaryRetryActionListener(this));
        this.popupOTCRemoveBlock = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "REMOVE_BLOCK"));
        this.popupOTCRemoveBlock.addActionListener(new OTCSummaryRemoveActionListener(this));
        this.popupPreRelease = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "PRERELEASE"));
        this.popupPreRelease.addActionListener(new OTCSummaryRejectActionListener(this));
        this.popup.add(this.popupOTCBlockDetails);
        this.popup.add(this.popupOTCRemoveBlock);
        this.popup.add(this.popupPreRelease);
    }

    /**
     * Asks for confirmation before pre-releasing the selected rows. The row keys are captured now
     * and handed to ConfirmSummaryReportListener, so a selection change while the dialog is open
     * does not change which rows are acted on.
     */
    protected void onPreRelease() {
        Object[] rowKeys = this.getSelectedRowKeys();
        System.out.println("button Pre-Release performed");
        if (rowKeys != null) {
            // Enters the waiting state with a progress text before the dialog appears.
            this.setWaiting(false, "Releasing OTC");
            String doProceedText = TradeReportingTool.getI18NString(this.getToolIdentifier(), "DO_PROCEED");
            MessageDialog messageDialog = ToolFrame.getMessagePane(this, false, TradeReportingTool.getI18NString(this.getToolIdentifier(), "PRERELEASE_BLOCK_MESSAGE"), doProceedText, 3, 0);
            messageDialog.setVisible(true);
            messageDialog.getOptionPane().addPropertyChangeListener(new ConfirmSummaryReportListener(this, rowKeys));
        }

    }

    /**
     * Forwards a trade modification to the listener with a copy of the tool identifier; ver is
     * passed into two consecutive parameters of modifyOTCTrade.
     */
    final void submitQuery(String key, String ver, String state, String updDate, String updTime, String instrCode, String currency, String deliveryDate, String origType, String refType, String refID, String st1ID, String transactionDate, String transactionTime, String dealID, String tradeNumber, String transactionState, String price, String qty, String fincomb, String innerContract, String exchangeOrderID, String exchangeTradingSession, String feedContract, String accType, Map extraParameters) {
        ToolIdentifier identifier = this.getToolIdentifier().copy();
        this.tradeReportingFrameListener.modifyOTCTrade(identifier, key, ver, ver, state, updDate, updTime, instrCode, currency, deliveryDate, origType, refType, refID, st1ID, transactionDate, transactionTime, dealID, tradeNumber, transactionState, price, qty, fincomb, innerContract, exchangeOrderID, exchangeTradingSession, feedContract, accType, extraParameters);
    }

    /**
     * Returns an empty bar outside own mode. In own mode the three edit items start disabled and
     * are later set by refreshMenuState or updateActionStates.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        if (this.own) {
            JMenu edit = new JMenu(TradeReportingTool.getI18NString(this.getToolIdentifier(), "BLOCK_OTC"));
            this.menuBlockDetails = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "QUERY_DETAILS"));
            GuiConstants.setMenuIcon(this.menuBlockDetails, (ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_BLOCK_DETAILS"));
            this.menuBlockDetails.addActionListener(new DetailsActionDelegate(this));
            this.menuBlockDetails.setEnabled(false);
            edit.add(this.menuBlockDetails);
            this.menuRemoveBlock = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "REMOVE_BLOCK"));
            GuiConstants.setMenuIcon(this.menuRemoveBlock, (ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_REMOVE_BLOCK_OTC"));
            this.menuRemoveBlock.addActionListener(new RemoveBlockActionDelegate(this));
            this.menuRemoveBlock.setEnabled(false);
            edit.add(this.menuRemoveBlock);
            this.menuPreRelease = new JMenuItem(TradeReportingTool.getI18NString(this.getToolIdentifier(), "PRERELEASE"));
            GuiConstants.setMenuIcon(this.menuPreRelease, (ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getToolId(), "gif_TRADER_REPORT_PREREALESE"));
            this.menuPreRelease.addActionListener(new PreReleaseActionDelegate(this));
            this.menuPreRelease.setEnabled(false);
            edit.add(this.menuPreRelease);
            menuBar.add(edit);
        }

        return menuBar;
    }

    final void onStart(ActionEvent e) {
        this.fetchPage(e, (String)null);
    }

    /**
     * Sends one page request. A null direction starts a new query: it reads the instrument and
     * market from the inputs, resets actualPage, clears the table and asks for page 1. "D" asks
     * for actualPage + 1 and "U" for actualPage - 1, reusing the stored symbol and market; with
     * actualPage 3, "D" requests page 4 and "U" page 2. The last argument of inquireOTCSummary is
     * true only for a new query.
     */
    private void fetchPage(ActionEvent e, String direction) {
        // Closes any error dialog left from an earlier attempt, so at most one of them stays open.
        if (this.dialog != null) {
            this.dialog.setVisible(false);
            this.dialog.dispose();
        }

        boolean param = true;
        String query;
        if (direction == null) {
            this.market = new String[1];
            this.symbolCode = new String[1];
            Instrument actual = this.instrumentSelectorEx.getSelectedItem();
            // The code sent depends on the instrument's market: InstrumentCode for type A, Symbol
            // for type B, ISIN otherwise, matching the comparison in updateStatusBar.
            if (actual != null) {
                Market aTrading = actual.getMarket();
                if (aTrading != null && GuiConstants.isMarketTypeA(aTrading.marketName)) {
                    query = actual.getProperty("InstrumentCode");
                } else if (aTrading != null && GuiConstants.isMarketTypeB(aTrading.marketName)) {
                    query = actual.getProperty("Symbol");
                } else {
                    query = actual.getProperty("ISIN");
                }
            } else {
                // With no instrument selected the typed text is sent as it is, except "*", which
                // becomes the same pattern as the wildcard entry's ISIN.
                query = this.instrumentSelectorEx.getTypedText();
                if ("*".equals(query)) {
                    query = "************";
                }
            }

            this.symbolCode[0] = query;
            this.queriedMarket = this.getSelectedMarket();
            this.market[0] = this.queriedMarket.marketName;
        }

        // The check fails when paging before any new query, since symbolCode is still null, or
        // when the code is the empty string.
        param &= this.symbolCode != null && !"".equals(this.symbolCode[0]);
        String page;
        if (param) {
            ToolIdentifier toolID = this.getToolIdentifier().copy();
            int pageNum;
            if ("D".equals(direction)) {
                pageNum = this.actualPage + 1;
            } else if ("U".equals(direction)) {
                pageNum = this.actualPage - 1;
            } else {
                this.actualPage = 0;
                pageNum = 1;
                this.clearData();
            }

            this.setWaiting(false, "Waiting for page " + pageNum);
            this.tradeReportingFrameListener.inquireOTCSummary(toolID, this.symbolCode[0], this.market[0], String.valueOf(pageNum), this.isOwnOTC, direction == null);
        } else {
            // The error text is the localized wrong-parameter message, a colon, and the instrument
            // label followed by a period.
            page = TradeReportingTool.getI18NString(this.getToolIdentifier(), "WRONG_PARAMETER") + ": ";
            StringBuilder builder = new StringBuilder(page);
            builder.append(LABEL_INSTRUMENT).append('.');
            this.dialog = ToolFrame.getMessagePane(this, false, TradeReportingTool.getI18NString(this.getToolIdentifier(), "ERROR"), builder.toString(), 0, -1);
            this.dialog.setVisible(true);
        }

    }

    /**
     * Resets the border title to the bare last-update label and empties the table; titledBorder
     * exists only after createResultsPanel.
     */
    private void clearData() {
        this.titledBorder.setTitle(this.lastUpdateString);
        this.resetTable();
    }

    /**
     * The paging controls share one GridBag column: ">>" in row 0, "<<" in row 1 and the page
     * label in row 2. fill 1 is GridBagConstraints.BOTH, so "<<" and the label stretch to the
     * column width while ">>" keeps its preferred size.
     */
    protected void createResultsPanel() {
        Font titleFont = new Font("MS Sans Serif", Font.PLAIN, 12);
        this.lastUpdateString = TradeReportingTool.getI18NString(this.getToolIdentifier(), "LAST_UPDATE") + ' ';
        this.titledBorder = new RepaintingTitledBorder(this, null, this.lastUpdateString, 0, 0, titleFont, UIManager.getColor("Blue"));
        this.panelCentral.setLayout(new BorderLayout());
        this.panelCentral.setBorder(this.titledBorder);
        this.panelResults.setLayout(new BorderLayout());
        this.scrollOrderDetails.setPreferredSize(new Dimension(800, 220));
        this.scrollOrderDetails.setViewportView(this.gTable);
        this.panelResults.add(this.scrollOrderDetails, "Center");
        this.panelPagingButtons.setLayout(new GridBagLayout());
        this.buttonDown.setText("<<");
        this.buttonDown.addActionListener(new ToolActionDelegate(this));
        this.buttonDown.setPreferredSize(new Dimension(90, 24));
        GridBagConstraints buttonDownConstraints = new GridBagConstraints();
        buttonDownConstraints.gridx = 0;
        buttonDownConstraints.gridy = 1;
        buttonDownConstraints.fill = 1;
        this.panelPagingButtons.add(this.buttonDown, buttonDownConstraints);
        this.labelPage.setPreferredSize(new Dimension(90, 24));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = 1;
        this.panelPagingButtons.add(this.labelPage, gridBagConstraints2);
        this.buttonUp.setText(">>");
        this.buttonUp.addActionListener(new OTCSummaryDetailsActionListener(this));
        this.buttonUp.setPreferredSize(new Dimension(90, 24));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        this.panelPagingButtons.add(this.buttonUp, gridBagConstraints3);
        this.panelEast.add(this.panelPagingButtons);
        this.panelResults.add(this.panelEast, "East");
        // panelCentral is not added to the content pane here; showResults adds it on the first
        // successful reply.
        this.panelCentral.add(this.panelResults, "Center");
    }

    /**
     * Requests the page after the current one, because "D" adds one to actualPage.
     */
    final void onPageDown(ActionEvent evt) {
        this.fetchPage(evt, "D");
    }

    /**
     * Requests the page before the current one, because "U" subtracts one from actualPage.
     */
    final void onPageUp(ActionEvent evt) {
        this.fetchPage(evt, "U");
    }

    /**
     * Adds the results panel, repacks, and passes the size from before packing to placeOver;
     * alreadyDone keeps this from running a second time.
     */
    private void showResults() {
        Dimension before = this.getSize();
        this.getContentPane().add(this.panelCentral, "Center");
        this.pack();
        this.placeOver(before);
        this.alreadyDone = true;
    }

    /**
     * Handles a reply to inquireOTCSummary. On success the table is refilled from the reply;
     * otherwise the reply goes to the superclass handler. In both cases "<<" is enabled only above
     * page 1, and setWaiting(true, null) follows the setWaiting(false, ...) call made when the
     * request was sent.
     */
    @Override
    public void onInquireResult(ToolIdentifier unit, boolean result, String data, boolean error, String spec, boolean flag) {
        // The log line is built only when CONFIG is loggable for "Trade Reporting".
        if (AppLogger.isLoggable("Trade Reporting", Level.CONFIG)) {
            StringBuilder builder = new StringBuilder();
            builder.append("OTCSummary unit <").append(unit);
            builder.append("> result <").append(result);
            builder.append("> data <").append(data);
            builder.append("> spec <").append(spec).append('>');
            this.log(Level.CONFIG, builder.toString());
        }

        if (result) {
            // Clearing first makes each page replace the previous one instead of appending to it.
            this.clearData();
            this.setData(data);
            if (!this.alreadyDone) {
                this.showResults();
            }
        } else {
            super.onInquireResult(unit, result, data, error, spec, flag);
        }

        this.buttonDown.setEnabled(this.actualPage > 1);
        this.setWaiting(true, (String)null);
    }

    /**
     * Parses the delimited reply into properties, fills the rows, then titles the border with the
     * last-update label followed by MktTransactionDateTime.
     */
    private void setData(String data) {
        Properties properties = PropertyParser.parse(data, Constants.PROPERTY_DELIMITER);
        String lastUpdate = properties.getProperty("MktTransactionDateTime");
        this.populateRows(properties);
        this.titledBorder.setTitle(this.lastUpdateString + lastUpdate);
        this.panelCentral.setBorder(this.titledBorder);
    }

    /**
     * Builds one row per trade for n from 1 to NumTrades, then sets actualPage and the page label
     * from PageNumber. With NumTrades 2 and columns Price and Qty, it reads Price#1 and Qty#1 for
     * the first row and Price#2 and Qty#2 for the second.
     */
    private void populateRows(Properties properties) {
        int num = 0;
        try {
            // A missing or non-numeric NumTrades leaves num at 0, so no rows are added, but the
            // page number is still read.
            num = Integer.parseInt(properties.getProperty("NumTrades"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String marketCode = properties.getProperty("GKMarket");
        int i;
        String column;
        Map row;
        String i18n;
        if (num > 0) {
            List rowContainer = new ArrayList();
            // Only columns the table currently has are looked up; reply keys for any other column
            // are ignored.
            List keys = this.gTable.getColumns();

            for(i = 1; i <= num; ++i) {
                int orderId = i;
                row = new HashMap();
                // Each row carries the reply's GKMarket value in the extra column added in
                // initComponents.
                row.put("GKMarket", marketCode);

                // row values are keyed as "<column>#<row number>"
                for(int p = 0; p < keys.size(); ++p) {
                    column = (String)keys.get(p);
                    i18n = column + '#' + orderId;
                    String value = properties.getProperty(i18n);
                    if (value != null) {
                        // Each value is first mapped by mapCodeValue for its column and then
                        // passed through formatValue, which rewrites only the three timestamp
                        // columns.
                        String code = this.mapCodeValue(column, value);
                        value = this.formatValue(column, code);
                        row.put(column, value);
                    }
                }

                // formatRow gets the market of the last new query, not the combo's current
                // selection.
                this.formatRow(this.queriedMarket, row);
                // Trade type, subtype and account type codes are replaced with display text after
                // formatRow; a value absent from the reply stays absent from the row.
                String o = (String)row.get("TrdType");
                if (o != null) {
                    i18n = ReportFieldFormatter.convertTradeType(false, o);
                    row.put("TrdType", i18n);
                }

                String o1 = (String)row.get("TrdSubType");
                if (o1 != null) {
                    String i18n1 = ReportFieldFormatter.convertTradeSubType(false, o1);
                    row.put("TrdSubType", i18n1);
                }

                String o2 = (String)row.get("AccType");
                if (o2 != null) {
                    String i18n2 = ReportFieldFormatter.formatAccountType(false, o2);
                    row.put("AccType", i18n2);
                }

                rowContainer.add(row);
            }

            // All rows are added in one call; a TableException is only printed, leaving the table
            // as clearData left it.
            try {
                ((KeyedTableModel)this.gTable.getModel()).addRows(rowContainer);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }

        String generalInfo = properties.getProperty("PageNumber");

        // If PageNumber is missing or not numeric, actualPage keeps its earlier value, and a
        // SEVERE entry is logged when that level is enabled.
        try {
            this.actualPage = Integer.parseInt(generalInfo);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (AppLogger.isLoggable("Trade Reporting", Level.SEVERE)) {
                StringBuilder row1 = new StringBuilder();
                row1.append("OTCSummary  NumberFormatException: can't parse <").append(generalInfo);
                row1.append('>');
                this.log(Level.SEVERE, row1.toString());
            }
        }

        this.labelPage.setText(LABEL_TEXT + ' ' + this.actualPage);
        // ">>" is enabled only when exactly 10 rows arrived, the value of MAX_ROW_COUNT; a shorter
        // page disables it.
        this.buttonUp.setEnabled(num == 10);
    }

    /**
     * Rewrites the DealDate, PublicationDateTime and RemovalTime columns to "yyyy/MM/dd
     * HH:mm:ss.SSS". Values of other columns, and any value whose parsing fails, are returned as
     * they stand at that point.
     */
    private String formatValue(String key, String value) {
        if ((key.equals("DealDate") || key.equals("PublicationDateTime") || key.equals("RemovalTime")) && value != null) {
            try {
                // pad the timestamp to millisecond precision
                int length = value.length();
                if (length < 23) {
                    System.out.println("********** " + value);
                    // A value containing '.' is padded with zeros up to 23 characters, so a
                    // 21-character value gains "00". A 19-character value without '.' gains
                    // ".000", and other short values are not padded.
                    if (value.lastIndexOf(46) != -1) {
                        int buffer = 23 - length;

                        for(int j = 0; j < buffer; ++j) {
                            value = value + '0';
                        }
                    } else if (length == 19) {
                        value = value + ".000";
                    }
                }

                // convertDate uses the market of the last new query and is asked for the
                // "dd/MM/yyyy HH:mm:ss.SSS" form that the parse below expects.
                value = ReportFieldFormatter.convertDate(this.market[0], value, false, "dd/MM/yyyy HH:mm:ss.SSS");
                String dff = value;
                // A new formatter is made on each call; its pattern is set first for parsing and
                // then replaced for formatting.
                SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateInstance();
                dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss.SSS");
                // On ParseException the value returned by convertDate is kept unchanged.
                Date data = dateFormat.parse(dff);
                dateFormat.applyPattern("yyyy/MM/dd HH:mm:ss.SSS");
                value = dateFormat.format(data);
            } catch (ParseException e) {
            }
        }

        return value;
    }

    /**
     * Sets the page label to the bare label text and removes rows 0 through nrRows - 1; an empty
     * table is left as it is.
     */
    private void resetTable() {
        this.labelPage.setText(LABEL_TEXT);
        int nrRows = ((KeyedTableModel)this.gTable.getModel()).getRowCount();
        if (nrRows > 0) {
            ((KeyedTableModel)this.gTable.getModel()).removeRow(0, nrRows - 1);
        }

    }

    @Override
    public void initFrame() {
        this.initComponents();
    }

    /**
     * onOk and onApply both schedule saveTableSettingsRunnable on the event thread, while onCancel
     * and onTry store nothing.
     */
    @Override
    public void onOk(String key, Object value) {
        EventQueue.invokeLater(this.saveTableSettingsRunnable);
    }

    @Override
    public void onCancel(String key, Object value) {
    }

    @Override
    public void onTry(String key, Object value) {
    }

    @Override
    public void onApply(String key, Object value) {
        EventQueue.invokeLater(this.saveTableSettingsRunnable);
    }

    /**
     * Stores the table's current settings under getKey, the same key that loadSettings reads from
     * onSubmit.
     */
    protected void saveTableSettings() {
        SettingsStore.put(this.getKey(), (Object)this.gTable.getGTableSettings());
    }

    /**
     * Gives "OTC_SUMMARY_true" or "OTC_SUMMARY_false", so own and public summaries keep separate
     * column layouts.
     */
    final String getKey() {
        return "OTC_SUMMARY_" + String.valueOf(this.isOwnOTC);
    }

    /**
     * The toggle state goes under a matching key, e.g. "OTC_SUMMARY_TOGGLE_true" when isOwnOTC is
     * true.
     */
    protected void saveToggle(boolean selected) {
        SettingsStore.put(this.getToggleKey(), (Object)selected);
    }

    private String getToggleKey() {
        return "OTC_SUMMARY_TOGGLE_" + String.valueOf(this.isOwnOTC);
    }

    /**
     * When nothing is stored under the key, the table keeps its current settings.
     */
    protected void loadSettings(String key) {
        String tblSettings = (String)SettingsStore.get(key);
        if (tblSettings != null) {
            this.gTable.setGTableSettings(tblSettings);
        }

    }

    @Override
    public void onSubmit() {
        this.loadSettings(this.getKey());
    }

    public String getTableSettingsKey() {
        return this.getKey();
    }

    /**
     * Only the first committed instrument is used for the status-bar check.
     */
    @Override
    public void itemsCommitted(Instrument[] items, Map properties) {
        this.updateStatusBar(items[0]);
    }

    @Override
    public void itemPreselected(Instrument item, Map properties) {
        this.updateStatusBar(item);
    }

    /**
     * Returns null, so no dictionary settings are supplied.
     */
    @Override
    public ToolDescriptor getDictionarySettings() {
        return null;
    }

    /**
     * Refreshes the status bar for the given instrument; a null argument leaves the status bar
     * unchanged.
     */
    private void updateStatusBar(Object object) {
        if (object != null) {
            String[] instrumentCode = new String[1];
            Instrument instrument = (Instrument)object;
            Market market = instrument.getMarket();
            if (market != null && GuiConstants.isMarketTypeA(market.marketName)) {
                instrumentCode[0] = instrument.getProperty("InstrumentCode");
            } else if (market != null && GuiConstants.isMarketTypeB(market.marketName)) {
                instrumentCode[0] = instrument.getProperty("Symbol");
            } else {
                instrumentCode[0] = instrument.getProperty("ISIN");
            }

            if (this.symbolCode != null) {
                // Warns only after results have been shown and the selected instrument's code
                // differs from the one last queried. Type A markets are compared by
                // InstrumentCode, type B markets by Symbol; all others by ISIN.
                if (!instrumentCode[0].equals(this.symbolCode[0]) && this.alreadyDone) {
                    this.setStatusBarText("Warning: data and the selected instrument are inconsistent", Color.RED, 1);
                } else {
                    this.setStatusBarText("");
                }
            } else {
                this.setStatusBarText("");
            }
        }

    }

    /**
     * Must be called before initFrame; later calls do not rebuild the table, the menus or the
     * listeners.
     */
    public void setOwn(boolean own) {
        this.own = own;
    }

    /**
     * Converts each selected view row to its model row key, so callers can read values through
     * KeyedTableModel.getValueAt by key; with nothing selected the array is empty.
     */
    protected Object[] getSelectedRowKeys() {
        int[] rowsToRemove = this.gTable.getSelectedRows();
        Object[] rowKeys = new Object[rowsToRemove.length];

        for(int i = 0; i < rowsToRemove.length; ++i) {
            rowKeys[i] = this.gTable.getRowController().convertRowViewToRowKey(rowsToRemove[i]);
        }

        return rowKeys;
    }

    /**
     * Opens details only when exactly one row is selected and its OTCStatus and Market pass
     * isModifiable; the details request uses the combo's current market.
     */
    protected void openDetails() {
        Object[] selectedRowKeys = this.getSelectedRowKeys();
        if (selectedRowKeys != null && selectedRowKeys.length == 1) {
            Object rowKey = selectedRowKeys[0];
            KeyedTableModel model = (KeyedTableModel)this.gTable.getModel();
            String dealID = (String)model.getValueAt(rowKey, "DealID");
            String otcStatus = (String)model.getValueAt(rowKey, "OTCStatus");
            String market = (String)model.getValueAt(rowKey, "Market");
            if (TradeReportingCommonWindow.isModifiable(otcStatus, market)) {
                this.tradeReportingFrameListener.showOTCDetails(dealID, this, this.getSelectedMarket());
            }
        }

    }

    /**
     * Follows the same confirmation flow as onPreRelease, with the remove-block title and
     * ConfirmTradeReportListener receiving the captured row keys.
     */
    protected void onRemoveBlock() {
        Object[] rowKeys = this.getSelectedRowKeys();
        System.out.println("button remove order performed");
        if (rowKeys != null) {
            this.setWaiting(false, "Removing OTC");
            String doProceedText = TradeReportingTool.getI18NString(this.getToolIdentifier(), "DO_PROCEED");
            MessageDialog messageDialog = ToolFrame.getMessagePane(this, false, TradeReportingTool.getI18NString(this.getToolIdentifier(), "REMOVE_BLOCK"), doProceedText, 3, 0);
            messageDialog.setVisible(true);
            messageDialog.getOptionPane().addPropertyChangeListener(new ConfirmTradeReportListener(this, rowKeys));
        }

    }

    /**
     * Forwards the filter values unchanged to removeOTCTrade with a copy of the tool identifier.
     */
    final void submitFilteredQuery(String instrument, String deliveryDateMin, String quantityMin, String priceMin, String deliveryDateMax, String quantityMax, String borderPriceMax, String otcMarket, String counterpartyMeilToUserAOID, String counterpartyMeilFromUserAOID, String counterpartyFirmPartyUserAOID, String counterpartySubID, String submitterID, String submitterRoleID, String tradedInstrumentIDSource) {
        ToolIdentifier toolID = this.getToolIdentifier().copy();
        this.tradeReportingFrameListener.removeOTCTrade(toolID, instrument, deliveryDateMin, quantityMin, priceMin, deliveryDateMax, quantityMax, borderPriceMax, otcMarket, counterpartyMeilToUserAOID, counterpartyMeilFromUserAOID, counterpartyFirmPartyUserAOID, counterpartySubID, submitterID, submitterRoleID, tradedInstrumentIDSource);
    }

    /**
     * Valid only in own mode, because it uses the popup and menu items without null checks.
     * Details are disabled, and removal and pre-release follow the read-only flag.
     */
    final void refreshMenuState() {
        boolean isReadOnly = this.tradeReportingFrameListener.isReadOnly();
        this.popupOTCBlockDetails.setEnabled(false);
        this.menuBlockDetails.setEnabled(false);
        this.popupOTCRemoveBlock.setEnabled(!isReadOnly);
        this.menuRemoveBlock.setEnabled(!isReadOnly);
        this.popupPreRelease.setEnabled(!isReadOnly);
        this.menuPreRelease.setEnabled(!isReadOnly);
    }

    /**
     * Sets the three row actions from the selected row's status. Details need isModifiable for the
     * combo's selected market, and removal needs an active or marked-for-modification status.
     * Pre-release needs isActiveFlagged for the last queried market. All three need an enabled
     * tool, removal and pre-release also need write access, and the null checks let this run when
     * the menus were not built.
     */
    final void updateActionStates(String otcStatus) {
        boolean isReadOnly = this.tradeReportingFrameListener.isReadOnly();
        boolean enabled = TradeReportingTool.isEnabled();
        boolean canOpen = TradeReportingCommonWindow.isModifiable(otcStatus, this.getSelectedMarket().marketName) && enabled;
        if (this.popupOTCBlockDetails != null) {
            this.popupOTCBlockDetails.setEnabled(canOpen);
        }

        if (this.menuBlockDetails != null) {
            this.menuBlockDetails.setEnabled(canOpen);
        }

        boolean canRemove = !isReadOnly && TradeReportingCommonWindow.isActiveOrMarkedForModification(otcStatus) && enabled;
        if (this.popupOTCRemoveBlock != null) {
            this.popupOTCRemoveBlock.setEnabled(canRemove);
        }

        if (this.menuRemoveBlock != null) {
            this.menuRemoveBlock.setEnabled(canRemove);
        }

        boolean canPreRelease = !isReadOnly && TradeReportingCommonWindow.isActiveFlagged(otcStatus, this.market[0]) && enabled;
        if (this.popupPreRelease != null) {
            this.popupPreRelease.setEnabled(canPreRelease);
        }

        if (this.menuPreRelease != null) {
            this.menuPreRelease.setEnabled(canPreRelease);
        }

    }
}
