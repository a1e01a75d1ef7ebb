/*
 * Builds a small Swing window for requesting a quote on one market instrument and hands the
 * request to a parent OrderEventListener. initFromInstrument must run first, because the layout it
 * builds reads service, mkt and minOrdLot. The combo reports choices through onSelectionChanged,
 * which stores selectedItem and retitles the frame; Enter in the combo or size field, or the send
 * button, leads to sendQuote. Sending and cancelling both can reach unregisterOptions, which calls
 * the parent listener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import unnamed.LinkEvent;
import unnamed.OrderEventListener;
import unnamed.OrderListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.MessageBroker;
import unnamed.FormModel;
import unnamed.TypeRegistry;
import unnamed.ResultMessage2;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.NumericSpinner;

public class RequestQuoteToolFrame extends OptionListenerToolFrame implements OrderListener, SelectionCallback {

  private static final Dimension COMBO_INSTRUMENT_PREFERRED_SIZE = new Dimension(150,20);
  private static final Dimension LABEL_PREFERRED_SIZE = new Dimension(80,20);
  private static final Dimension TEXT_FIELD_PREFERRED_SIZE = new Dimension(90,20);
  
  private FormModel service;

  private OrderEventListener toolFrameRequest;
  
  private AutoCompleteComboBox cmbInstrument;
  private ButtonGroup sideGroup;  
  JButton buttonSend;
  private TPFormattedTextField txtSize;
  JButton buttonCancel;
  private JPanel buttonsPanel;
  private JCheckBox chBoxKeepOpen;
  /**
   * Window id sent with the quote when the frame closes on send; a keep-open send uses the WND_ID
   * tool property instead.
   */
  private String wndId;
  private MarketInstrument selectedItem;
  /**
   * Market of the initial instrument; package-visible so InstrumentUpdateListener can compare
   * updates against it.
   */
  String mkt;
  /**
   * Minimum order lot of the instrument, "1" when the property is absent; handed to the size
   * spinner.
   */
  private String minOrdLot;

  /**
   * Returns false and builds nothing for a null instrument. The fields must be set before
   * buildLayout, since createInputPanel calls reloadInstruments with service and mkt and gives
   * minOrdLot to the spinner; the combo selection comes last because cmbInstrument exists only
   * once the layout is built.
   */
  public boolean initFromInstrument(MarketInstrument p) {
    if (p==null)
      return false;
    service = ToolInstance.service;
    mkt = p.getProperty("Market");
    minOrdLot = p.getProperty("MinimumOrderLot");
    if (minOrdLot == null)
      minOrdLot = "1";
    buildLayout();
    cmbInstrument.setSelectedItem(p.getProperty("VisibleCode"));
    return true;
  }

  private void buildLayout() {
    
    setOptionsEnabled(false);
    
    JPanel pnl = (JPanel) getContentPane();
    pnl.setLayout(new BorderLayout());
    pnl.add(createInputPanel(),"Center");
    pnl.add(createButtonPanel(),"South");

    this.pack();
    this.setResizable(false);
  }
  
  /**
   * No quote is sent; unregisterOptions runs the superclass cleanup and then reports WND_ID to the
   * parent listener.
   */
  final void onCancel() {
    unregisterOptions();
  }

  @Override
  public void unregisterOptions() {
    super.unregisterOptions();
    //
    // notify the parent tool the order window has been deleted
    //
    toolFrameRequest.showError(getToolProperties().getProperty("WND_ID"));
  }


  /**
   * With keep-open unchecked the frame is unregistered first and the quote carries wndId; with it
   * checked the frame stays and the quote carries WND_ID. The side is the selected radio's action
   * command ("0" bid, "1" ask, "2" both), and code and market come from selectedItem, so an
   * instrument must have been chosen through onSelectionChanged.
   */
  final void sendQuote() {
    String actualWndId = wndId; 
    if (!chBoxKeepOpen.isSelected()) {
      unregisterOptions();
    } else {
      actualWndId = getToolProperties().getProperty("WND_ID");
    }
    String side = sideGroup.getSelection().getActionCommand();
    String size = txtSize.getText();
    String visibleCode = selectedItem.getProperty("InstrumentCode");
    String mkt = selectedItem.getProperty("Market");
    toolFrameRequest.onDeliveryChanged(visibleCode,mkt,side,size,actualWndId);
  }


  private JPanel createInputPanel() {
    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));

    cmbInstrument = new AutoCompleteComboBox(this);
    reloadInstruments();
    cmbInstrument.setPreferredSize(COMBO_INSTRUMENT_PREFERRED_SIZE);
    cmbInstrument.addKeyListener(new ComboBoxKeyListener(this));
    pnl.add(cmbInstrument);
    
    // Every built frame adds its own listener, so updates on its market refill this combo.
    MessageBroker.addListener("updateInstrument", new InstrumentUpdateListener(this));
    
    JLabel lblSize = new JLabel(ToolInstance.getStringProperty(getToolProperties(), "SIZE"));
    lblSize.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSize.setPreferredSize(LABEL_PREFERRED_SIZE);
    pnl.add(lblSize);

    NumberFormatter2 txtnumberformat = (NumberFormatter2)TypeRegistry.getInstance().getTypeByIds(2,20).getFormat();
    txtSize = new SizeTextField (this,txtnumberformat);
    txtSize.enableKeyAccelerators (DisplaySettings.useSizeMultiplier); 
    txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
    txtSize.setPreferredSize(TEXT_FIELD_PREFERRED_SIZE);
    // Enter in the size field confirms just as Enter in the combo does.
    txtSize.addKeyListener(new EnterKeyAdapter(this));
    pnl.add(txtSize);
    NumericSpinner sp = new NumericSpinner (txtSize, minOrdLot, minOrdLot, 1, 0,null);
    pnl.add(sp);      

    JLabel lblSide = new JLabel(ToolInstance.getStringProperty(getToolProperties(), "SIDE"));
    lblSide.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSide.setPreferredSize(LABEL_PREFERRED_SIZE);
    pnl.add(lblSide);
    sideGroup = new ButtonGroup ();
    pnl.add(createRadioButton(sideGroup, "BID", "0"));
    pnl.add(createRadioButton(sideGroup, "ASK", "1"));
    JRadioButton radio = createRadioButton(sideGroup, "BOTH", "2");
    pnl.add(radio);
    // BOTH is preselected, so sendQuote always finds a selected side.
    radio.setSelected(true);
    return pnl;
  }
  
  /**
   * Refills the combo from the service for the current mkt: a matching table resolved on
   * VisibleCode and InstrumentType with a one-element list holding "1", plus the options from
   * getOptionsA. Runs at build time and again from InstrumentUpdateListener.
   */
  final void reloadInstruments () {
    List lv = new ArrayList();
    lv.add(String.valueOf(1));

    MatchingTable p = service.resolveComponent(mkt, "VisibleCode", "InstrumentType", lv);
    String options[] = service.getOptionsA (mkt); 
    cmbInstrument.resetItems (options, null, p);
  }
  
  private JRadioButton createRadioButton(ButtonGroup group, final String localeStringKey, String actionCommand) {
    JRadioButton radio = new JRadioButton(ToolInstance.getStringProperty(getToolProperties(), localeStringKey));
    radio.setActionCommand(actionCommand);
    group.add(radio);
    return radio;
  }
  
  private JPanel createButtonPanel() {
    // Three equal cells: checkbox on the left, buttons in the middle, and an empty panel on the
    // right that keeps the buttons centred.
    buttonsPanel = new JPanel(new GridLayout(1,3));
    JPanel chckBoxPanel = new JPanel (new FlowLayout(FlowLayout.LEFT));
    JPanel buttonPanel = new JPanel (new FlowLayout(FlowLayout.CENTER));
    
    Border blackline = BorderFactory.createEtchedBorder();  
    buttonsPanel.setBorder (blackline);

    chBoxKeepOpen =  new JCheckBox(ToolInstance.getStringProperty(getToolProperties(), "KEEP_WND_OPEN"), false);
    chBoxKeepOpen.setOpaque(false);
    chckBoxPanel.add(chBoxKeepOpen);

    buttonSend = new JButton(ToolInstance.getStringProperty(getToolProperties(),"SEND_QUOTE"));
    buttonSend.setFocusable(true);
    KeyListener kl = new ButtonKeyListener(this);
    buttonSend.addKeyListener (kl);
    buttonSend.addActionListener (new SendButtonListener(this));
    buttonPanel.add(buttonSend);
    buttonCancel = new JButton(ToolInstance.getStringProperty(getToolProperties(),"CANCEL"));
    buttonPanel.add(buttonCancel);
    buttonCancel.addKeyListener (kl);
    buttonCancel.addActionListener(new CancelButtonListener(this));
    
    buttonsPanel.add(chckBoxPanel);
    buttonsPanel.add(buttonPanel);
    buttonsPanel.add(new JPanel());
    return buttonsPanel;
  }

  @Override
  public void onSelectionChanged(Object selected,Map parentSelections) {
    selectedItem = (MarketInstrument)selected;
    if (selectedItem!=null) {
      String tit = getTitle();
      StringBuffer buff = new StringBuffer();
      buff.append ( (tit==null||tit.length()==0)?"" : "-" );
      buff.append(selectedItem.getProperty("Market"));
      buff.append(selectedItem.getProperty("VisibleCode"));
      setToolTitle(buff.toString());
    } else {
      String tit = "";
      setTitle(tit);
    }
  }

  @Override
  public void onSelectionConfirmed(Object selected,Map parentSelections) {
    buttonSend.requestFocus();
    buttonSend.doClick();
  }
  
  /**
   * Must be set before cancel or send, since both call this listener.
   */
  public void setToolFrameRequest(OrderEventListener toolFrameRequest) {
    this.toolFrameRequest = toolFrameRequest;    
  }

  public void setWndId(String wndId) {
    this.wndId = wndId;
  }

  /**
   * This frame ignores order events: each callback is empty and onResultMessage returns false.
   */
  @Override
  public void onStatusUpdate(LinkEvent arg0) {
  }

  @Override
  public void onOrderInserted(ToolIdentifier arg0, boolean arg1, String arg2,String arg3, String arg4) {
  }

  @Override
  public void onOrderModified(ToolIdentifier arg0, boolean arg1, 
      String arg2, String arg3) {
  }

  @Override
  public void onOrderRejected(ToolIdentifier arg0, String arg1) {
  }

  @Override
  public void onDisconnect() {
  }

  @Override
  public boolean onResultMessage(ResultMessage2 arg0) {
    return false;
  }

  @Override
  public void onOrderCancelled(ToolIdentifier arg0, boolean arg1,
      String arg2) {
  }


}
