/*
 * Lays out the order-setup tab as two bordered columns, with Setup checkboxes on the left and
 * Focus and Mouse Location combo boxes on the right. Each control is named and stored in one map
 * under that same name, and getComponentMap hands out that map so DefaultSetup can load and
 * compare values by key. Checkbox changes go to a shared SetupItemListener and combo changes to
 * FocusItemListener instances, each holding this panel. refreshComponent writes one control's
 * value into the settings tree for both sides, and updateEnabledState enables two checkboxes
 * depending on the market part of a window id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentDefaults;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import unnamed.CheckBoxField;
import unnamed.TransparentLabel;

public class OrderSetupPanel extends JPanel
{
  /**
   * Maps control name to control; getComponentMap returns this very map, so callers see later
   * additions and any changes made to it.
   */
  private HashMap components = new HashMap ();
  public CheckBoxField chDisableKey;
  public CheckBoxField chTriggerOrderRestrictions;
  public CheckBoxField chMouseTrading;
  public CheckBoxField chCustomerEntry;
  public CheckBoxField chCustomerMandatory;
  private CheckBoxField chApplyExceededCreditLines;
  public CheckBoxField chCancelConfirm;
  public CheckBoxField chSizeComfirm;
  private MatchingComboBox cmbSendFocus;
  private MatchingComboBox cmbModifyFocus;
  private MatchingComboBox cmbMouseOnSend;
  private MatchingComboBox cmbMouseModify;
  private CheckBoxField chEnterConfirm;
  private CheckBoxField chModifyConfirm;
  private CheckBoxField chExpandMarketPanel;
  private SettingsTree tree;
  private String type;
  /**
   * One Dimension instance is passed as the preferred size to all four combo boxes.
   */
  private Dimension dim = new Dimension(100, 21 );
  
  public OrderSetupPanel( String defSetId, SettingsTree tree)
  {
    super();
    this.tree = tree;
    this.type = defSetId;
    setLayout( new BorderLayout () );
    JPanel panel = new JPanel();
    // One row and two columns: buildSetupSection runs first, so Setup fills the left cell and the
    // Focus section the right.
    panel.setLayout( new GridLayout( 1, 2));
    panel.setBorder( BorderFactory.createLineBorder( Color.BLACK));
    buildSetupSection( panel );
    buildFocusSection( panel );
    add( panel, BorderLayout.CENTER );
    
  }
  
  public HashMap getComponentMap()
  {
    return this.components;
  }
  
  /**
   * Creates the Focus and Mouse Location sections and adds them to the given panel
   */
  
  private void buildFocusSection( JPanel mainPanel )
  {
    GridBagPanel formPanel = new GridBagPanel ();
    
    GridBagPanel focusForm = new GridBagPanel();
    focusForm.setBorder( BorderFactory.createTitledBorder( "Focus" ) );
    
    TransparentLabel lblSend = new TransparentLabel( "On Send:" );
    // Send focus offers Instrument, Size and Price; modify focus offers only Size and Price.
    Object[] sendFocusChoices = { "Instrument", "Size", "Price" };
    cmbSendFocus = new MatchingComboBox ( sendFocusChoices );
    focusForm.addComponent( lblSend, 0, 0, 13 );
    focusForm.addComponent( cmbSendFocus, 1, 0, 17 );
    
    TransparentLabel lblModify = new TransparentLabel( "On Modify:" );
    Object[] modifyFocusChoices = { "Size", "Price" };
    cmbModifyFocus = new MatchingComboBox ( modifyFocusChoices );
    focusForm.addComponent( lblModify, 0, 1, 13 );
    focusForm.addComponent( cmbModifyFocus, 1, 1, 17 );
    
    // A single listener serves both focus combos; createMouseLocationPanel builds its own listener
    // for the mouse combos.
    FocusItemListener listener = new FocusItemListener(this);
    cmbModifyFocus.addItemListener( listener );
    cmbModifyFocus.setPreferredSize( dim );
    // The component name and the map key are the same string and must stay identical when either
    // is renamed.
    cmbModifyFocus.setName( "Modify focus" );
    components.put( "Modify focus", cmbModifyFocus );
    
    cmbSendFocus.addItemListener( listener );
    cmbSendFocus.setPreferredSize( dim );
    cmbSendFocus.setName( "Send focus" );
    components.put( "Send focus", cmbSendFocus );
    // The focus panel goes in row 0 and the mouse location panel in row 1 of the right-hand
    // column.
    formPanel.addComponentFull( focusForm, 0, 0, 10, 1, 1, 100, 100, 0, 0, 0, 0, 1 );
    formPanel.addComponentFull( createMouseLocationPanel(), 0, 1, 10, 1, 1, 100, 100, 0, 0, 0, 0, 1 );
    mainPanel.add( formPanel );
    
  }
  
  private GridBagPanel createMouseLocationPanel()
  {
    GridBagPanel formPanel = new GridBagPanel();
    formPanel.setBorder( BorderFactory.createTitledBorder( "Mouse Location" ) );
    
    TransparentLabel lblSend = new TransparentLabel( "On Send:" );
    // Unlike the Focus combos, both mouse lists start with an empty choice and
    // InstrumentDefaults.DEFAULT_LOCATION; the modify list, like the Focus modify list, has no
    // Instrument entry.
    Object[] sendFocusChoices = { "", InstrumentDefaults.DEFAULT_LOCATION, "Instrument", "Size", "Price" };
    cmbMouseOnSend = new MatchingComboBox ( sendFocusChoices );
    formPanel.addComponent( lblSend, 0, 0, 13 );
    formPanel.addComponent( cmbMouseOnSend, 1, 0, 17 );
    
    TransparentLabel lblModify = new TransparentLabel( "On Modify:" );
    Object[] modifyFocusChoices = { "", InstrumentDefaults.DEFAULT_LOCATION, "Size", "Price" };
    cmbMouseModify = new MatchingComboBox ( modifyFocusChoices );
    formPanel.addComponent( lblModify, 0, 1, 13 );
    formPanel.addComponent( cmbMouseModify, 1, 1, 17 );
    
    FocusItemListener listener = new FocusItemListener(this);
    cmbMouseModify.addItemListener( listener );
    cmbMouseModify.setPreferredSize( dim );
    cmbMouseModify.setName( "MouseOnModify" );
    // These keys are exact strings with no spaces, unlike the Focus keys, so lookups must match
    // them verbatim.
    components.put( "MouseOnModify", cmbMouseModify );
    
    cmbMouseOnSend.addItemListener( listener );
    cmbMouseOnSend.setPreferredSize( dim );
    cmbMouseOnSend.setName( "MouseOnSend" );
    components.put( "MouseOnSend", cmbMouseOnSend );
    
    return formPanel;
  }
    
  
  /**
   * Creates the Setup section and adds it to the given panel
   */
  private void buildSetupSection( JPanel mainPanel )
  {
    GridBagPanel formPanel = new GridBagPanel ();
    formPanel.setBorder( BorderFactory.createTitledBorder( "Setup" ) );
    // One SetupItemListener instance is shared by all ten checkboxes.
    SetupItemListener listener = new SetupItemListener(this);
    chCustomerMandatory = new CheckBoxField( "Customer Mandatory", false );
    chCustomerEntry = new CheckBoxField( "Customer Entry", true );
    chMouseTrading = new CheckBoxField( "Mouse trading", false );
    chTriggerOrderRestrictions = new CheckBoxField( "Trigger Order Restrictions", true );
    chExpandMarketPanel = new CheckBoxField( "Auto-open Order Entry extension pane if not empty", false );
    
    chEnterConfirm = new CheckBoxField( "Enter confirmation", false );
    chModifyConfirm = new CheckBoxField( "Modify confirmation", false );
    chCancelConfirm = new CheckBoxField( "Cancel confirmation", true );
    chSizeComfirm = new CheckBoxField( "Size confirmation", false );
    // Each CheckBoxField is built with its label text and a boolean; the labels double as names
    // and keys, except for the credit-limits box.
    chApplyExceededCreditLines = new CheckBoxField( "Apply Exceeded Credit Limits on order refusal", false );
    
    chMouseTrading.addItemListener( listener );
    chMouseTrading.setName( "Mouse trading" );
    components.put( "Mouse trading", chMouseTrading );
    
    chTriggerOrderRestrictions.addItemListener( listener );
    chTriggerOrderRestrictions.setName( "Trigger Order Restrictions" );
    components.put( "Trigger Order Restrictions", chTriggerOrderRestrictions );
    
    chExpandMarketPanel.addItemListener( listener );
    chExpandMarketPanel.setName( "Auto-open Order Entry extension pane if not empty" );
    components.put( "Auto-open Order Entry extension pane if not empty", chExpandMarketPanel );
    
    chCustomerEntry.addItemListener( listener );
    chCustomerEntry.setName( "Customer Entry" );
    components.put( "Customer Entry", chCustomerEntry );
    
    chCustomerMandatory.addItemListener( listener );
    chCustomerMandatory.setName( "Customer Mandatory" );
    components.put( "Customer Mandatory", chCustomerMandatory );
    
    chEnterConfirm.addItemListener( listener );
    chEnterConfirm.setName( "Enter confirmation" );
    components.put( "Enter confirmation", chEnterConfirm );
    
    chModifyConfirm.addItemListener( listener );
    chModifyConfirm.setName( "Modify confirmation" );
    components.put( "Modify confirmation", chModifyConfirm );
    
    chCancelConfirm.addItemListener( listener );
    chCancelConfirm.setName( "Cancel confirmation" );
    components.put( "Cancel confirmation", chCancelConfirm );
    
    chSizeComfirm.addItemListener( listener );
    chSizeComfirm.setName( "Size confirmation" );
    components.put( "Size confirmation", chSizeComfirm );
    
    chApplyExceededCreditLines.addItemListener( listener );
    // This box's key and name, Exceeded Credit, differ from its label text, so the map holds it
    // under the short key, not the label.
    chApplyExceededCreditLines.setName( "Exceeded Credit" );
    components.put( "Exceeded Credit", chApplyExceededCreditLines );
    
    // Grid rows run from 1 to 10 in column 0 and set the on-screen order; the map insertion order
    // above has no effect on layout.
    formPanel.addComponent( chMouseTrading, 0, 1, 17 );
    formPanel.addComponent( chEnterConfirm, 0, 2, 17 );
    formPanel.addComponent( chModifyConfirm, 0, 3, 17 );
    formPanel.addComponent( chCancelConfirm, 0, 4, 17 );
    formPanel.addComponent( chSizeComfirm, 0, 5, 17 );
    formPanel.addComponent( chApplyExceededCreditLines, 0, 6, 17 );
    formPanel.addComponent( chCustomerEntry, 0, 7, 17 );
    formPanel.addComponent( chCustomerMandatory, 0, 8, 17 );
    formPanel.addComponent( chTriggerOrderRestrictions, 0, 9, 17);
    formPanel.addComponent( chExpandMarketPanel, 0, 10, 17);
    mainPanel.add( formPanel );
  }

  /**
   * Stores the same control value under both the buy and sell labels, keeping the two sides equal
   * for this setting.
   */
  final void refreshComponent( Component component )
  {
    DefaultSetup.storeComponentValue( component, tree, DefaultSetup.buyLabel );
    DefaultSetup.storeComponentValue( component, tree, DefaultSetup.sellLabel );
  }
  
  public void updateEnabledState( String windowId )
  {
    // Only element 0 of the split id is read, so splitWindowId must return at least one element;
    // that element is what the market checks below receive.
    String [] split = GuiConstants.splitWindowId( windowId );
    // Enabled only when that part equals MMF exactly; any other value, including a different case,
    // disables the box.
    chApplyExceededCreditLines.setEnabled( "MMF".equals( split[0] ) );
    // Enabled for listed, cross, spot or external markets, and disabled for anything that none of
    // the four checks accept.
    chTriggerOrderRestrictions.setEnabled( GuiConstants.isListedMarket( split[0] ) ||
                                           GuiConstants.isCrossMarket( split[0] ) ||
                                           GuiConstants.isSpotMarket( split[0] ) ||
                                           GuiConstants.isExternalMarket( split[0] ) );
  }
  
}
