/*
 * Builds and runs a Swing window for cancelling orders in bulk on one market name; the user picks
 * a trader group and a scope of all orders, one segment or one instrument. initComponents creates
 * every control, so it must run before any method that reads them. Whenever a market is loaded,
 * loadMarketData fills the trader-group, segment and instrument choices from it. The OK action
 * validates the inputs, asks a yes/no question that describes the orders, and hands the inputs to
 * a CancelConfirmListener on the dialog's option pane. Submit notifications are wrapped in
 * MassCancelResultTask for GuiConstants.runOnEdt, and dispose reports the closed frame to the
 * CancellationFrameListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.ComboBoxMatcher;
import unnamed.ToolAction;
import unnamed.ToolDescriptor;
import unnamed.OrderUtils;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import unnamed.ItemSelectionListener2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.InstrumentSelectorPanel2;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.InstrumentRegistry;
import unnamed.AutoCompletion;
import unnamed.InstrumentFilter2;

/**
 * The frame is the ActionListener of its own OK and close actions, which initActions creates with
 * this frame as the target.
 */
public class MassCancellationFrame extends AbstractSupervisorFrame
      implements ItemSelectionListener2, ActionListener {

   /**
    * Told of disposal in dispose(), so setListener must be called before the frame is disposed.
    */
   CancellationFrameListener listener;
   private ToolAction okAction;
   /**
    * Must match the command string "masscancel" given to okAction in initActions, because
    * actionPerformed compares against this constant.
    */
   private static final String SEND_MASS_CANCEL = "masscancel";
   private JPanel rootPanel;
   MatchingComboBox markets;
   private MatchingComboBox segmentCode;
   private MatchingComboBox traderGroup;
   private ToolAction closeAction;
   /**
    * Must match the command string "close" given to closeAction in initActions, for the same
    * reason as SEND_MASS_CANCEL.
    */
   private static final String CLOSE_MASS_CANCEL = "close";
   private JPanel buttons;
   private ToolDescriptor dictionarySettings;
   /**
    * Market name fixed at construction; filterMarkets keeps only the markets whose marketName
    * equals it.
    */
   protected String market;

   // Cancel scope codes returned by getCancelScope()
   private static String AllOrders = "7";
   private static String AllOrdersOfAnInstrument = "1";
   private static String AllOrdersOfASegment = "9";
   private JRadioButton radioButton_Member;
   private JRadioButton radioButton_TraderGroup;
   private JRadioButton radioButton_All;
   private JRadioButton radioButton_BySegment;
   private JRadioButton radioButton_ByInstrument;
   /**
    * The scope values setCancelScope accepts; it compares them as the literals 0, 1 and 2.
    */
   public static final int ALL = 0;
   public static final int BY_SEGMENT = 1;
   public static final int BY_INSTRUMENT = 2;
   /**
    * Cleared and set to null in dispose, so it must not be used after the frame is disposed.
    */
   Map owners = new HashMap();
   private AutoCompletion autoCompletion;
   private InstrumentSelectorPanel2 pnInstrumentSelector;

   /**
    * Built on the first call from the service and this tool's id; every later call returns the
    * same instance.
    */
   @Override
   public ToolDescriptor getDictionarySettings() {
      if ( this.dictionarySettings == null ) {
         this.dictionarySettings =
               new ToolDescriptor( service, null, this.getToolFrameListener().getToolID(), true, null, null,
                                   false, true, false, null, null );
      }

      return this.dictionarySettings;
   }

   /**
    * No-op: confirmAndCancel reads the selected instrument from the selector panel when OK is
    * pressed.
    */
   @Override
   public void itemPreselected( Instrument instrument, Map segmentInfo ) {
   }

   @Override
   public void itemsCommitted( Instrument[] instruments, Map segmentInfo ) {
   }

   /**
    * Only records settings and the market name; controls do not exist until initComponents runs.
    */
   public MassCancellationFrame( String market ) {
      super();
      this.setSaveEnabled( false );
      // 2 is the value of WindowConstants.DISPOSE_ON_CLOSE.
      this.setDefaultCloseOperation( 2 );
      this.market = market;
   }

   @Override
   protected void addCompactAction() {
   }

   /**
    * Any command other than the two action strings is ignored.
    */
   @Override
   public void actionPerformed( ActionEvent e ) {
      String action = e.getActionCommand();
      if ( action.equals( SEND_MASS_CANCEL ) ) {
         this.confirmAndCancel( this );
      } else if ( action.equals( CLOSE_MASS_CANCEL ) ) {
         this.callDispose();
      }

   }

   /**
    * Reads the three selections, stops after showing a warning if validateInputs rejects them, and
    * otherwise asks a yes/no question owned by toolFrame. Nothing is cancelled here; the answer
    * goes to the CancelConfirmListener.
    */
   public void confirmAndCancel( ToolFrame toolFrame ) {
      final Instrument instrument =
            this.pnInstrumentSelector.getSelectedItem();
      final String segmentCode = (String)this.segmentCode.getSelectedItem();
      String traderGroup = (String)this.traderGroup.getSelectedItem();
      if ( !this.validateInputs( instrument, segmentCode, traderGroup ) ) {
         return;
      }
      this.setWaitState( false );
      final String description = this.describeOrders( instrument, traderGroup, segmentCode );
      MessageDialog dialog =
            this.getMessagePane( toolFrame, false, this.getTitle(), description, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
      dialog.setVisible( true );
      final String selectedTraderGroup = traderGroup;
      final ToolFrame ownerFrame = toolFrame;
      // The values read above are passed along with the owner frame, instead of the listener
      // reading the controls again.
      dialog.getOptionPane().addPropertyChangeListener(
            new CancelConfirmListener( this, instrument, segmentCode, selectedTraderGroup, ownerFrame ) );
   }

   /**
    * Returns false, so the FIRM message keys in describeOrders are never chosen, and the trader
    * group stays both enabled and required.
    */
   final boolean isFirmOrdersOnly() {
      return false;
   }

   /**
    * Chooses the i18n key from the selected scope. Example: with by-instrument selected, the key
    * is ALL_ORDERS_FOR_INSTRUMENT with arguments "<instrument> [<InstrumentCode>]" and the trader
    * group. By-segment passes the segment code and the trader group, and the default (all) passes
    * only the trader group. The instrument is non-null here because validateInputs rejects a
    * missing one in by-instrument mode.
    */
   private String describeOrders( Instrument instrument, String traderGroup, String segmentCode ) {
      boolean firmOrdersOnly = this.isFirmOrdersOnly();
      if ( this.isByInstrumentSelected() ) {
         return ToolInstance.getI18NString( this.getToolIdentifier(), ( firmOrdersOnly ? "ALL_FIRM_ORDERS_FOR_INSTRUMENT" : "ALL_ORDERS_FOR_INSTRUMENT" ), new String[]{instrument.toString() + " [" + instrument.getProperty("InstrumentCode") + "]", traderGroup} );
      } else {
         return this.isBySegmentSelected() ? ToolInstance.getI18NString( this.getToolIdentifier(), ( firmOrdersOnly ? "ALL_FIRM_ORDERS_FOR_SEGMENT" : "ALL_ORDERS_FOR_SEGMENT" ), new String[]{segmentCode, traderGroup} ) : ToolInstance.getI18NString( this.getToolIdentifier(), ( firmOrdersOnly ? "ALL_FIRM_ORDERS" : "ALL_ORDERS" ), new String[]{traderGroup} );
      }
   }

   /**
    * Wraps the captured inputs in a MassCancelTask and hands it to GuiConstants.runOnEdt.
    */
   final void cancelInBackground( Instrument instrument, String segmentCode, String traderGroup, ToolFrame toolFrame ) {
      GuiConstants.runOnEdt( new MassCancelTask( this, instrument, segmentCode, traderGroup, toolFrame ) );
   }

   /**
    * A null market yields an empty label instead of failing.
    */
   protected String getMarketLabel( Market market ) {
      return market != null ? market.marketName : "";
   }

   /**
    * Action commands are the literal strings checked in actionPerformed, and this frame is passed
    * as their listener.
    */
   @Override
   protected void initActions() {
      String label = ToolInstance.getI18NString( this.getToolIdentifier(), "SEND_MASS_CANCEL" );
      this.okAction = new ToolAction( label, null, "masscancel", label, this );
      label = ToolInstance.getI18NString( this.getToolIdentifier(), "CLOSE_MASS_CANCEL" );
      this.closeAction = new ToolAction( label, null, "close",
                                         ToolInstance.getI18NString( this.getToolIdentifier(), "CLOSE_MASS_CANCEL" ), this );
   }

   /**
    * The base dispose runs first; then the listener is notified and both references are dropped.
    * Because listener and owners are null afterwards, the frame cannot be reused.
    */
   @Override
   public void dispose() {
      super.dispose();
      this.listener.frameDisposed( this );
      this.listener = null;
      this.owners.clear();
      this.owners = null;
   }

   @Override
   public void loadSettings() {
   }

   /**
    * Like the other empty session callbacks below, this notification is ignored by this frame.
    */
   @Override
   public void onUnsubscribeNotify( UnsubscribeMessageNotify instanceStateNotify ) {
   }

   @Override
   public void onUnitStatusData( ToolIdentifierStatusData executionMessage ) {
   }

   @Override
   public void onTrspEvent( TrspEvent transportEvent ) {
   }

   @Override
   public void onSubscribeStatus( SubscribeMessageStatus subscribeStatusMessage ) {
   }

   @Override
   public void onSubscribeNotify( SubscribeMessageNotify quoteMessage ) {
   }

   @Override
   public void onSubscribeData( SubscribeMessageData subscribeDataMessage ) {
   }

   /**
    * Only submit notifications are acted on; each one is wrapped in a MassCancelResultTask through
    * scheduleUpdate.
    */
   @Override
   public void onSubmitNotify( SubmitMessageNotify submitMessage ) {
      this.scheduleUpdate( submitMessage );
   }

   private void scheduleUpdate( SubmitMessageNotify submitMessage ) {
      GuiConstants.runOnEdt( new MassCancelResultTask( this, submitMessage ) );
   }

   @Override
   public void onLoginNotify( LoginNotify loginMessage ) {
   }

   @Override
   public void onInquireNotify( InquireMessageNotify inquireMessage ) {
   }

   @Override
   public void onInquireData( InquireMessageData inquireDataMessage ) {
   }

   @Override
   public void onSubmitBinaryNotify( SubmitBinaryMessageNotify inquireBinaryMessage ) {
   }

   @Override
   public void fatalErrorAndClose(String msg ) {
   }

   /**
    * Actions are created first because the OK and close buttons are built from okAction and
    * closeAction.
    */
   public void initComponents() {
      this.initActions();
      this.setLayout( new BorderLayout() );
      this.rootPanel = new JPanel();
      this.rootPanel.setBorder( BorderFactory.createTitledBorder( "" ) );
      this.rootPanel.setLayout( new GridBagLayout() );
      GridBagConstraints constraints = null;
      this.radioButton_Member =
            new JRadioButton( ToolInstance.getI18NString( this.getToolIdentifier(), "MEMBER" ) );
      this.radioButton_TraderGroup =
            new JRadioButton( ToolInstance.getI18NString( this.getToolIdentifier(), "BY_TRADER_GROUP" ) );
      // The member and trader-group radios share one group, so selecting one clears the other.
      ButtonGroup traderHierarcyButtonGroup = new MassCancellationTypeGroup( this );
      traderHierarcyButtonGroup.add( this.radioButton_Member );
      traderHierarcyButtonGroup.add( this.radioButton_TraderGroup );
      this.radioButton_All =
            new JRadioButton( ToolInstance.getI18NString( this.getToolIdentifier(), "ALL" ) );
      this.radioButton_BySegment =
            new JRadioButton( ToolInstance.getI18NString( this.getToolIdentifier(), "BY_SEGMENT" ) );
      this.radioButton_ByInstrument =
            new JRadioButton( ToolInstance.getI18NString( this.getToolIdentifier(), "BY_INSTRUMENT" ) );
      // The all, by-segment and by-instrument radios share a second group, so at most one scope is
      // selected; getCancelScope relies on this.
      ButtonGroup jCBG_CSCancelScope = new MassCancellationSideGroup( this );
      jCBG_CSCancelScope.add( this.radioButton_All );
      jCBG_CSCancelScope.add( this.radioButton_BySegment );
      jCBG_CSCancelScope.add( this.radioButton_ByInstrument );
      this.pnInstrumentSelector = new InstrumentSelectorPanel2( this, null, false );
      Dimension preferredSize = new Dimension( 120, 21 );
      this.pnInstrumentSelector.setInstrumentPreferredSize( preferredSize );
      // The panel's button gets a zero preferred size, leaving only the instrument field visible.
      this.pnInstrumentSelector.setButtonPreferredSize( new Dimension( 0, 0 ) );
      this.segmentCode = new MatchingComboBox();
      this.segmentCode.setEditable( true );
      this.autoCompletion = new AutoCompletion( this.segmentCode );
      this.autoCompletion.setStrictMode( false );
      ( (ComboBoxMatcher)this.autoCompletion.getMatcher() ).setFilterEnabled( true );
      this.segmentCode.setPreferredSize( new Dimension( 143, 21 ) );
      this.traderGroup = new MatchingComboBox();
      this.traderGroup.setEditable( false );
      this.traderGroup.setPreferredSize( new Dimension( 120, 21 ) );
      // FlowLayout 2 is FlowLayout.RIGHT, so the buttons sit at the right edge.
      this.buttons = new JPanel( new FlowLayout( 2 ) );
      JButton okButton = new JButton( this.okAction );
      JButton closeButton = new JButton( this.closeAction );
      this.buttons.add( okButton );
      this.buttons.add( closeButton );
      // The member radio is disabled and the trader-group and all radios start selected, so the
      // initial scope is all orders for a trader group.
      this.radioButton_Member.setEnabled( false );
      this.radioButton_TraderGroup.setSelected( true );
      this.radioButton_All.setSelected( true );
      // Grid layout: row 0 holds member and all; row 1 holds trader group with its combo, and
      // by-segment with the segment combo; row 2 holds by-instrument with the instrument selector
      // in columns 2 and 3.
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      this.rootPanel.add( this.radioButton_Member, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridx = 2;
      this.rootPanel.add( this.radioButton_All, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 1;
      constraints.gridx = 0;
      this.rootPanel.add( this.radioButton_TraderGroup, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 1;
      constraints.gridx = 1;
      this.rootPanel.add( this.traderGroup, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 1;
      constraints.gridx = 2;
      this.rootPanel.add( this.radioButton_BySegment, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 1;
      constraints.gridx = 3;
      this.rootPanel.add( this.segmentCode, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 2;
      constraints.gridx = 2;
      this.rootPanel.add( this.radioButton_ByInstrument, constraints );
      constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 2;
      constraints.gridx = 3;
      this.rootPanel.add( this.pnInstrumentSelector, constraints );
      // The market combo only ever holds the markets whose name matches the frame's market.
      Market[] markets = this.filterMarkets();
      this.markets = new MatchingComboBox( markets );
      this.markets.setRenderer( this.createMarketRenderer() );
      JPanel marketJP = new JPanel( new BorderLayout() );
      marketJP.add( new JLabel( ToolInstance.getI18NString( this.getToolIdentifier(), "MARKETS" ) ), "West" );
      marketJP.add( this.markets, "Center" );
      this.markets.addItemListener( new MassCancellationItemListener( this ) );
      // Fills the dependent choices for the initial market, which is null when filterMarkets found
      // nothing.
      this.loadMarketData( (Market)this.markets.getSelectedItem() );
      this.add( marketJP, "North" );
      this.add( this.rootPanel, "Center" );
      this.add( this.buttons, "South" );
   }

   protected BasicComboBoxRenderer createMarketRenderer() {
      return new MassCancellationComboRenderer( this );
   }

   /**
    * Example: if the service returns three markets for the tool and one has marketName equal to
    * the frame's market, the result has length 1. If none match, the result is an empty array and
    * the combo starts with no selection.
    */
   protected Market[] filterMarkets() {
      List allMarkets = this.service.getMarkets( this.toolFrameListener.getToolID() );
      List marketList = new ArrayList();
      Iterator iterator = allMarkets.iterator();

      while ( iterator.hasNext() ) {
         Market market = (Market)iterator.next();
         if ( market.marketName.equals( this.market ) ) {
            marketList.add( market );
         }
      }

      Market[] result = new Market[marketList.size()];
      marketList.toArray( result );
      return result;
   }

   /**
    * A null market empties all three choices. Otherwise it loads the member's trader groups, the
    * market's segment codes and every instrument of the market (null filter). Any exception is
    * printed and swallowed, which leaves the models set before the failure in place.
    */
   final void loadMarketData( Market selectedMarket ) {
      try {
         if ( selectedMarket == null ) {
            this.traderGroup.setModel( new DefaultComboBoxModel() );
            this.segmentCode.setModel( new DefaultComboBoxModel() );
            this.pnInstrumentSelector.setInstrumentList( new ArrayList() );
         } else {
            List traderGroups =
                  this.getTraderGroups( selectedMarket, this.toolFrameListener.getMemberName() );
            String[] val =
                  new String[traderGroups.size()];
            traderGroups.toArray( val );
            this.traderGroup.setModel( new DefaultComboBoxModel( val ) );
            String[] segmentCodes = this.getSegmentCodes( selectedMarket );
            this.segmentCode.setModel( new DefaultComboBoxModel( segmentCodes ) );
            List securities = InstrumentRegistry.filter(
                  selectedMarket, (InstrumentFilter2)null );
            this.pnInstrumentSelector.setInstrumentList(
                  InstrumentRegistry.toInstrumentList( securities ) );
         }
      } catch ( Exception e ) {
         e.printStackTrace();
      }

   }

   /**
    * Looks up the codes by Market in OrderUtils.segmentCodesByMarket; an unknown market gives an
    * empty array, so the combo model is empty rather than null.
    */
   protected String[] getSegmentCodes( Market selectedMarket ) {
      String[] segmentCodes = (String[])OrderUtils.segmentCodesByMarket.get( selectedMarket );
      if ( segmentCodes == null ) {
         segmentCodes = new String[0];
      }

      return segmentCodes;
   }

   /**
    * The member name comes from the tool frame listener in loadMarketData.
    */
   protected List getTraderGroups( Market selectedMarket, String member ) {
      return OrderUtils.getTraderGroups( member, selectedMarket );
   }

   /**
    * Maps the scope to control states: instrument scope enables only the instrument selector,
    * segment scope enables only the segment combo, and all orders disables both. The trader-group
    * combo stays enabled because isFirmOrdersOnly returns false.
    */
   final void updateControlStates() {
      this.traderGroup.setEnabled( !this.isFirmOrdersOnly() );
      String cancelScope = this.getCancelScope();
      if ( cancelScope.equals( AllOrdersOfAnInstrument ) ) {
         this.pnInstrumentSelector.setEditable( true );
         this.segmentCode.setEnabled( false );
      } else if ( cancelScope.equals( AllOrdersOfASegment ) ) {
         this.pnInstrumentSelector.setEditable( false );
         this.segmentCode.setEnabled( true );
      } else if ( cancelScope.equals( AllOrders ) ) {
         this.pnInstrumentSelector.setEditable( false );
         this.segmentCode.setEnabled( false );
      }

   }

   /**
    * By-segment is checked before by-instrument. If neither is selected, the all-orders code is
    * returned.
    */
   final String getCancelScope() {
      if ( this.isBySegmentSelected() ) {
         return AllOrdersOfASegment;
      } else if ( this.isByInstrumentSelected() ) {
         return AllOrdersOfAnInstrument;
      } else {
         return AllOrders;
      }
   }

   public void setListener( CancellationFrameListener listener ) {
      this.listener = listener;
   }

   /**
    * Checks run in order and the first failure shows a missing-field warning and returns false:
    * market, then trader group, then the instrument (only in by-instrument scope), then the
    * segment code (only in by-segment scope). Example: by-segment scope with an empty segment text
    * reports SEGMENT_CODE.
    */
   private boolean validateInputs( Instrument instrument, String segmentCode, String traderGroup ) {
      Market market = (Market)this.markets.getSelectedItem();
      if ( market == null ) {
         this.showMessage( MessageUtil.missingFieldMessage(
               ToolInstance.getI18NString( this.getToolIdentifier(), "MARKETS" ) ) );
         return false;
      } else if ( !this.isFirmOrdersOnly() && (traderGroup == null || traderGroup.length() == 0) ) {
         this.showMessage( MessageUtil.missingFieldMessage(
               ToolInstance.getI18NString( this.getToolIdentifier(), "TRADER_GROUPS" ) ) );
         return false;
      } else if ( this.isByInstrumentSelected() && instrument == null ) {
         this.showMessage( MessageUtil.missingFieldMessage(
               ToolInstance.getI18NString( this.getToolIdentifier(), "INSTRUMENT" ) ) );
         return false;
      } else if ( this.isBySegmentSelected() && (segmentCode == null || segmentCode.length() == 0) ) {
         this.showMessage( MessageUtil.missingFieldMessage(
               ToolInstance.getI18NString( this.getToolIdentifier(), "SEGMENT_CODE" ) ) );
         return false;
      } else {
         return true;
      }
   }

   final boolean isByInstrumentSelected() {
      return this.radioButton_ByInstrument.isSelected();
   }

   final boolean isBySegmentSelected() {
      return this.radioButton_BySegment.isSelected();
   }

   /**
    * Shows a warning with a single default button, owned by this frame.
    */
   public void showMessage( String message ) {
      MessageDialog dialog =
            this.getMessagePane( this, false, this.getTitle(), message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION );
      dialog.setVisible( true );
   }

   /**
    * The trader-group combo is not editable, so a code missing from its model leaves the current
    * selection unchanged, as JComboBox does for uneditable boxes.
    */
   public void setTraderGroup( String traderGroupCode ) {
      this.traderGroup.setSelectedItem( traderGroupCode );
   }

   /**
    * Always selects the trader-group radio. A scope of 0, 1 or 2 selects all, by-segment or
    * by-instrument; any other value leaves the scope as it was.
    */
   public void setCancelScope( boolean member, int scope ) {
      this.radioButton_Member.setSelected( false );
      this.radioButton_TraderGroup.setSelected( true );
      if ( scope == 0 ) {
         this.radioButton_All.setSelected( true );
      } else if ( scope == 2 ) {
         this.radioButton_ByInstrument.setSelected( true );
      } else if ( scope == 1 ) {
         this.radioButton_BySegment.setSelected( true );
      }

   }
}
