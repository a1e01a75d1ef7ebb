/*
 * Query frame for one OTC deal. The user picks a market and types a deal ID, requestDetails sends
 * an inquiry, and onInquireResult loads the reply into key/value tables through setData while
 * storing the deal's fields. After confirmRemoveBlock asks the user, submitReport sends those
 * stored fields with the typed ID in the remove-block request. dealID stays null until a reply is
 * loaded and is reset on each new request; refreshDealStatus uses it to decide whether removal is
 * allowed. initFrame must run before anything else, since the components are created there.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.ComboItem;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableSupport;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.Constants;

/**
 * Tool frame showing the details of an OTC deal and allowing to remove its block.
 */
public class OTCDetailsToolFrame extends TradeReportingQuery {

  
  /**
   * Creates the frame, not resizable.
   */
  public OTCDetailsToolFrame() {
    // Only plain state is set here; the components are built later by initFrame.
    super();
    alreadyDone = false;
    listOfTables = new ArrayList();
    dealID = null;
    setResizable(false);
  }

  public static void main(String[] args) {
    // Creates a frame and builds its components through initFrame.
    new OTCDetailsToolFrame().initFrame();
    
  }
  
  
  /**
   * Builds the query panel with the market selector, the deal ID field and the submit button.
   */
  private void initComponents() {
    
    // One 11-point font is shared by the deal-ID label and both buttons.
    Font f = new Font("Dialog", Font.PLAIN, 11);
    alreadyDone = false;
    panelNorth = new JPanel();
    panelInput = new JPanel();
    panelGBLInput = new JPanel();
    panelDealID = new JPanel();
    labelDealID = new JLabel();
    labelDealID.setFont(f);
    textDealID = new JTextField();
    panelButton = new JPanel();
    buttonSubmit = new JButton();
    buttonSubmit.setFont(f);
    panelCentral = new JPanel();
    panelRemoveOrder = new JPanel();
    buttonRemoveBlock = new JButton();
    buttonRemoveBlock.setFont(f);
    
    // combobox for market
    markets = new JComboBox();
    markets.setEditable(false);
    // markets rejected by either check are not offered
    ComboItem[] marketItems = TradeReportingTool.groupByMarket(service.getMarkets(toolFrameListener.getToolID()));
    List marketList = new ArrayList();
    for (int i = 0; i < marketItems.length; i++) {
      String code = marketItems[i].getMarket().marketName;
      if (!GuiConstants.isExcludedMarket(code) && !GuiConstants.isRestrictedMarket(code)) marketList.add(marketItems[i]);
    }
    ComboItem[] items = (ComboItem[])marketList.toArray(new ComboItem[marketList.size()]);
    markets.setModel(new DefaultComboBoxModel(items));
    markets.setRenderer(new ToolComboBoxRenderer(this));
    JLabel marketLabel = new JLabel("Market");
    panelMarket = new JPanel();
    panelMarket.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    panelMarket.add(marketLabel);
    panelMarket.add(markets);
    
    
    addWindowListener(new OTCDetailsWindowAdapter(this));
    
    panelNorth.setLayout(new BorderLayout());
    panelNorth.setBorder(new TitledBorder(TradeReportingTool.getI18NString(getToolIdentifier(), "QUERY_DETAILS")));
    
    panelInput.setLayout(new FlowLayout(FlowLayout.LEFT));
    panelGBLInput.setLayout(new GridBagLayout());
    
    panelDealID.setLayout(new FlowLayout(FlowLayout.LEFT));
    // DEAL_ID is static, so the last frame to build its components sets the label text that every
    // frame uses in error messages.
    DEAL_ID = TradeReportingTool.getI18NString(getToolIdentifier(), "DEAL_ID");
    labelDealID.setText(DEAL_ID);
    panelDealID.add(labelDealID);
    textDealID.setPreferredSize(PREF_SIZE_1);
    panelDealID.add(textDealID);
    textDealID.addKeyListener(new OTCDetailsKeyReleaseAdapter(this));

    // The deal-ID panel sits in column 1 and the market panel, though added after it, in column 0,
    // so the market selector appears first on the row.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGBLInput.add(panelDealID, gridBagConstraints);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGBLInput.add(panelMarket, gridBagConstraints);
    
    
    panelInput.add(panelGBLInput);

    panelNorth.add(panelInput, BorderLayout.NORTH);
        
    panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonSubmit.setText(TradeReportingTool.getI18NString(getToolIdentifier(), "BUTTON_START"));
    buttonSubmit.setPreferredSize(new Dimension(90, 24));
    buttonSubmit.addActionListener(new OTCDetailsActionListener(this));
    panelButton.add(buttonSubmit);
    // When the tool is not enabled, no query can be started from this button and the status bar
    // explains why.
    buttonSubmit.setEnabled(TradeReportingTool.isEnabled());
    if (!TradeReportingTool.isEnabled()) setStatusBarText(TradeReportingTool.getI18NString(getToolIdentifier(), "NO_MARKETS"));
    
    panelNorth.add(panelButton, BorderLayout.CENTER);

    getContentPane().add(panelNorth, BorderLayout.NORTH);
    // listOfTables is made anew and handed to createKeyValueTable. TableSupport.fill and clear
    // later work on this same list.
    listOfTables = new ArrayList();
    customKeyValueTable = 
      TableSupport.createKeyValueTable(2,
      TradeReportingTool.queryOTCDetailsTableDescriptor, 
      140, 
      160, 
      0, 
      null, 
      null, 
      true, 
      listOfTables);
    
    // initCentralPanel has to come after the table is created, because it adds customKeyValueTable
    // to the central panel.
    LABEL_INSTRUMENT = TradeReportingTool.getI18NString(getToolIdentifier(), "LABEL_INSTRUMENT");
    initCentralPanel();
    pack();
  }
  
  
  /**
   * Warns in the status bar when the typed deal ID differs from the one of the shown data
   */
  final void refreshDealStatus() {
    // The typed text is trimmed before comparing, so a typed "123 " matches a loaded dealID of
    // "123" and keeps the remove button enabled. With no loaded deal the button stays disabled.
    String dt = textDealID.getText().trim();
    if (dealID != null) {
      if (!dealID.equals(dt)) {
        setStatusBarText("Warning: data and the TradeID entered are inconsistent", Color.RED, Font.BOLD);
        buttonRemoveBlock.setEnabled(false);
      }
      else {
        setStatusBarText("");
        buttonRemoveBlock.setEnabled(true);
      }
    }
    else {
      setStatusBarText("");
      buttonRemoveBlock.setEnabled(false);
    }
  }
  final void searchDeal() {
    // Kept as a package-visible entry point to the private requestDetails.
    requestDetails();
  }
  
  
  /**
   * Sends the request for the details of the typed deal
   */
  private void requestDetails() {
    // reset dialog if previously opened
    if (dialog != null) {
      // Any error dialog from an earlier attempt is closed first, so dialog holds at most one open
      // message.
      dialog.setVisible(false);
      dialog.dispose();
    }
    // Clearing dealID makes refreshDealStatus treat the frame as having no deal until a new reply
    // arrives.
    dealID = null;
    // The raw, untrimmed text is kept in typedDealID and sent both in this inquiry and later in
    // the removal request.
    typedDealID = textDealID.getText();
    Market market = getSelectedMarket();
    // the instrument is not asked for: a wildcard code is sent
    String instrument = "************";
    String mkt = market.marketName;
    // Only emptiness is checked, so a text of spaces counts as present. instrumentOK is always
    // true, because instrument is a fixed non-empty literal.
    boolean idOK = (typedDealID != null && typedDealID.length() != 0);
    boolean instrumentOK = (instrument != null && instrument.length() != 0);
    
    if (idOK && instrumentOK) {
      // The frame stays disabled until onInquireResult enables it again.
      setWaiting(false, "Waiting for OTC details");
      // The previous results, the last-update title and the remove button are reset before
      // sending, so no earlier deal stays on screen while waiting.
      clearData();
      ToolIdentifier toolID = getToolIdentifier().copy();
      tradeReportingFrameListener.inquireOTCDetails(toolID, typedDealID, mkt, instrument);
    }
    else {
      StringBuilder builder = new StringBuilder(TradeReportingTool.getI18NString(getToolIdentifier(), "WRONG_PARAMETER") + ": ");
      // Since instrumentOK is always true, the message is the WRONG_PARAMETER text, then ": ",
      // then the DEAL_ID label and a period.
      builder.append(idOK ? "" : (instrumentOK ? DEAL_ID + '.' : DEAL_ID + ", "));
      builder.append(instrumentOK ? "" : LABEL_INSTRUMENT + '.');
      dialog = ToolFrame.getMessagePane(this,
          false,
          TradeReportingTool.getI18NString(getToolIdentifier(), "ERROR"), 
          builder.toString(),
          JOptionPane.ERROR_MESSAGE,
          JOptionPane.DEFAULT_OPTION);
      dialog.setVisible(true);
    }
  }

  
  /**
   * Builds the central panel for the details
   */
  protected void initCentralPanel() {
    borderTitleFont = new Font("MS Sans Serif", Font.PLAIN, 12);
    // The border title starts as this text alone. setData appends the update time, and clearData
    // puts it back to the bare text.
    lastUpdateString = TradeReportingTool.getI18NString(getToolIdentifier(), "LAST_UPDATE") + ' ';
    removeBlock = TradeReportingTool.getI18NString(getToolIdentifier(), "REMOVE_BLOCK");
    titledBorder = new OTCDetailsTitledBorder(this,
                            null,
                            lastUpdateString,
                            TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION,
                            borderTitleFont,
                            UIManager.getColor("Blue"));
    panelCentral.setLayout(new BorderLayout());
    panelCentral.setBorder(titledBorder);
    panelCentral.add(customKeyValueTable, BorderLayout.CENTER);
    panelRemoveOrder.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonRemoveBlock.setText(removeBlock);
    buttonRemoveBlock.setPreferredSize(new Dimension(150, 24));
    panelRemoveOrder.add(buttonRemoveBlock);
    buttonRemoveBlock.addActionListener(new OTCDetailsActionListener2(this));
    panelCentral.add(panelRemoveOrder, BorderLayout.SOUTH);
  }
  
  /**
   * Adds the central panel to the frame and resizes it
   */
  private void showCentralPanel() {
    // The size before packing is handed to placeOver after pack resizes the frame for the added
    // panel.
    Dimension d = getSize();
    getContentPane().add(panelCentral, BorderLayout.CENTER);
    pack();
    placeOver(d);
    // This flag makes onInquireResult add the central panel only on the first successful reply.
    alreadyDone = true;
  }

 
  /**
   * Asks for confirmation before removing the block
   */
  final void confirmRemoveBlock() {
    System.out.println("button remove order performed");
    // The frame enters the waiting state before the question. The "no" branch of submitReport
    // undoes it with setWaiting(true, null).
    setWaiting(false, "Removing OTC");
    String proceed = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
    final MessageDialog confirmation = ToolFrame.getMessagePane(this,
                                     false, 
                                     removeBlock, 
                                     proceed, 
                                     JOptionPane.QUESTION_MESSAGE, 
                                     JOptionPane.YES_NO_OPTION);
    confirmation.setVisible(true);
    // The user's answer arrives through OTCDetailsOptionPaneListener, which is registered on the
    // option pane after the dialog is shown.
    confirmation.getOptionPane().addPropertyChangeListener(new OTCDetailsOptionPaneListener(this));
  }

  
  
  /**
   * Sends the removal request when confirmed, otherwise enables the frame again
   */
  final void submitReport(boolean confirmed) {
    if (confirmed) {
      
      ToolIdentifier toolID = getToolIdentifier().copy();
      // This sends the GKMarket value from the last reply, not the market selected in the combo.
      // The local variable shadows the field of the same name.
      String mkt = this.mkt;
      
      tradeReportingFrameListener.removeOTCTrade(toolID, 
          typedDealID,
          mkt,
          instrumentCode,
          dealDate,
          price,
          size,
          currency,
          ownThirdParty,
          side,
          execFirm,
          traderGr,
          cptyFirm,
          aExecFirmAccType,
          aTradeType,
          aTradeSubType
          );
    }
    else {
      setWaiting(true, null);
    }
  }


  @Override
  public void onInquireResult(ToolIdentifier toolID, boolean success, String s, boolean retry, String moreMessages, 
      boolean lastUpdate) {
    // The log text is built only when CONFIG is loggable for Trade Reporting, so no string work is
    // done otherwise.
    if (AppLogger.isLoggable("Trade Reporting", Level.CONFIG)) {
      StringBuilder builder = new StringBuilder();
      builder.append("BlockDetails unit <").append(toolID);
      builder.append("> result <").append(success);
      builder.append("> data <").append(s);
      builder.append("> spec <").append(moreMessages).append('>');
      log(Level.CONFIG, builder.toString());
    }
    if (success) {
      setData(s);
      if (!alreadyDone) {
        showCentralPanel();
      }
    }
    else super.onInquireResult(toolID, success, s, retry, moreMessages, lastUpdate);
    setWaiting(true, null);
  }

  /**
   * Intentionally empty: this frame reacts only to inquiry results.
   */
  public void onDataReceived(ToolIdentifier toolID, boolean success, String s) {
  }


  @Override
  public void initFrame() {
    initComponents();
  }
  
  private void setData(String data) {
    Properties p = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
    Market mkt = getSelectedMarket();
    
    // DealDate is converted with the market selected when the reply arrives, into the pattern
    // dd/MM/yyyy HH:mm:ss.SSS. It is then written back, so the table shows the converted value.
    String dateString = p.getProperty("DealDate");
    dateString = ReportFieldFormatter.convertDate(mkt.marketName, dateString, false, "dd/MM/yyyy HH:mm:ss.SSS");
    p.put("DealDate", dateString);
    dealDate = dateString;
    // dealID, instrumentCode and currency are read before adjustProperties and fillTables rewrite
    // p, so they keep the reply's values. The fields read after fillTables hold values as possibly
    // changed by adjustProperties and mapCodeValue, and those are what submitReport sends, so
    // moving these reads changes the removal request.
    dealID = p.getProperty("DealID");
    instrumentCode = p.getProperty("InstrumentCode");
    currency = p.getProperty("Currency");
    adjustProperties(mkt, p);
    fillTables(p);  
    String updateTime = p.getProperty("MktTransactionDateTime");
    // A reply without MktTransactionDateTime makes the title end in the text "null".
    titledBorder.setTitle(lastUpdateString + updateTime);

    this.mkt = p.getProperty("GKMarket");
    price = p.getProperty("DealPrice");
    size = p.getProperty("DealSize");
    
    ownThirdParty = p.getProperty("OwnThirdParty");
    side = p.getProperty("Side");
    execFirm = p.getProperty("ExecutingFirm");
    traderGr = p.getProperty("TraderGroup");
    cptyFirm = p.getProperty("CounterpartyFirm");
    aExecFirmAccType = p.getProperty("AccType");
    aTradeType = p.getProperty("TrdType");
    aTradeSubType = p.getProperty("TrdSubType");
    
    
  }
  
  private Market getSelectedMarket() {
    // If every market was filtered out, the combo is empty, getSelectedItem returns null, and this
    // call throws NullPointerException.
    return ((ComboItem)markets.getSelectedItem()).getMarket();
  }
  
  private void fillTables(Properties p) {
    // Each non-null value is replaced by the mapCodeValue result for its key before the tables are
    // filled. Only existing keys are updated, so the key set does not change while it is being
    // enumerated.
    Enumeration keys = p.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = p.getProperty(key);
      if (value != null) p.put(key, mapCodeValue(key, value));
    }
    TableSupport.fill(p, listOfTables);
    // Filling re-enables the remove button even before refreshDealStatus rechecks the typed ID.
    buttonRemoveBlock.setEnabled(true);
  }

  
  private void clearData() {
    buttonRemoveBlock.setEnabled(false);
    titledBorder.setTitle(lastUpdateString);
    clearTables();
  }
  
  private void clearTables() {
    TableSupport.clear(listOfTables);
  }
  
  /**
   * Preloads a deal ID and market, then presses submit from code. A market named MTA selects the
   * item coded BIT; any other market selects the item whose code equals its name. With a null
   * market or no match, the current selection stays.
   */
  public void applyDealRequest(String dealID, Market market) {
    textDealID.setText(dealID);
    ComboBoxModel model = markets.getModel();
    if (market != null) {
      for (int i = 0; i < model.getSize(); i++) {
        ComboItem item = (ComboItem)model.getElementAt(i);
        if ("MTA".equals(market.marketName) && item.getCode().equals("BIT")) {
          markets.setSelectedIndex(i);
          break;
        }
        else if (item.getCode().equals(market.marketName)) {
          markets.setSelectedIndex(i);
          break;
        }
      }
    }
    
    // Focus moves to the submit button first, then doClick runs its action listeners as if the
    // button were pressed.
    buttonSubmit.requestFocus();
    buttonSubmit.doClick();
  }
    
  /** Panel containing query inputs and submit button */
  private JPanel panelNorth, panelInput, panelGBLInput, panelDealID, panelButton, panelMarket;
  /** submit for the query */
  private JButton buttonSubmit;
  /** key/value table with the deal details */
  private JPanel customKeyValueTable;
  /** remove block button */
  private JButton buttonRemoveBlock;
  /** panel of removing order button */
  private JPanel panelRemoveOrder;
  /** tables filled with the deal details */
  private List listOfTables;
  
  
  /**
   * Built by initCentralPanel during initComponents but added to the frame only on the first
   * successful reply.
   */
  private JPanel panelCentral;
  /** label for the deal ID */
  private JLabel labelDealID;
  /** input field for the deal ID */
  private JTextField textDealID;
  
  /**
   * False until showCentralPanel has placed the central panel.
   */
  private boolean alreadyDone;
  /**
   * DealID of the last loaded reply. It is null before any reply and after each new request.
   */
  protected String dealID;
  /** font for the title */
  private Font borderTitleFont;
  /** String for last update title */
  private String lastUpdateString, removeBlock;
  /** Title border */
  private TitledBorder titledBorder;
  /** fixed dimension for all fields */
  private static final Dimension PREF_SIZE_1 = new Dimension(120, 24);
  /** Deal ID label text */
  private static String DEAL_ID;
  /** String for the instrument code */
  private static String LABEL_INSTRUMENT;
  
  /** dialog used for error messages */
  private MessageDialog dialog;

  /** instrument code of the shown deal */
  protected String instrumentCode;
  /** text used for request */
  private String typedDealID;
  
  /**
   * Offers only the markets that pass both GuiConstants checks. Its selection decides the market
   * sent in the inquiry and the one used for date conversion.
   */
  private JComboBox markets;
  
  
  
  // fields for submit
  private String mkt;
  /**
   * Values captured by setData for the removal request; dealDate is already in the converted form.
   */
  protected String dealDate, price, size;
  private String currency;
  
  /**
   * Further reply values used only by the removal request; they stay null until a reply is loaded.
   */
  private String ownThirdParty = null;
  private String side = null;
  private String execFirm = null;
  private String traderGr = null;
  private String cptyFirm = null;
  private String aExecFirmAccType = null;
  private String aTradeType = null;
  private String aTradeSubType = null;


}
