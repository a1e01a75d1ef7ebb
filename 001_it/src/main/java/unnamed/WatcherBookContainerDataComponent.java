/*
 * Container for the proposals watcher that builds one default action list, shared by its
 * aggregated and non-aggregated book components, and routes their commands to a
 * WatcherDataComponentOwner. init stores the owner and reads tool 50 availability before creating
 * the actions, because action creation needs both. actionPerformed maps command strings to owner
 * calls with the current instrument. onInstrumentSelected recomputes the order and quote action
 * states for each selected instrument before handing it to the superclass.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Questa classe estende CompositeDataComponent per il watcher delle proposte.
 */


public class  WatcherBookContainerDataComponent extends CompositeDataComponent implements ActionListener {
  
  /**
   * Owner that supplies the TMC and strategy wizard actions and receives every command handled in
   * actionPerformed; it must be set before createActions runs.
   */
  private WatcherDataComponentOwner     actionSource;
  
  private ListenerAction actionInstrumentSummary;
  private ListenerAction actionIntraday;
  private ListenerAction actionTradingConditions;
  private ListenerAction actionNewOrder;
  private ListenerAction actionCrossOrder;
  private ListenerAction actionNewTriggerOrder;
  private ListenerAction actionTMC;
  private ListenerAction actionStgyWizard;
  private ListenerAction actionSendQuote;
  
  /**
   * Cached result of service.isToolAvailable(50), taken in init; it gates the order actions both
   * at creation and on each instrument selection.
   */
  private boolean                   tradingWindowAvailable;

  /**
   * Costruttore
   * @param title				Titolo
   * @param mdiGuiContext		Gestore della GUI
   * @param unitId				Identificativo dello strumento
   */
  public WatcherBookContainerDataComponent(String title, SessionChannel mdiGuiContext, ToolIdentifier unitId) {
      super(title, mdiGuiContext, unitId);
  }
  
  /**
   * Inizializzzazione del contenitore
   *
   */

  public void init(final int jToolId, final WatcherDataComponentOwner theActionTarget) {
    actionSource = theActionTarget;
    
    tradingWindowAvailable = service.isToolAvailable(50);
    
    // createActions must run before the list below is built, since the list reads the action
    // fields.
    createActions();
    super.init(jToolId);
    
	List<ListenerAction> listAction = new ArrayList<ListenerAction>();
	listAction.add(actionInstrumentSummary);
	listAction.add(actionIntraday);
	listAction.add(actionTradingConditions);
	// The null entries are kept as they are and passed through in the array at these two positions
	// between groups.
	listAction.add(null);
	listAction.add(actionNewOrder);
	listAction.add(actionCrossOrder);
	listAction.add(actionNewTriggerOrder);
	
	// The TMC and strategy wizard entries are skipped when their creation failed, so the array has
	// 11 entries with both and 9 with neither.
	if(actionTMC != null)
	    listAction.add(actionTMC);
	    
	if(actionStgyWizard != null)
	    listAction.add(actionStgyWizard);
	
  	listAction.add(null);
    listAction.add(actionSendQuote);
    ListenerAction[] defaultActions = listAction.toArray(new ListenerAction[0]);
    bookAggrDataComponent.setDefaultActions(defaultActions);
    bookNotAggrDataComponent.setDefaultActions(defaultActions);
  }
  
  /**
   * Generatore delle azioni del contenitore
   *
   */
  private void createActions() {
	// The command strings given here ("instrSummary", "intraday", "New order" and the rest) are
	// the literals actionPerformed compares against, so any change must be made in both places.
	actionInstrumentSummary = ActionFactory.createAction(
		ActionFactory.translate("MENUITEM_INSTRUMENT_SUMMARY", unit),
		(ImageIcon)ActionFactory.getResource("gif_INSTRUMENT_SUMMARY", unit), 
		"instrSummary",
		ActionFactory.translate("MENUITEM_INSTRUMENT_SUMMARY", unit),
		this,
		listOfRemovableObjects);
	
	actionIntraday = ActionFactory.createAction(
		ActionFactory.translate("MENUITEM_INTRADAY", unit),
		(ImageIcon)ActionFactory.getResource("gif_HISTORY_TICKER", unit),
		"intraday",
		ActionFactory.translate("MENUITEM_INTRADAY", unit),
		this,
		listOfRemovableObjects);
		    
    actionNewOrder = ActionFactory.createAction(
		ActionFactory.translate("TXT_NEW_ORDER", unit),
		(Icon)ActionFactory.getResource("gif_ICON_NEW_ORDER", unit),
		"New order",
		this,
		listOfRemovableObjects);
    
    actionNewTriggerOrder = ActionFactory.createAction(
		ActionFactory.translate("TXT_NEW_TRIGGER_ORDER", unit),
		(Icon)ActionFactory.getResource("gif_ICON_NEW_TRIGGER_ORDER", unit),
		"New TO",
		this,
		listOfRemovableObjects);
    
    // Any exception while getting or wrapping the owner's TMC action, including a null action, is
    // printed and leaves actionTMC null; later code checks for that null.
    try {
      final Action  tmActions = this.actionSource.getTmcAction();
      // Its listener is a TmcActionAdapter instead of this, so actionPerformed has no branch for
      // its command.
      actionTMC = ActionFactory.createAction(
        (String)tmActions.getValue(Action.NAME),
        (ImageIcon)ActionFactory.getResource("gif_ICON_NEW_TMC_ORDER", unit),
        (String)tmActions.getValue(Action.ACTION_COMMAND_KEY),
        (String)tmActions.getValue(Action.NAME),
        new TmcActionAdapter(this, tmActions),
        listOfRemovableObjects);
		
    } catch(final Exception e) {
      e.printStackTrace();
    }
    
    // Same failure handling as the TMC block: on an exception actionStgyWizard stays null and is
    // left out of the list.
    try {
      final Action  stgyActions = this.actionSource.getStrategyWizardAction();
      actionStgyWizard = ActionFactory.createAction(
        (String)stgyActions.getValue(Action.NAME),
        (ImageIcon)ActionFactory.getResource("gif_ICON_STRATEGY_WIZARD", unit),
        (String)stgyActions.getValue(Action.ACTION_COMMAND_KEY),
        (String)stgyActions.getValue(Action.NAME),
        new TmcActionAdapter(this, stgyActions),
        listOfRemovableObjects);
    } catch(final Exception e) {
      e.printStackTrace();
    }
    
    actionSendQuote = ActionFactory.createAction(
      ActionFactory.translate("MENUITEM_SEND_QUOTE", unit),
      (ImageIcon)ActionFactory.getResource("gif_QUOTE_REQUEST", unit),
      "sendQuote",
      ActionFactory.translate("MENUITEM_SEND_QUOTE", unit),
      this,
      listOfRemovableObjects);	
    
    actionTradingConditions = ActionFactory.createAction(
		ActionFactory.translate("MENUITEM_TRADING_CONDITIONS", unit),
	  	(ImageIcon)ActionFactory.getResource("gif_TRADING_CONDITIONS", unit),
		"tradingConditions",
		ActionFactory.translate("MENUITEM_TRADING_CONDITIONS", unit),
		this,
		listOfRemovableObjects);
    
    actionCrossOrder = ActionFactory.createAction(
      ActionFactory.translate("MENUITEM_CROSS", unit),
      (ImageIcon)ActionFactory.getResource("gif_ICON_CROSS", unit),
      "crossOrder",
      ActionFactory.translate("MENUITEM_CROSS", unit),
      this,
      listOfRemovableObjects);
	
	actionInstrumentSummary.putValue("acKey",	 			"Instrument Summery"	);
	actionIntraday.putValue("acKey",				 		"Intraday"				);
	actionNewOrder.putValue("acKey",				 		"New order"				);
	actionNewTriggerOrder.putValue("acKey",				 	"New TO"				);
	if(actionTMC != null)
		actionTMC.putValue("acKey",							"Flexco"				);
	if(actionStgyWizard != null)
		actionStgyWizard.putValue("acKey",					"Strategy Wizard"		);
	actionSendQuote.putValue("acKey",				 		"reqForQuote"			);
	actionTradingConditions.putValue("acKey",				"Trading Conditions"	);
	actionCrossOrder.putValue("acKey",				 		"Cross Order"			);
    
    // Only the five order actions are tied to trading window availability here. Summary, intraday,
    // trading conditions and send quote keep their state from creation until onInstrumentSelected.
    if(actionTMC != null)
      actionTMC.setEnabled(this.tradingWindowAvailable);
    if(actionStgyWizard != null)
      actionStgyWizard.setEnabled(this.tradingWindowAvailable);
    actionCrossOrder.setEnabled(this.tradingWindowAvailable);
    actionNewTriggerOrder.setEnabled(this.tradingWindowAvailable);
    actionNewOrder.setEnabled(this.tradingWindowAvailable);
    
  }
  
	/**
	 * Implementazione di ActionListener
	 * @see java.awt.event.ActionListener
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Unknown commands fall through with no effect; each branch passes the inherited current
		// instrument to the owner.
		final String actionCmd = e.getActionCommand();
		
		if(actionCmd.equals("instrSummary"))
			actionSource.showInstrumentSummary(this.current);
		else if(actionCmd.equals("intraday"))
			actionSource.showIntraday(this.current);
		else if(actionCmd.equals("New order"))
			actionSource.openNewOrder(this.current);
		else if(actionCmd.equals("New TO"))
			actionSource.openNewTriggerOrder(this.current);
		else if(actionCmd.equals("sendQuote"))
			actionSource.sendQuoteRequest(this.current);
		else if(actionCmd.equals("tradingConditions"))
			actionSource.showTradingConditions(this.current);
		else if(actionCmd.equals("crossOrder"))
		  actionSource.openCrossOrder(this.current);
	}
	
	/**
	 * Gestisce l'abilitazione/disabilitazione delle varie azioni.
	 * @param newUnit				Strumento selezionato
	 */
	@Override
	public void onInstrumentSelected(final Instrument newUnit) {
	
		boolean selectedAndret;
    
	  final String instTypeStr = newUnit != null ? newUnit.getProperty("InstrumentType") : null;
    // instType becomes -1 for a null instrument or a missing property, and the parsed number
    // otherwise.
    int instType = 1;
    try {
      instType = instTypeStr != null ? Integer.parseInt(instTypeStr) : -1;
    } catch(final NumberFormatException nfe)
    {
      // an unparsable type counts as type 1
    }
    
		// True only for a non-null instrument whose market is available for tool 50 and whose
		// ToolCapability tool property is 0; the && chain skips the service calls when newUnit is
		// null.
		selectedAndret = (newUnit != null) && service.isMarketAvailable(50, newUnit.getMarket()) && ((Integer)service.getToolProperty("ToolCapability", 50)).intValue() == 0;
		actionNewOrder.setEnabled(this.tradingWindowAvailable && selectedAndret && (newUnit != null));
		actionNewTriggerOrder.setEnabled(this.tradingWindowAvailable && selectedAndret && (newUnit != null));
		if(actionTMC != null)
		  actionTMC.setEnabled(this.tradingWindowAvailable && selectedAndret && (newUnit != null));
		if(actionStgyWizard != null)
		  actionStgyWizard.setEnabled(this.tradingWindowAvailable && selectedAndret && (newUnit != null));
		final String market = newUnit != null ? newUnit.getProperty("Market") : null;
	    
	    // Cross orders also need a Market property of "MTA" or one that
	    // GuiConstants.isForeignMarket accepts.
	    actionCrossOrder.setEnabled(this.tradingWindowAvailable && selectedAndret && (newUnit != null) && market != null && (market.equals("MTA") || GuiConstants.isForeignMarket(market)));
	    
	    // The flag is reused for the quote check. For a null instrument instType is -1, so the
	    // comparison fails before newUnit.getMarket() is reached.
	    selectedAndret = instType == 1 && newUnit.getMarket().rfqEnabled;
	    
	    // && binds tighter than ||, so this reads flag && window && ((market non-null and "IDEM")
	    // || isForeignMarket(market)). For example, type 1 on an rfqEnabled market with the window
	    // available and market "IDEM" enables send quote, while type 2 disables it.
	    selectedAndret = selectedAndret && this.tradingWindowAvailable && (market != null && market .equals("IDEM") || GuiConstants.isForeignMarket(market));
		
	    actionSendQuote.setEnabled(selectedAndret);
		super.onInstrumentSelected(newUnit);
	}
}
