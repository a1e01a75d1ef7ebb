/*
 * A Swing frame that looks up one market order by user code, instrument and market order ID, shows
 * the order's fields in a key-value table and its trades in a second table, and lets the user ask
 * for the order's removal. initTool builds the components. The submit button runs performQuery,
 * which checks the three inputs, clears old results, saves the query values and sends the request
 * through companyListener. The reply arrives in onOrderResult, where setData parses it and the
 * first reply also adds the results panel. Removal asks for confirmation, sends the saved values
 * and reports the outcome in notifyRemoveResult, while getStatusBarText keeps the remove button
 * tied to unchanged inputs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanySupervisionTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TableSupport;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.Constants;

/**
 * Query frame for a single order; the superclass supplies the shared query state (typedUserCode,
 * selectedInstrument, instrumentCode, market, dialog, companyListener, instrumentSelector).
 */
public class CompanySupervisionQuerySingleOrderToolFrame extends
        CompanySupervisionQuery {

  private JButton buttonRemoveOrder;

  private JButton buttonSubmit;

  private JLabel labelMarketOrder;

  private JLabel labelUserCode;

  private JPanel panelButton;

  private JPanel panelCentral;

  private JPanel panelGBLInput;

  private JPanel panelInput;

  private JPanel panelMarketOrder;

  private JPanel panelNorth;

  private JPanel panelOrderDetails;

  private JPanel panelOrderHistory;

  private JPanel panelRemoveOrder;

  private JPanel panelResults;

  private JPanel panelUserCode;

  private JScrollPane scrollOrderHistory;

  private JTextField textMarketOrder;

  private JTextField textUserCode;

  private JPanel customKeyValueTable;

  private GTable tradesTable;

  private String typedMarketOrder;

  /**
   * Filled by TableSupport.createKeyValueTable with the detail tables it builds, then handed to
   * TableSupport.fill and TableSupport.clear so those tables are filled and cleared as one group.
   */
  private List listOfTables = new ArrayList();

  /**
   * Static, so each frame's initComponents overwrites it with the localized label; it is both the
   * field caption and the name reported when the order ID is missing.
   */
  private static String MARKET_ORDER_ID;

  /**
   * False until setupCentralPanel has added the results panel, so the panel is added only once;
   * getStatusBarText also only warns once this is true.
   */
  private boolean alreadyDone;

  private Font borderTitleFont;

  /**
   * Localized "last update" caption with a trailing space; setData appends the transaction time,
   * and clearData resets the title to this caption alone.
   */
  private String lastUpdateString;

  private TitledBorder titledBorder;

  private Dimension PREF_SIZE_1 = new Dimension(120, 20);

  private Dimension PREF_SIZE_2 = new Dimension(77, 20);

  /**
   * The x-fields hold the values sent by the last query, so a later removal targets the order that
   * was shown, even if the input fields have since been edited.
   */
  private String xUserCode;

  private String xInstrumentCode;

  private String xMarket;

  private String xMarketOrder;

  protected static String USER_CODE;

  protected static String LABEL_INSTRUMENT;

  protected String ID_PDN_KEY;

  protected int actualPage;

  protected int requestPage;

  protected String idPDN_down;

  protected String idPDN_up;

  /**
   * Set from OrderStatus in applyOrderDetails and combined with input consistency in
   * getStatusBarText to decide whether the remove button is enabled.
   */
  protected boolean buttonRemoveEnabled;

  public CompanySupervisionQuerySingleOrderToolFrame() {
    super();
    // No components are built here; they exist only after initTool calls initComponents.
    setResizable(false);
  }

  public void itemsCommitted(Instrument[] instruments, Map map) {
    // Only the first committed instrument is used; a null or empty array changes nothing.
    if (instruments == null || instruments.length == 0)
      return;

    itemPreselected(instruments[0], map);
  }

  /**
   * This method initializes this
   */
  private void initComponents() {

    Font theFont = new Font("Dialog", Font.PLAIN, 11);

    alreadyDone = false;

    panelNorth = new JPanel();
    panelInput = new JPanel();
    panelGBLInput = new JPanel();
    panelMarketOrder = new JPanel();
    labelMarketOrder = new JLabel();
    labelMarketOrder.setFont(theFont);
    textMarketOrder = new JTextField();
    panelUserCode = new JPanel();
    labelUserCode = new JLabel();
    labelUserCode.setFont(theFont);
    textUserCode = new JTextField();
    panelButton = new JPanel();
    buttonSubmit = new JButton();
    buttonSubmit.setFont(theFont);

    panelCentral = new JPanel();
    panelResults = new JPanel();
    panelOrderDetails = new JPanel();
    panelRemoveOrder = new JPanel();
    buttonRemoveOrder = new JButton();
    buttonRemoveOrder.setFont(theFont);
    panelOrderHistory = new JPanel();
    scrollOrderHistory = new JScrollPane();

    this.addWindowListener(new SingleOrderWindowCloseListener(this));
    panelNorth.setLayout(new BorderLayout());
    panelNorth.setBorder(new TitledBorder(ToolInstance.getI18NString(
        this.getToolIdentifier(), "QUERY_DETAILS")));
    panelInput.setLayout(new FlowLayout(FlowLayout.LEFT));
    panelGBLInput.setLayout(new GridBagLayout());
    // Grid rows: user code at row 0, instrument selector at row 1 spanning two columns, market
    // order ID at row 2.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 5, 0, 0);

    panelGBLInput.add(createInstrumentSelectorPanel(new Dimension(180, 20)), gbc);

    panelMarketOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

    labelMarketOrder.setHorizontalAlignment(SwingConstants.LEFT);
    MARKET_ORDER_ID = ToolInstance.getI18NString(this.getToolIdentifier(),
        "MARKET_ORDER_ID");
    labelMarketOrder.setText(MARKET_ORDER_ID);
    labelMarketOrder.setPreferredSize(PREF_SIZE_2);
    panelMarketOrder.add(labelMarketOrder);
    textMarketOrder.setPreferredSize(PREF_SIZE_1);
    // The order ID field and the user code field each get their own key listener type, each bound
    // to this frame.
    textMarketOrder.addKeyListener(new SingleOrderFieldKeyListener(this));
    panelMarketOrder.add(textMarketOrder);

    gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;

    panelGBLInput.add(panelMarketOrder, gbc);

    panelUserCode.setLayout(new FlowLayout(FlowLayout.LEFT));
    USER_CODE = ToolInstance.getI18NString(this.getToolIdentifier(),
        "USER_CODE");
    labelUserCode.setText(USER_CODE);
    labelUserCode.setPreferredSize(PREF_SIZE_2);
    panelUserCode.add(labelUserCode);
    textUserCode.setPreferredSize(PREF_SIZE_1);

    KeyListener aListener = new SingleOrderKeyListener(this);
    textUserCode.addKeyListener(aListener);
    panelUserCode.add(textUserCode);

    gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;

    panelGBLInput.add(panelUserCode, gbc);

    panelInput.add(panelGBLInput);

    panelNorth.add(panelInput, BorderLayout.NORTH);
    panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonSubmit.setText(ToolInstance.getI18NString(getToolIdentifier(),
        "BUTTON_QUERY"));
    buttonSubmit.setPreferredSize(new Dimension(90, 24));
    buttonSubmit.addActionListener(new SingleOrderSubmitListener(this));
    panelButton.add(buttonSubmit);
    panelNorth.add(panelButton, BorderLayout.CENTER);

    getContentPane().add(panelNorth, BorderLayout.NORTH);
    // Both tables must exist before buildResultsPanel, which places them in the results panel.
    customKeyValueTable = TableSupport.createKeyValueTable(3,
        CompanySupervisionTool.querySingleOrderProposalDataTableID, 140, 120,
        0, null, null, true, this.listOfTables);
    tradesTable = TableFactory.createTable(
        CompanySupervisionTool.querySingleOrderProposalTradesTableID, (String) null,
        false, null, null, true);

    // Set here because performQuery reports it as the missing-field name for the instrument.
    LABEL_INSTRUMENT = ToolInstance.getI18NString(getToolIdentifier(),
        "LABEL_INSTRUMENT");

    // buildResultsPanel only assembles panelCentral; it is not put into the window yet, so this
    // pack sizes the frame to the query panel alone.
    buildResultsPanel();

    pack();
  }

  final void onQueryAction(ActionEvent action) {
    // Runs performQuery with the triggering event.
    this.performQuery(action);
  }

  /**
   * Together with submitQuery this lets other code fill in and run a query; doClick routes it
   * through the same submit listener as a user click.
   */
  public void setQueryFields(String uc, Instrument inst, String marketOrderID) {
    textUserCode.setText(uc);
    instrumentSelector.selectInstrument(inst, true);
    textMarketOrder.setText(marketOrderID);
  }

  public void submitQuery() {
    buttonSubmit.doClick();
  }

  @Override
  protected String getUserCodeText() {

    return textUserCode.getText();
  }

  private void performQuery(ActionEvent action) {
    // A message left over from an earlier removal is closed before a new query starts.
    if (dialog != null) {
      dialog.setVisible(false);
      dialog.dispose();
    }

    typedUserCode = getUserCodeText();
    selectedInstrument = instrumentSelector.getSelectedItem();
    // market is updated only when an instrument is selected; with none, instrumentCode becomes
    // null and the check below stops the query.
    if (selectedInstrument != null) {
      instrumentCode = getInstrumentCode(selectedInstrument);
      market = selectedInstrument.getProperty("Market");
    } else {
      instrumentCode = null;
    }
    typedMarketOrder = textMarketOrder.getText();

    boolean ucEntered;
    boolean instEntered;
    boolean orderEntered;

    // Each input counts as given only if it is non-null and non-empty; for example, a blank user
    // code field gives ucEntered false.
    ucEntered = typedUserCode != null && typedUserCode.length() != 0;
    instEntered = instrumentCode != null && instrumentCode.length() != 0;
    orderEntered = typedMarketOrder != null && typedMarketOrder.length() != 0;

    // Any missing input sends nothing; the missing names are listed in the order user code,
    // instrument, market order ID.
    if (!ucEntered || !instEntered || !orderEntered) {
      List missingItems = new ArrayList();
      if (!ucEntered) {
        missingItems.add(USER_CODE);
      }
      if (!instEntered) {
        missingItems.add(LABEL_INSTRUMENT);
      }
      if (!orderEntered) {
        missingItems.add(MARKET_ORDER_ID);
      }
      showMissingFields(missingItems);
    } else {
      setReady(false, "Waiting for inquire response");

      // Old details, trades and title are cleared before the request, so stale results never sit
      // beside a pending query.
      clearData();

      ToolIdentifier toolIdentifier = this.getToolIdentifier()
          .copy();

      // Snapshot of exactly what is sent, used later by confirmRemoveOrder.
      xUserCode = typedUserCode;
      xInstrumentCode = instrumentCode;
      xMarket = market;
      xMarketOrder = typedMarketOrder;

      companyListener.queryOrder(
          toolIdentifier, typedUserCode, market,
          instrumentCode, typedMarketOrder);
    }
  }

  // ------------------------------------------------------------------------------------------------
  // -- SET UP of the company information panel
  // ------------------------------------------------------------------------------------------------

  @Override
  protected void buildResultsPanel() {

    borderTitleFont = new Font("MS Sans Serif", Font.PLAIN, 12);

    lastUpdateString = ToolInstance.getI18NString(this.getToolIdentifier(),
        "LAST_UPDATE") + ' ';
    // The border's title is the last-update line that setData and clearData change; it is built
    // with this frame.
    titledBorder = new RepaintingTitledBorder(
        this, null, lastUpdateString,
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        borderTitleFont, UIManager.getColor("Blue"));
    // -- Set up central panel
    panelCentral.setLayout(new BorderLayout());
    panelCentral.setBorder(titledBorder);
    // Two rows: order details with the remove button on top, trades below.
    panelResults.setLayout(new GridLayout(2, 0));
    panelOrderDetails.setLayout(new BorderLayout());
    panelOrderDetails.setBorder(new TitledBorder(ToolInstance.getI18NString(
        this.getToolIdentifier(), "ORDER_DETAILS")));
    panelOrderDetails.add(customKeyValueTable, BorderLayout.CENTER);

    panelRemoveOrder.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonRemoveOrder.setText(ToolInstance.getI18NString(
        this.getToolIdentifier(), "REMOVE_ORDER"));
    buttonRemoveOrder.setPreferredSize(PREF_SIZE_1);
    panelRemoveOrder.add(buttonRemoveOrder);

    buttonRemoveOrder.addActionListener(new SingleOrderActionListener(this));
    panelOrderDetails.add(panelRemoveOrder, BorderLayout.SOUTH);

    panelResults.add(panelOrderDetails);
    panelOrderHistory.setLayout(new BorderLayout());
    panelOrderHistory.setBorder(new TitledBorder(ToolInstance.getI18NString(
        this.getToolIdentifier(), "TRADES")));
    panelOrderHistory.setPreferredSize(new Dimension(712, 250));

    scrollOrderHistory.setPreferredSize(new Dimension(700, 120));
    scrollOrderHistory.setViewportView(tradesTable);
    panelOrderHistory.add(scrollOrderHistory, BorderLayout.CENTER);

    panelResults.add(panelOrderHistory);

    panelCentral.add(panelResults, BorderLayout.CENTER);

  }

  /**
   * Adds the results panel after the first successful inquire, keeping the
   * previous window size.
   */
  private void setupCentralPanel() {

    // The size is read before pack, because pack would resize the window to fit the newly added
    // results panel.
    Dimension initialDimension = getSize();

    getContentPane().add(panelCentral, BorderLayout.CENTER);

    pack();

    restoreSize(initialDimension);

    // Later replies only refill the existing tables.
    alreadyDone = true;

  }

  final void onRemoveOrderClicked() {
    System.out.println("button remove order performed");
    // The frame is marked not ready before the confirmation appears; confirmRemoveOrder restores
    // it if the user declines.
    setReady(false, "Removing order");
    MessageDialog dlg = ToolFrame.getMessagePane(this, false,
        ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORDER"),
        ToolInstance.getI18NString(getToolIdentifier(), "DO_PROCEED"),
        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    dlg.setVisible(true);
    // The answer is read through a property change listener on the option pane, which leads to
    // confirmRemoveOrder.
    dlg.getOptionPane().addPropertyChangeListener(
        new SingleOrderOptionPaneListener(this));
  }

  final void confirmRemoveOrder(boolean confirm) {
    if (confirm) {
      ToolIdentifier toolIdentifier = this.getToolIdentifier()
          .copy();
      // The order ID is sent both as the mktOrdID property of the identifier copy and as an
      // argument.
      toolIdentifier.setProperty("mktOrdID", xMarketOrder);

      // All values come from the last query snapshot, not from the current fields; the outcome is
      // expected in notifyRemoveResult.
      companyListener.orderDetail(
          toolIdentifier, xUserCode, xMarket,
          xInstrumentCode, xMarketOrder, null, null, null, null, null, false);

    } else {
      // Declining only returns the frame to the ready state; nothing is sent.
      setReady(true, null);
    }
  }

  void handleWindowClosing(WindowEvent windowEvent) {
    // The window is reported closed by its WND_ID property.
    companyListener.onWindowClosed(this
        .getToolIdentifier().getProperty("WND_ID"));
  }

  // ----------------------------------------------------------------------------------------
  // -- IMPLEMENTATION OF Listener INTERFACE
  // ----------------------------------------------------------------------------------------

  @Override
  public void onOrderResult(ToolIdentifier toolIdentifier, boolean sourceError,
      String report, String errorDescription, boolean yesNoDialog) {

    // The reply is logged only when CONFIG level is enabled for the Company Supervision logger.
    if (AppLogger.isLoggable("Company Supervision",
        Level.CONFIG)) {
      log(Level.CONFIG,
          buildLogMessage(toolIdentifier, sourceError, report,
              errorDescription));
    } // if
    // The frame becomes ready again whatever the reply holds.
    setReady(true, null);
    // When sourceError is true the report is parsed and shown here; otherwise the reply is handed
    // to the superclass handler.
    if (sourceError) {
      setData(report);
      if (!alreadyDone) {
        // The results panel is added on the first such reply only.
        setupCentralPanel();
      }
    } else {
      super.onOrderResult(
          toolIdentifier, sourceError, report, errorDescription, yesNoDialog);
    }

  }

  @Override
  public void notifyRemoveResult(ToolIdentifier toolIdentifier, boolean result,
      String specificInfo) {

    if (AppLogger.isLoggable("Company Supervision",
        Level.CONFIG)) {
      StringBuilder sb = new StringBuilder();
      sb.append("remove notify unit <").append(toolIdentifier);
      sb.append("> result <").append(result);
      sb.append("> spec <").append(specificInfo).append('>');
      log(Level.CONFIG, sb.toString());
    }
    setReady(true, null);

    StringBuilder dlgMessage = new StringBuilder();

    // Success shows the success text; failure appends the reason in angle brackets, for example
    // "<reason>".
    if (result) { // this is a remove
      dlgMessage.append(ToolInstance.getI18NString(this.getToolIdentifier(),
          "REMOVE_ORD_SUCC"));
    } else {
      dlgMessage.append(ToolInstance.getI18NString(this.getToolIdentifier(),
          "REMOVE_ORD_FAIL")).append(" <").append(specificInfo).append('>');
    }

    {
      // Kept in the dialog field so the next performQuery closes it.
      dialog = ToolFrame.getMessagePane(this, false,
          ToolInstance.getI18NString(this.getToolIdentifier(),
              "INFORMATION"), dlgMessage.toString(),
          JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }
    dialog.setVisible(true);

  }

  @Override
  public void initTool(int i) {
    // initComponents runs only here, so each frame is built once, after its tool ID is set.
    setToolID(i);
    initComponents();
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //  PRIVATE METHODS                                                                         //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private void setData(String report) {
    // The report becomes a Properties set split on the response delimiter; details are applied
    // before trades.
    Properties response = PropertyParser.parse(report,
        Constants.RESPONSE_DELIMITER);

    applyOrderDetails(response);
    populateTrades(response);
    String transDateTime = response
        .getProperty("MktTransactionDateTime");
    // The title becomes the last-update caption followed by MktTransactionDateTime.
    titledBorder.setTitle(lastUpdateString + transDateTime);
  }

  private void populateTrades(Properties response) {
    // A missing or non-numeric NumTrades throws, is printed, and leaves numTrades at 0, so no
    // trade rows are added.
    int numTrades = 0;
    try {
      numTrades = Integer.parseInt(response
          .getProperty("NumTrades"));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    if (numTrades > 0) {
      List tradesList = new ArrayList();
      // Trades are numbered from 1, and each column key K is read as "K#i"; for example, column
      // Price of trade 2 comes from "Price#2". Keys absent from the response give null cells.
      for (int i = 1; i <= numTrades; i++) {
        List tradesFields = tradesTable.getColumns();
        Map rowMap = new HashMap();
        for (int j = 0; j < tradesFields.size(); j++) {
          String aKey = (String) tradesFields.get(j);
          String aValue = response.getProperty(aKey + '#' + i);
          rowMap.put(aKey, aValue);
        } // for
        tradesList.add(rowMap);
      } // for

      // All rows are added in one call; a table error is only printed.
      try {
        ((KeyedTableModel) tradesTable.getModel())
            .addRows(tradesList);
      } catch (TableException e) {
        e.printStackTrace();
      }
    } // if
  }

  private void applyOrderDetails(Properties response) {

    // reset button remove status
    buttonRemoveEnabled = !"2".equals(response
        .getProperty("OrderStatus"));
    this.buttonRemoveOrder.setEnabled(this.buttonRemoveEnabled);

    String aKey;
    String aValue;
    // Values are formatted in place before filling the detail tables; because this runs before
    // populateTrades, trade cells and the transaction time are read after formatting.
    for (Enumeration keys = response.keys(); keys.hasMoreElements();) {
      aKey = (String) keys.nextElement();
      aValue = response.getProperty(aKey);
      if (aValue != null) {
        response.put(aKey, formatValue(aKey, aValue));
      }
    }

    TableSupport.fill(response, this.listOfTables);
  }

  private void clearData() {
    // Resets the button, title, detail tables and trade rows together.
    buttonRemoveOrder.setEnabled(false);
    titledBorder.setTitle(lastUpdateString);
    clearTableData();
    removeTradeRows();
  }

  private void removeTradeRows() {

    // All rows go in one range call from 0 to count - 1; an empty table is left alone.
    int tradesRowCount = ((KeyedTableModel) tradesTable
        .getModel()).getRowCount();
    if (tradesRowCount > 0) {
      ((KeyedTableModel) tradesTable.getModel())
          .removeRow(0, tradesRowCount - 1);
    }

  }

  private void clearTableData() {
    TableSupport.clear(this.listOfTables);
  }

  private String buildLogMessage(ToolIdentifier toolIdentifier,
      boolean result, String report, String specificInfo) {
    StringBuilder sb = new StringBuilder();
    sb.append("QuerySingleOrder unit <").append(toolIdentifier);
    sb.append("> result <").append(result);
    sb.append("> data <").append(report);
    sb.append("> spec <").append(specificInfo).append('>');
    return sb.toString();
  }

  // ----------------------------------------------------------------------------------------
  // -- INTERFACE SUITABLE METHODS
  // ----------------------------------------------------------------------------------------

  public void setRemoveButtonVisible(boolean visible) {
    buttonRemoveOrder.setVisible(visible);
  }

  protected void updatePaging() {
  }

  /**
   * The message names ID_PDN_KEY; errorCode and dlg are not read.
   */
  protected void showPagingError(String errorCode, JDialog dlg) {
    setReady(true, null);
    StringBuilder message = new StringBuilder();

    message.append("Can't move to another page because ");
    message.append(this.ID_PDN_KEY);
    message.append(" value is null");

    ToolFrame.getMessagePane(this, false,
        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
        message.toString(), JOptionPane.ERROR_MESSAGE,
        JOptionPane.DEFAULT_OPTION).setVisible(true);

  }

  @Override
  protected String getStatusBarText() {
    Instrument instrument = null;
    if (instrumentSelector != null) {
      instrument = instrumentSelector.getSelectedItem();
    } // if

    // Before any query the saved values are null, so nothing counts as changed.
    String uc = this.getUserCodeText().trim();
    String mktOrder = textMarketOrder.getText().trim();
    boolean instrumentChanged = selectedInstrument != null && !selectedInstrument.equals(instrument);
    // User codes are compared trimmed on both sides; the saved market order ID is compared
    // untrimmed against the trimmed field.
    boolean ucChanged = typedUserCode != null && !(typedUserCode.trim().equals(uc));
    boolean mktOrderChanged = typedMarketOrder != null
        && !(typedMarketOrder.equals(mktOrder));

    boolean dataConsistent = (!instrumentChanged && !ucChanged && !mktOrderChanged);
    // Removal is enabled only when the inputs still match the last query and the order status
    // allows it.
    this.buttonRemoveOrder.setEnabled(dataConsistent && buttonRemoveEnabled);
    // Example: with only the order ID edited, the pieces join into "Warning: data and the Market
    // Order ID entered are inconsistent"; before the first reply, null is returned.
    if (!dataConsistent && alreadyDone) {
      StringBuffer sb = new StringBuffer();
      sb.append("Warning: data and the ");
      sb.append(instrumentChanged ? "selected instrument" : "");
      sb.append(instrumentChanged && ucChanged ? "/" : "");
      sb.append(ucChanged ? "User Code" : "");
      sb.append(ucChanged || instrumentChanged
          ? (mktOrderChanged ? "/" : "")
          : "");
      sb.append(mktOrderChanged ? "Market Order ID" : "");
      sb.append(ucChanged || mktOrderChanged ? " entered" : "");
      sb.append(" are inconsistent");
      return sb.toString();
    } else
      return null;
  }
}
