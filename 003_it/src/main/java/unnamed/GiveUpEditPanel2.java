/*
 * Builds the edit form for one existing give-up entry. The constructor receives every current
 * value as a string, fills one widget per value, and lays the widgets out in ten labelled rows
 * above an OK/Close footer. Market, receiver, deliverer and description code are shown but
 * disabled, while account type, client code, the assigned-by-trader flag, additional info, the
 * open/close choice and both dates stay editable. OkActionListener2 reads the widgets back,
 * compares the dates against origActDate and origInactDate, and closes the owner dialog;
 * CloseActionListener2 closes it without saving. The activation picker must hold its date before
 * the inactivation default is derived from it.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import it.brilevik.gatemarket.util.Market;

public class GiveUpEditPanel2 extends JPanel {

    /**
     * Shared with OkActionListener2, so picker dates are formatted in the same yyyyMMdd shape as
     * origActDate and origInactDate, which lets the plain string comparison there work.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    private final static int SMALL_TEXTFIELD_WIDTH = 160;
    private final static int SMALL_TEXTFIELD_HEIGTH = 22;
    private final static int LABEL_WIDTH = 125;
    private final static int LABEL_HEIGTH = 22;


    JPanel upPanel;
    JPanel buttonPanel;

    JPanel row1Panel;
    JPanel row2Panel;
    JPanel row3Panel;
    JPanel row4Panel;
    JPanel row5Panel;
    JPanel row6Panel;
    JPanel row7Panel;
    JPanel row8Panel;
    JPanel row9Panel;
    JPanel row10Panel;


  JLabel marketIdLabel;
  JLabel receiverAbiCodeLabel;
  JLabel deliverAbiCodeLabel;
  JLabel accTypeLabel;
  JLabel clientCodeLabel;
  JLabel addInfoLabel;
  JLabel openCloseLabel;
  JLabel descCodeLabel;
  JLabel actDateLabel;
  JLabel inactDateLabel;

  JComboBox marketIdComboBox;
  JTextField receiverAbiCodeTextField;
  JTextField deliverAbiCodeTextField;
  JComboBox accTypeComboBox;
  JTextField cliCodeTextField;
  JTextField addInfoTextField;
  JRadioButton oButton, cButton, tButton;
  JTextField descCodeTextField;
  JXDatePicker actDateField;
  JCheckBox inactDateCheckBox;
  JXDatePicker inactDateField;

  JButton okButton;
  JButton closeButton;

  GiveUpDialog owner;

  /**
   * Supplies the tool id for every resource lookup. OkActionListener2 casts it to
   * AutomaticGiveUpTool, so OK works only when the tool is one.
   */
  ToolWindow tool;

  /**
   * OkActionListener2 sends the receiver and deliverer codes back unchanged from these fields, not
   * from the disabled text fields.
   */
  String receiverAbiCode;
  String deliverAbiCode;
  private String clientCode;
  private String additionalInfo;
  /**
   * Original dates in yyyyMMdd form, or 00000000 for none. They are kept so the OK listener can
   * tell an unchanged date from an edited one.
   */
  String origActDate ;
  String origInactDate;

  public JCheckBox assignedByTrader;

  public GiveUpEditPanel2(String marketId, String receiverAbiCode, String deliverAbiCode, String accType,
                         String clientCode, String additionalInfo, String openClose, String descCode,
                         String activationDate, String inactivationDate, String assignedByTrader,
                         ToolWindow tool, GiveUpDialog owner){
    super();

    // Stored first because every label below looks up its text through this.tool's tool id.
    this.tool = tool;

    this.receiverAbiCode = receiverAbiCode;
    this.deliverAbiCode = deliverAbiCode;
    this.clientCode = clientCode;
    this.additionalInfo = additionalInfo;
    this.origActDate = activationDate;
    this.origInactDate = inactivationDate;

    this.owner = owner;

    this.upPanel = new JPanel();
    this.buttonPanel = new JPanel();

    this.row1Panel = new JPanel();
    this.row2Panel = new JPanel();
    this.row3Panel = new JPanel();
    this.row4Panel = new JPanel();
    this.row5Panel = new JPanel();
    this.row6Panel = new JPanel();
    this.row7Panel = new JPanel();
    this.row8Panel = new JPanel();
    this.row9Panel = new JPanel();
    this.row10Panel = new JPanel();

    this.marketIdLabel = new JLabel( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MARKET") );
    this.marketIdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    // The products are copied into a Vector for the JComboBox constructor. Each element is later
    // cast to Market, so the store must return Market objects.
    Collection marketList = ClearingDataStore.getInstance().getProducts();
    Vector marketl = new Vector();
    Iterator it = marketList.iterator();

    while (it.hasNext()){
        marketl.add(it.next());
    }
    marketIdComboBox = new JComboBox(marketl);
    marketIdComboBox.setRenderer(new MarketCellRenderer());
    // Selects the product whose id equals marketId. The loop does not stop at the first hit, so
    // with duplicate ids the last one wins. With no match the combo keeps the first item, which
    // DefaultComboBoxModel preselects for a non-empty list.
    for(int i=0; i < marketl.size(); i++ ){
        if ( ((Market)marketl.get(i)).getId().equals(marketId) ){
            marketIdComboBox.setSelectedItem((Market)marketl.get(i));
        }
    }
    // Locked because the OK listener sends the marketId given to the constructor, not the combo
    // box selection.
    marketIdComboBox.setEnabled(false);

    this.receiverAbiCodeLabel = new JLabel( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"RECEIVER_MEMBER") );
    this.receiverAbiCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    receiverAbiCodeTextField = new JTextField();
    receiverAbiCodeTextField.setText(this.receiverAbiCode);
    receiverAbiCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    receiverAbiCodeTextField.setEnabled(false);

    this.deliverAbiCodeLabel = new JLabel( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"DELIVER_MEMBER") );
    this.deliverAbiCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    deliverAbiCodeTextField = new JTextField();
    deliverAbiCodeTextField.setText(this.deliverAbiCode);
    deliverAbiCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    deliverAbiCodeTextField.setEnabled(false);

    this.accTypeLabel = new JLabel( ResourceBundleRegistry.getString( this.tool.getToolUnit().getToolId(),"ACCOUNT_TYPE") );
    this.accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    Vector accTypeL = new Vector();
    accTypeL.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"HOUSE"));
    accTypeL.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLIENT"));
    accTypeComboBox = new JComboBox(accTypeL);
    accTypeComboBox.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    // P selects the HOUSE entry and any other code selects CLIENT. The OK listener maps HOUSE back
    // to P and everything else to C, so an unknown code is saved as C.
    if ( accType.equals("P")){
        accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"HOUSE"));
    } else {
        accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLIENT")) ;
    }
    accTypeComboBox.setEnabled(true);

    this.clientCodeLabel = new JLabel( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLIENT_CODE") );
    this.clientCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    cliCodeTextField = new JTextField();
    // The document is installed before setText so the initial client code goes into it. Replacing
    // the document afterwards would drop the text already shown. The same order is used for the
    // other two limited fields.
    cliCodeTextField.setDocument(new SafeLimitedDocument( 9 ));
    cliCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    cliCodeTextField.setEnabled(true);
    cliCodeTextField.setText(this.clientCode);

    this.assignedByTrader = new JCheckBox("Assigned by Trader");
    // Only the exact string Y ticks the box; null, N or any other value leaves it clear.
    this.assignedByTrader.setSelected( "Y".equals(assignedByTrader) ? true : false );

    this.addInfoLabel = new JLabel( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ADDITIONAL_INFO") );
    this.addInfoLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    addInfoTextField = new JTextField();
    addInfoTextField.setDocument(new SafeLimitedDocument( 16 ));
    addInfoTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    addInfoTextField.setEnabled(true);
    addInfoTextField.setText(this.additionalInfo);

    this.openCloseLabel = new JLabel(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"OPEN_CLOSE") );
    this.openCloseLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    oButton = new JRadioButton(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"OPEN"), false);
    cButton = new JRadioButton(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLOSE"), false);
    tButton = new JRadioButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"GIVEUP_RADIO_ASSIGNED"), false);
    // O and C pick the first two buttons and anything else picks the third. Since the OK listener
    // sends T for the third, an input code such as X comes back as T.
    if (openClose.equals("O")){
        oButton.setSelected(true);
    } else if (openClose.equals("C")){
        cButton.setSelected(true);
    } else {
        tButton.setSelected(true);
    }
    // The group allows at most one selection at a time. One button was already set above, so the
    // form starts with a choice shown.
    ButtonGroup group = new ButtonGroup();
    group.add(oButton);
    group.add(cButton);
    group.add(tButton);

    this.descCodeLabel = new JLabel(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"DESCRIPTION_CODE") );
    this.descCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    descCodeTextField = new JTextField();
    descCodeTextField.setDocument(new SafeLimitedDocument( 50 ));
    descCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
    // Disabled, but the OK listener still reads this field's text and sends it as the description
    // code.
    descCodeTextField.setEnabled(false);
    descCodeTextField.setText(descCode);

    this.actDateLabel = new JLabel(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ACTIVATION_DATE") );
    this.actDateLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
    this.actDateField = new JXDatePicker();
    // Typing into the picker's editor is blocked, so the date changes only through the picker
    // itself or through code.
    actDateField.getEditor().setEditable(false);
    // Must run before the inactivation default below, which reads actDateField's date.
    setActDateFromOrig();

    this.inactDateCheckBox = new JCheckBox();
    this.inactDateCheckBox.addActionListener(new InactDateToggleListener2(this));
    this.inactDateLabel = new JLabel(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"INACTIVATION_DATE"));
    // Narrower than LABEL_WIDTH; row 10 also carries the checkbox in front of this label.
    this.inactDateLabel.setPreferredSize(new Dimension(99, LABEL_HEIGTH));
    this.inactDateField = new JXDatePicker();
    inactDateField.getEditor().setEditable(false);
    // 00000000 counts as no inactivation date and leaves the checkbox clear; any other value ticks
    // it.
    if(origInactDate.equals("00000000")){
        this.inactDateCheckBox.setSelected(false);
    }else{
        this.inactDateCheckBox.setSelected(true);
    }
    // Called only after inactDateLabel and inactDateField exist, since setInactDateEnabled
    // dereferences both. The listener added above handles later toggles.
    setInactDateEnabled(this.inactDateCheckBox.isSelected());
    // The calendar starts at the current instant and only its day, month and year are replaced, so
    // the time of day stays current; the yyyyMMdd formatter ignores it.
    java.util.GregorianCalendar c = new java.util.GregorianCalendar(getLocale());
    if(!origInactDate.equals("00000000")){
        // Characters 0-3 give the year, 4-5 the month and 6-7 the day. The month is reduced by one
        // because Calendar months start at zero, so 03 becomes MARCH.
        c.set(java.util.Calendar.DATE, Integer.parseInt(origInactDate.substring(6,8)));
        c.set(java.util.Calendar.MONTH, Integer.parseInt(origInactDate.substring(4,6)) - 1);
        c.set(java.util.Calendar.YEAR, Integer.parseInt(origInactDate.substring(0,4)));
        inactDateField.setDate(c.getTime());
    }else{
        // With no stored inactivation date, the picker is prefilled from the activation date via
        // DateUtil.addDays with 1. Unless the user ticks the box, the OK listener sends 0 anyway.
        this.inactDateField.setDate(DateUtil.addDays(this.actDateField.getDate(), 1));
    }

    this.okButton = new JButton( ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"OK") );
    // The listener needs the raw marketId string, since the panel itself keeps no copy of it.
    this.okButton.addActionListener(new OkActionListener2(this, marketId));
    this.closeButton = new JButton(  ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLOSE") );
    this.closeButton.addActionListener(new CloseActionListener2(this));

    row1Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row1Panel.add( marketIdLabel );
    row1Panel.add( marketIdComboBox );

    row2Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row2Panel.add( this.receiverAbiCodeLabel );
    row2Panel.add( this.receiverAbiCodeTextField );

    row3Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row3Panel.add( this.deliverAbiCodeLabel );
    row3Panel.add( this.deliverAbiCodeTextField );

    row4Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row4Panel.add( this.accTypeLabel );
    row4Panel.add( this.accTypeComboBox );

    row5Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row5Panel.add( this.clientCodeLabel );
    row5Panel.add( this.cliCodeTextField );
    row5Panel.add( this.assignedByTrader );

    row6Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row6Panel.add( this.addInfoLabel );
    row6Panel.add( this.addInfoTextField );

    row7Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row7Panel.add( this.openCloseLabel );
    row7Panel.add( oButton );
    row7Panel.add( cButton );
    row7Panel.add( tButton );


    row8Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row8Panel.add( this.descCodeLabel );
    row8Panel.add( this.descCodeTextField );

    row9Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row9Panel.add( this.actDateLabel );
    row9Panel.add( this.actDateField );

    row10Panel.setLayout( new FlowLayout(FlowLayout.LEFT) );
    row10Panel.add(inactDateCheckBox);
    row10Panel.add(inactDateLabel);
    row10Panel.add(inactDateField);


    // Ten rows and zero columns: GridLayout computes the column count, giving one column of ten
    // equal-height rows for the ten row panels.
    this.upPanel.setLayout( new java.awt.GridLayout(10,0) );
    this.upPanel.setBorder( new javax.swing.border.EtchedBorder() );
    this.upPanel.add( row1Panel );
    this.upPanel.add( row2Panel );
    this.upPanel.add( row3Panel );
    this.upPanel.add( row4Panel );
    this.upPanel.add( row5Panel );
    this.upPanel.add( row6Panel );
    this.upPanel.add( row7Panel );
    this.upPanel.add( row8Panel );
    this.upPanel.add( row9Panel );
    this.upPanel.add( row10Panel );

    this.buttonPanel.setLayout( new FlowLayout() );
    this.buttonPanel.add( this.okButton );
    this.buttonPanel.add( this.closeButton );
    LSEGLafControl.get().setStyle(this.buttonPanel, ":lseglaf:Footer");

    this.setLayout( new BorderLayout() );

    this.add( this.upPanel, BorderLayout.CENTER );
    this.add( this.buttonPanel, BorderLayout.SOUTH);

  }

  /**
   * Shows origActDate in the activation picker, parsed the same way as the inactivation date in
   * the constructor. For 00000000 it shows the date DateUtil.addDays returns for the current time
   * and 1.
   */
  private void setActDateFromOrig() {
    GregorianCalendar c = new java.util.GregorianCalendar(getLocale());
    if(!origActDate.equals("00000000")){
        c.set(java.util.Calendar.DATE, Integer.parseInt(origActDate.substring(6,8)));
        c.set(java.util.Calendar.MONTH, Integer.parseInt(origActDate.substring(4,6)) - 1);
        c.set(java.util.Calendar.YEAR, Integer.parseInt(origActDate.substring(0,4)));
        this.actDateField.setDate(c.getTime());
    }else{
        final Date date = DateUtil.addDays(c.getTime(), 1);
        this.actDateField.setDate(date);
    }
  }

  /**
   * Enables or disables only the inactivation label and picker, never the checkbox, so the user
   * can tick it again. Shared by the constructor and InactDateToggleListener2.
   */
  final void setInactDateEnabled(final boolean enabled) {
    this.inactDateLabel.setEnabled(enabled);
    this.inactDateField.setEnabled(enabled);
  }

}
