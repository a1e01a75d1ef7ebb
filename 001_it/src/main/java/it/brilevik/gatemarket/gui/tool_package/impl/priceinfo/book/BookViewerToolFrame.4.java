package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewInfo;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.ClassSubscription;
import unnamed.ColorPropertyBroadcaster;
import unnamed.CheckableItems;
import unnamed.DataComponent;
import unnamed.DataListener;
import unnamed.DefinitionSink;
import unnamed.BrokerListener2;
import unnamed.BrokerMessage;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.FormatUserSettingsListener;
import unnamed.InstrumentResolver;
import unnamed.LevelBookTable;
import unnamed.MessageBus;
import unnamed.OrderEntryController2;
import unnamed.OrderListener;
import unnamed.OrderSizeQuery;
import unnamed.Persistable;
import unnamed.PriceValue;
import unnamed.SessionChannel;
import unnamed.TransportEvent;
import unnamed.UnitDelivery2;

public class BookViewerToolFrame extends OptionListenerToolFrame implements Persistable, BrokerListener2, BsbTableData, DefinitionSink, ItemChangeListener, PricePreviewListener, BookViewerListener,  ItemListener, OrderListener, BsbListener, SessionChannel {

  String instrumentID;
  String market;
  private String extraInfoValue;
  private Map extraInfo;
	
  Map mapOfBooksTab;
  Lock bookDataLock;
  List listOfUnsubscribe;
  Map mapOfSubscribeStatus;
  Runnable unsubscribeThingsToDo;
  DataSourceTable bookToolFramesListener;
  int toolID;
	
  GTable tableBookInfo;
	


  protected MessageDialog dialog;
  ColorPropertyBroadcaster foregroundColorUserSettingsListener;
  ColorPropertyBroadcaster backgroundColorUserSettingsListener;
  FontTableRegistry fontUserSettingsListener;
  BookSettingsListener bsSettingsListener;
  Instrument selectedInstrument;
	
  Map mapOfBookSubscriptions;

  private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;
  private static String PRCNFO_INSTR;
  List listOfTabListeners;
  Map mapOfDataComponent;
	
  public OrderEntryController2 gOrderPanelController;
  public javax.swing.JMenuItem menuTMC;
  public javax.swing.JMenuItem menuCrossOrder;
  public javax.swing.JMenuItem menuTradeReport;
  public javax.swing.JMenuItem menuChart;

  public Instrument lastInstrument;
  CheckableItems dataRepository;
  private javax.swing.JCheckBoxMenuItem menuItemClassicView;
  private javax.swing.JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
  private boolean tradeReportingAvailable;
  private boolean tradingWindowAvailable;
  javax.swing.JMenuItem menuPricePreview;
  GTable lastSelectedBookTable = null;
	
  FormatUserSettingsListener formatUserSettingsListener;
  String subMarketEx;
  private javax.swing.JCheckBoxMenuItem menuItemGraphicEnhancemenet;
  ColumnPackingListener autoFitUserSettingsListener;
  private javax.swing.JMenuItem menuStgyWizard;
	
  /**
   * Opens a price preview only when exactly one column is selected. The first selected row
   * supplies the key. A bid or ask column gives that side's price and size. The Price column gives
   * only a price and leaves the size null.
   */
  final void showPricePreview() {
    if (lastSelectedBookTable != null) {
	int[] cols = lastSelectedBookTable.getSelectedColumns();
	int[] rows = lastSelectedBookTable.getSelectedRows();
	if (cols.length == 1) {
	  int col = cols[0];
	  String colName = lastSelectedBookTable.getColumnInternalName(col);
	  int row = rows[0];
	  Object id = lastSelectedBookTable.getRowController().convertRowViewToRowKey(row);
	  String price = null;
	  java.lang.Boolean isBid = BookTableFormatter.isBidColumn(colName);
	  if (isBid != null) {
	    price = BookTableFormatter.getSidePrice(lastSelectedBookTable, id, isBid);
	  }
	  else {
	    // In this branch isBid is null, so the size stays null below.
	    if (colName.equals("Price")) {
	      price = BookTableFormatter.formatPrice(
	      ((PriceValue)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id,"Price")));
	    }
	  }
	  String size = null;
	  if (isBid != null) {
	    if (isBid.booleanValue()) {
		size = (String)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id, "BidSize");
	    }
	    else {
		size = (String)((KeyedTableModel)lastSelectedBookTable.getModel()).getValueAt(id, "AskSize");
	    }
	  }

	  PricePreviewInfo pricePreviewInfo = new PricePreviewInfo(selectedInstrument, extraInfo, price, size);
	  PricePreviewDataComponent comp = PricePreviewDataComponent.create("PricePreview", this, this.getToolIdentifier(), toolID, pricePreviewInfo);
	  // The component is registered under its id so that handleDataComponentRequest can find it
	  // later. removeDataComponent drops it again.
	  mapOfDataComponent.put(comp.getComponentId(), comp);

	}
    }
  }
	
  private void onGraphicEnhancementChanged(java.awt.event.ItemEvent itemEvent) {
    boolean visible = itemEvent.getStateChange() == itemEvent.SELECTED;
    menuItemGraphicEnhancemenet.setIcon(visible? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_GRAPHIC_ENH_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_GRAPHIC_ENH_OFF"));
      // The old value is passed as the inverse of the new one so the property change always fires.
      this.firePropertyChange("graphicEnhancementVisible", !visible, visible);
  }

  final void onWorkingSizeColumnChanged(java.awt.event.ItemEvent itemEvent) {
    synchronized(bookDataLock) {
	boolean toshow = itemEvent.getStateChange() == itemEvent.SELECTED;
	menuItemShowWorkingSizeColumn.setIcon(toshow? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_SHOW_WRK_SIZE_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_SHOW_WRK_SIZE_OFF"));
	//working size visible or not
	Iterator i = mapOfBooksTab.values().iterator();
	while (i.hasNext()) {
	  BookTab bookTab = (BookTab)i.next();		
	  this.showSizeColumns(bookTab, toshow);
	}
    }
  }

  /**
   * For each tab this switches the price columns, reapplies the size columns, and re-sorts. It
   * then clears the table and refills it from the cached book values, because the classic and
   * single-price layouts are filled differently.
   */
  final void onClassicViewChanged(java.awt.event.ItemEvent itemEvent) {
    synchronized(bookDataLock) {
	boolean toshow = itemEvent.getStateChange() == itemEvent.SELECTED;
	menuItemClassicView.setIcon(toshow? 
	  (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_CLASSIC_VIEW_ON")
	  : (javax.swing.ImageIcon)ResourceLoader.getProperty(this.getToolIdentifier().getResourceName(), "gif_CLASSIC_VIEW_OFF"));
	Iterator i = mapOfBooksTab.values().iterator();
	while (i.hasNext()) {
	  BookTab bookTab = (BookTab)i.next();		
	  final GTable gt = bookTab.getTable();
	  setPriceColumnsVisible(gt, toshow);
	  // The size columns follow the working-size menu state, not this event.
	  this.showSizeColumns(bookTab, isWorkingSizeColumnSelected());
	  sortColumnsByDescriptor(gt);
	  ((LevelBookTable)gt).reset();
	  List bookValues = bookTab.getBookValues();
	  BookTableFormatter.fillBook((LevelBookTable)gt, bookValues, bookTab.getLevels(), toshow, bookTab.getBookType(), BookTableFormatter.getPriceFormat(selectedInstrument), false, isAggregatedMode());
	  this.applyClassicView(gt, toshow);
	}
    }
  }

  // classic view shows separate bid and ask price columns instead of a single price column
  private static void setPriceColumnsVisible(GTable gt, boolean toshow) {
    gt.show("Price", !toshow);
    gt.show("BidPrice", toshow);
    gt.show("AskPrice", toshow);
  }

  private void updateMenuStates(boolean showPanel, String fixedMarket) {
    // Trading-window capability requires a selected instrument, permission 50 on its market, and
    // capability value 0.
    boolean isTWCapability = selectedInstrument != null && service.isPermitted(
    50, selectedInstrument.getMarketKey()) && ((java.lang.Integer)service.getCapability("ToolCapability",
    50)).intValue() == 0;
    boolean tmcAllowed = (tradingWindowAvailable
    && isTWCapability
    && selectedInstrument != null 
    && (selectedInstrument.getProperty("Market").equals("MTA") || 
    GuiConstants.isStrategyMarket(selectedInstrument.getProperty("Market")) || 
    GuiConstants.isCrossOrderMarket(selectedInstrument.getProperty("Market"))));
    menuCrossOrder.setEnabled(showPanel
	  && tradingWindowAvailable
	  &&  (fixedMarket != null && !fixedMarket.equals("MMF"))
	  && tmcAllowed);

    boolean  tradeReportAllowed = (selectedInstrument != null && service.isPermitted(300, selectedInstrument.getMarketKey()));

    menuTradeReport.setEnabled(showPanel && tradeReportingAvailable && (fixedMarket != null && !fixedMarket.equals("MMF"))
    && tradeReportAllowed);
    menuChart.setEnabled(showPanel && (fixedMarket != null && !fixedMarket.equals("MMF")) && service.hasTool(4000));
    menuPricePreview.setEnabled(showPanel && service.isPermitted(toolFrameListener.getToolID(), service.getMarketKey("MMF")) && fixedMarket != null && fixedMarket.equals("MMF") && this.lastSelectedBookTable != null);
	
    // The strategy menus depend on the fixed market passed in, not on the selected instrument's
    // market.
    boolean stgyEnabled = tradingWindowAvailable && isTWCapability && GuiConstants.isStrategyMarket(fixedMarket);
    if (menuTMC != null) {
	menuTMC.setEnabled(stgyEnabled);
    }
    if (menuStgyWizard != null) {
	menuStgyWizard.setEnabled(stgyEnabled);
    }
  }

  final void refreshOrderPanel() {
    this.gOrderPanelController.reloadLayout();
  }

  final void openTradeReport() {
    BrokerMessage tradeReport = new BrokerMessage("Trade Report");
    tradeReport.put("InstrumentID", getInstrumentID());
    // Without a selected instrument, the market is sent as "market | subMarket".
    if (selectedInstrument != null) {
	tradeReport.put("Market", selectedInstrument.getMarketKey().toString());
    }
    else {
	tradeReport.put("Market", getMarket()+" | "+ getSubMarketEx());
    }
    MessageBus.publish(tradeReport);
  }
	
  private void onCloseHook() {
  }
  private void onFocusHook() {
  }
	
  public void instrumentChanged(Instrument instrument) {		
  }

  private void checkInstrumentConsistency(Instrument instr) {
    // Nothing is shown while no instrument is selected. A matching instrument clears any earlier
    // warning.
    if (selectedInstrument != null) {
	if (!selectedInstrument.equals(instr)) {
	  setStatusBarText(PRCNFO_WARNING_DATA_INST_INCONSISTENT, java.awt.Color.RED, 1);
	}
	else {
	  setStatusBarText("");
	}
    }
  }
  @Override
  public void instrumentDataUpdated(Instrument instrument, Map m) {
  }
	
  @Override
  public void onInstrumentsSelected(Instrument[] instrument, Map pricePreviewData) {
    // Only the first selected instrument is used; the rest of the array is ignored. An empty array
    // throws before the null check.
    int idx = 0;
    Instrument instr = instrument[idx];
    if(instr == null)
	return;
    // A selection is acted on only while the frame waits for one. Otherwise the instrument is just
    // remembered in lastInstrument.
    if (isWaitStateActive()) {
	this.lastInstrument = null;
	setWaitState(false);
	if (dialog != null){
	  dialog.setVisible(false);
	  dialog.dispose();
	  dialog = null;				
	}
	String newMarket = instr.getProperty("Market");
	String newVisibleCode = instr.getProperty("VisibleCode");
	String extraInfoEx = null;
	boolean extraInfoExists = pricePreviewData != null;
	if (extraInfoExists) {
	  StringBuffer errBuff = new StringBuffer();
	  // The resolver reports into errBuff. Its text becomes the extra-info key compared against
	  // the current one below.
	  boolean resolved = InstrumentResolver.resolve(instr, pricePreviewData, errBuff);
	  extraInfoEx = errBuff.toString();
	  if (!resolved) {
	    showMessage(PRCNFO_INSTR+" '"
	    +newMarket + " - " + newVisibleCode+"' cannot be subscribed. " + "Ambiguous instrument selected", 2);
	    // The listener is attached to the dialog that showMessage has just created. The binding is
	    // kept in listOfTabListeners so it can be released with the frame's other listeners.
	    InquireNotify inq = new InquireNotify(this);
	    dialog.getOptionPane().addPropertyChangeListener(inq);
	    listOfTabListeners.add(ListenerBinding.create(dialog.getOptionPane(), inq));
	    return;
	  }
	}

	String newInstrId = instr.getProperty("InstrumentID");
	String newISIN = instr.getProperty("ISIN");
	// This is set before the subscription check, so it is updated even when the instrument stays
	// the same and no resubscription happens.
	selectedInstrument = instr;

	String currInstrId = getInstrumentID();	
	long currInstrIdValue;
	if (currInstrId != null) {
	  try {
	    currInstrIdValue = java.lang.Long.valueOf(currInstrId).longValue();
	  }
	  catch (NumberFormatException nfe) {
	    currInstrIdValue = (long)-1;
	  }
	}
	else {
	  currInstrIdValue = (long)-1;
	}
	// Unlike the current id, the new id is not guarded, so a non-numeric or missing InstrumentID
	// throws NumberFormatException here.
	long newInstrIdValue = java.lang.Long.valueOf(newInstrId).longValue();
	String currMarket = getMarket();
	String currExtraInfo = getExtraInfoValue();
	
	if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
	  log(java.util.logging.Level.INFO, "book instrument selected "
	  + "[currentInstrId=<"+newInstrId
	  +"> newVisibleCode=<"+newVisibleCode
	  +"> newISIN=<"+newISIN
	  +"> newMarket=<"+newMarket
	  +">]");
	}

	// Resubscribe when the numeric instrument id, the market, or the resolved extra info differs
	// from the current one. For example, current id "00123" and new id "123" both parse to 123, so
	// the id alone does not force a resubscription. A current id that is null or not numeric
	// becomes -1, so any real new id counts as a change.
	final boolean mustBeSubscribed = (currInstrIdValue != newInstrIdValue)
                                      || !newMarket.equals(currMarket)
                                      || (extraInfoExists && !extraInfoEx.equals(currExtraInfo));
        // A cash instrument with an available data repository is always resubscribed, even when
        // nothing else changed.
        boolean isCash = instr.isCash() && dataRepository != null && dataRepository.isAvailable();
        // Nothing changed, so the frame goes back into wait state and keeps its current
        // subscription.
        if (!mustBeSubscribed && !isCash) {
	      setWaitState(true);
	}
	else {
	      setStatusBarText("new instrument selected");
	      this.resubscribe(newInstrId, newMarket, pricePreviewData);
	}
	
    }
    else {
	this.lastInstrument = instr;	
    }
	
  }

  /**
   * Queries own order sizes for side "0" (bid) and "1" (ask). Entry 0 of each result holds
   * price-to-working-size data. Entries 1 and 2 hold the remaining and executed size, and a null
   * counts as 0.0. Errors are printed and the info table is left unchanged.
   */
  private void updateOwnOrderSizes() {
    try {
	KeyedTableModel ktm = (KeyedTableModel)this.tableBookInfo.getModel();
	Map values = new java.util.HashMap();
	Object[] actualBidSeller = OrderSizeQuery.query(market, getInstrumentID(), "0", this);
	double ownRemainingSize = 0.0;
	double ownExecutedSize = 0.0;
	resetPriceVsWrkSize(true, (Map)actualBidSeller[0]);
	if (actualBidSeller[1] != null) {
	  ownRemainingSize = ((Double)actualBidSeller[1]).doubleValue();
	}
	if (actualBidSeller[2] != null) {
	  ownExecutedSize = ((Double)actualBidSeller[2]).doubleValue();
	}
	values.put("OwnBidRemSize", String.valueOf(ownRemainingSize));
	values.put("OwnBidExeSize", String.valueOf(ownExecutedSize));

	Object[] actualAskSeller = OrderSizeQuery.query(market, getInstrumentID(), "1", this);
	ownRemainingSize = 0.0;
	ownExecutedSize = 0.0;
	resetPriceVsWrkSize(false, (Map)actualAskSeller[0]);
	if (actualAskSeller[1] != null) {
	  ownRemainingSize = ((Double)actualAskSeller[1]).doubleValue();
	}
	if (actualAskSeller[2] != null) {
	  ownExecutedSize = ((Double)actualAskSeller[2]).doubleValue();
	}
	values.put("OwnAskRemSize", String.valueOf(ownRemainingSize));
	values.put("OwnAskExeSize", String.valueOf(ownExecutedSize));
	updateInfoTable(values, (KeyedTableModel)this.tableBookInfo.getModel(), true);
    }
    catch (Exception ex) {
	ex.printStackTrace();
    }
  }

  private void updateTitles(Instrument instr) {
    if (instr != null) {
	setTitleForInstrument(instr);
	String prefix = instr.getDisplayText(null);
	this.setTitlePrefix(prefix);
	this.setTitleSuffix("");
    }
  }

  private void setTitleForInstrument(Instrument instr) {
    if (instr != null && instr.isIndicative()) {
	setTitle(ToolInstance.getI18NString(this.getToolIdentifier(), "INDICATIVE_BOOKS_TITLE"));
    }
    else {
	setTitle(ToolInstance.getI18NString(this.getToolIdentifier(), "BOOKS_TITLE"));
    }
  }

  public String getInstrumentID() {
    return instrumentID;
  }

  public String getSubMarketEx() {
    return subMarketEx;
  }
	
  public String getMarket() {
    return market;
  }
  public String getExtraInfoValue() {
    return extraInfoValue;
  }
  public Map getExtraInfo() {
    return extraInfo;
  }

  /**
   * Unsubscribe requests are collected first and sent only after every tab has been released. Book
   * tabs go first, then standalone subscriptions. Each OBJ_ID is recorded in listOfUnsubscribe so
   * later status callbacks for it can be recognised.
   */
  public void unsubscribeAll() {
    synchronized(bookDataLock) {
	// With no tabs, any deferred unsubscribe action runs once and is then cleared, so it never
	// runs twice.
	if (!mapOfBooksTab.isEmpty()) {
	  Iterator i = mapOfBooksTab.values().iterator();
	  List vectorToSend = new ArrayList();
	  while (i.hasNext()) {	
	    BookTab bookTab = (BookTab)i.next();
	    bookTab.release();	
	    // Each table is removed from every settings broadcaster, so none of them keeps a reference
	    // to a released table.
	    this.autoFitUserSettingsListener.removeTable(bookTab.getTable());
	    this.fontUserSettingsListener.removeTable(bookTab.getTable());
	    this.foregroundColorUserSettingsListener.removeTable(bookTab.getTable());
	    this.backgroundColorUserSettingsListener.removeTable(bookTab.getTable());
	    this.bsSettingsListener.removeTable(bookTab.getTable());
	    this.formatUserSettingsListener.removeTable(bookTab.getTable());
			
	    UnitDelivery2 uss = bookTab.getSubscription();
	    ToolIdentifier ww = uss.toolIdentifier;
	    listOfUnsubscribe.add(ww.getProperty("OBJ_ID"));
	    if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
		log(java.util.logging.Level.INFO, "book unsubscribe <"+uss+'>');
	    }
	    vectorToSend.add(uss);
	    // This builds a copy carrying the tab's own object id. The copy and the server key are not
	    // used further in this method.
	    ToolIdentifier to = ww.copy();
	    ServerKey ss = bookTab.getSubscription().delivery;
	    String objID = bookTab.getObjectId();
	    to.setProperty("OBJ_ID", objID);			
	    // A tab is removed from the status list for its object id. The entry itself is dropped
	    // once no tab is left, so the map does not collect empty lists.
	    List infoOfUnsubscribe = (List)mapOfSubscribeStatus.get(objID);
	    if (infoOfUnsubscribe != null) {
		infoOfUnsubscribe.remove(bookTab);
		if (infoOfUnsubscribe.size() == 0) {
		  mapOfSubscribeStatus.remove(objID);
		  infoOfUnsubscribe = null;
		}
	    }
	  }
	  i = mapOfBookSubscriptions.values().iterator();
	  while (i.hasNext()) {	
	    SubscriptionEntry sy = (SubscriptionEntry)i.next();
	    UnitDelivery2 m = sy.messageInfo;
	    vectorToSend.add(m);
	    listOfUnsubscribe.add(m.toolIdentifier.getProperty("OBJ_ID"));
	  }
	  i = vectorToSend.iterator();
	  while (i.hasNext()) {	
	    UnitDelivery2 uss = (UnitDelivery2)i.next();
	    if (AppLogger.isLoggable("Price Info", java.util.logging.Level.INFO)) {
		log(java.util.logging.Level.INFO, "book unsubscribe <"+uss+'>');
	    }
	    bookToolFramesListener.unsubscribe(uss);
	  }
	  vectorToSend.clear();
	  vectorToSend = null;
	}
	else if (unsubscribeThingsToDo != null) {
	  unsubscribeThingsToDo.run();
	  unsubscribeThingsToDo = null;
	}
    }
  }

  @Override
  public void onSubscriptionStatusChanged(ToolIdentifier ss, java.lang.String subStatus){
    // A status is looked up first by book tab, then by standalone subscription, under the same
    // OBJ_ID. An unknown id is silently ignored.
    BookTab whichTab = (BookTab)mapOfBooksTab.get(ss.getProperty("OBJ_ID"));
    RowStatusListener statusListener = null;
    if (whichTab == null) {
	SubscriptionEntry sy = (SubscriptionEntry)mapOfBookSubscriptions.get(ss.getProperty("OBJ_ID"));
	if (sy != null) {
	  statusListener = sy.subscriptionStatusMonitor;
	}
    }
    else {
	statusListener = whichTab.getStatusMonitor();
    }

    if (statusListener != null){
	String subclass = ss.getProperty("SubscriptionClass");
	ClassSubscription classesSubs = null;
	Iterator subclsIt = null;
	if (subclass != null) {
	  classesSubs = bookToolFramesListener.getClassSubscription(getMarket(), subclass);
	}
	if (classesSubs != null) {
	  subclsIt = classesSubs.getSubscribedClasses();
	}

	// On CONNECTION_UP, the reset runs before the status changes. The reset only acts while the
	// monitor still reports DOWN or STALE, so calling it after setStatus would skip it.
	if (subStatus.equals("CONNECTION_UP")) {
	  resetBookValues(whichTab, statusListener, ss);
	  statusListener.setStatus(InfoUtilities.STATUS_UP, subclsIt);
	}
	else if (subStatus.equals("CONNECTION_WARNING")){
	  statusListener.setStatus(InfoUtilities.STATUS_WARNING, subclsIt);
	}
	else {
	  statusListener.setStatus(InfoUtilities.STATUS_DOWN, subclsIt);			
	}
    }		
	
  }

  /**
   * When a tab recovers from a DOWN or STALE state, every cell of its cached rows is blanked. An
   * empty book is drawn and the cache is then cleared, so no stale prices stay on screen.
   * Exceptions are printed and swallowed.
   */
  private void resetBookValues(BookTab whichTab, RowStatusListener statusListener, ToolIdentifier ss) {
    try {
	if (whichTab != null) {
	  int status = statusListener.getStatus(null, null);
	  if (status == InfoUtilities.STATUS_DOWN
	        || status == InfoUtilities.STATUS_STALE) {
	    List bookValues = whichTab.getBookValues();
	    if (!bookValues.isEmpty()) {
		//reset rows values
		for (Iterator it = bookValues.iterator(); it.hasNext();) {
		  DataSourceInfo curr = (DataSourceInfo)it.next();
		  for (Iterator it2 = curr.getData().entrySet().iterator(); it2.hasNext();) {
		    Map.Entry entry = (Map.Entry)it2.next();
		    entry.setValue("");
		  }
		}	
		//draw an empty book
		updateBookTab(ss, bookValues, false);	
		// This clears the tab's own list, because getBookValues hands out the list that the tab
		// holds.
		bookValues.clear();
		bookValues = null;
	    }
	  }
	}
    }
    catch (Exception ex) {
	ex.printStackTrace();
    }
  }
	
	
  @Override
  public void onLinkStatusChanged(TransportEvent transportEvent) {
    // Only LNK_DOWN locks the status bar. Every other link status unlocks it, and the transport
    // message is shown either way.
    if ("LNK_DOWN".equals(transportEvent.getStatus())) {
	this.setStatusBarLocked(true,transportEvent.getMessage());
    }
    else {
	this.setStatusBarLocked(false, transportEvent.getMessage());
    }
  }

  @Override
  public void onDataRefreshed() {
  }
	
  @Override
  public boolean handleDataComponentRequest(DataListener dataListener) {
    java.lang.String uniqueDataComponentID = dataListener.getRequest().getProperty("DTCMP");
    DataComponent dataComponent = (DataComponent)mapOfDataComponent.get(uniqueDataComponentID);
    if (dataComponent != null) {
	dataListener.setDataComponent(dataComponent);
    }
    // Returns true only when a component was registered under the requested DTCMP id.
    return dataComponent != null;
  }
	
  @Override
  public void removeDataComponent(DataComponent dataComponent) {
    mapOfDataComponent.remove(dataComponent.getComponentId());
  }

  public void onSubscriptionChange(ToolIdentifier toolIdentifier, boolean b, java.lang.String tableName) {
  }
}
