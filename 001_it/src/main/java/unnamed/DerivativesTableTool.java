/*
 * Swing table tool for derivatives prices. It builds a right-click popup of actions and routes
 * each chosen command to an abstract per-cell handler that a subclass implements. Each handler
 * gets the model row key and the column's internal name, both taken from the table selection. The
 * tool also manages order-book panels shown inside a table row, and child windows
 * (request-for-quote and ticker history) kept in a map by window id until they are released or the
 * tool is destroyed. `initialize` must run before any popup, action or child window is used,
 * because the map, actions and menu are created there. Feed callbacks pass their Swing work to the
 * event dispatch thread.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.RequestQuoteToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.ToolFrameRequest;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public abstract class DerivativesTableTool extends OptionsDataComponent implements ToolFrameRequest, TickerHistoryListener, PropertyChangeListener
{
 /**
  * Static, so a value read from resources in any instance's `initialize` applies to every
  * instance. It is passed to each ticker history frame.
  */
 public static boolean SHOW_INSTRUMENT_SELECTOR = true;

 protected ListenerAction actionBookInRow;
 protected ListenerAction actionSendQuote;
 protected ListenerAction actionIntraday;
 protected ListenerAction actionTMC;

 protected JPopupMenu popup;

 /**
  * Tracks the row whose order book is shown inside the table. It is null until
  * `attachBookListeners` runs, and popup labels, `saveState` and `propertyChange` check or use it.
  */
 protected BookTracker books = null;

 /**
  * Child tool frames keyed by their "WND_ID" property. It is created in `initialize` and set to
  * null in `destroy`, so opening a frame before `initialize` or after `destroy` throws a
  * NullPointerException.
  */
 Map toolFrames;

 /**
  * Expiry date formats read from resources in the constructor. Locale.UK fixes the language used
  * for month and day names whatever the default locale is.
  */
 protected SimpleDateFormat sdfIn,sdfOut,sdfSvr;

 protected ListenerAction actionNewTriggerOrder;
 protected ListenerAction actionNewBuyTriggerOrder;
 protected ListenerAction actionNewSellTriggerOrder;

 protected it.brilevik.gatemarket.util.ListenerAction actionCrossOrder;

 private it.brilevik.gatemarket.util.ListenerAction actionNewOrder;
 private it.brilevik.gatemarket.util.ListenerAction actionNewBuyOrder;
 private it.brilevik.gatemarket.util.ListenerAction actionNewSellOrder;

 protected it.brilevik.gatemarket.util.ListenerAction actionDictionary;

 protected ListenerAction actionInstrumentSummary;
 protected ListenerAction actionBook;
 protected ListenerAction actionPrivBook;
 protected ListenerAction actionTradingConditions;

 private ListenerAction actionStgyWizard;

    public DerivativesTableTool(String resourceID, SessionChannel channel, ToolIdentifier id, PriceQuotationPanel panel)
 {
  super(resourceID,channel,id, panel);

  // Each pattern comes from a resource keyed by tool id. A missing resource gives a null pattern,
  // which makes the SimpleDateFormat constructor throw.
  this.sdfIn= new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_IN",id),Locale.UK);
  this.sdfOut=new SimpleDateFormat((String)ActionFactory.getResource("EXPIRE_DATE_FORMAT_OUT",id),Locale.UK);
  this.sdfSvr=new SimpleDateFormat((String)ActionFactory.getResource("EXPIRE_DATE_FORMAT_SVR",id),Locale.UK);
 }

 @Override
 public boolean accepts(MarketEntry e, SortableNamedDate o)
 {
  return super.accepts(e,o);
 }

 @Override
 public void initialize(TableDescriptor desc)
 {
  super.initialize(desc);
  // A missing resource keeps the current static value; a present one replaces it with
  // `Boolean.parseBoolean`, so any text other than "true" (case ignored) turns the selector off.
  String showSelector= (String)ActionFactory.getResource("SHOW_INSTRUMENT_SELECTOR",unit);
  if(showSelector!=null)
   DerivativesTableTool.SHOW_INSTRUMENT_SELECTOR= Boolean.parseBoolean(showSelector);
  // Synchronized because it is filled and emptied from separate callbacks: frame creation,
  // `releaseWindow` and `destroy`.
  toolFrames=Collections.synchronizedMap(new HashMap());
  // Actions must exist before `buildPopupMenu` reads them; the reverse order would add menu items
  // around null actions.
  initActions();
  buildPopupMenu();
 }

 private void initActions()
 {
    // Each command string given here (for example "dictionary", "bookInRow") is the action command
    // that `actionPerformed` compares against. Renaming one side alone leaves the menu item doing
    // nothing, or sends it to the superclass.
    actionDictionary= ActionFactory.createAction(ActionFactory.translate("DICTIONARY",unit),Constants.DICTIONARY_MARK,"dictionary",ActionFactory.translate("DICTIONARY",unit),this,listOfRemovableObjects);
  actionBookInRow= ActionFactory.createAction(
    ActionFactory.translate("SHOW_BOOK_IN_ROW",unit),
    (Icon)ActionFactory.getResource("gif_BOOK",unit),
    "bookInRow", this, listOfRemovableObjects );
  actionSendQuote= ActionFactory.createAction(
    ActionFactory.translate("QUOTE_REQUEST",unit),
    (Icon)ActionFactory.getResource("gif_QUOTE_REQUEST",unit),
    "sendQuote", this, listOfRemovableObjects );
  actionIntraday = ActionFactory.createAction(
    ActionFactory.translate("INTRADAY",unit),
    (Icon)ActionFactory.getResource("gif_HISTORY_TICKER",unit),
    "intraday", this, listOfRemovableObjects );
  actionInstrumentSummary = ActionFactory.createAction(
    ActionFactory.translate("INSTRUMENT_SUMMARY",unit),
    (Icon)ActionFactory.getResource("gif_INSTRUMENT_SUMMARY",unit),
    "instrumentSummary", this, listOfRemovableObjects );
  actionBook= ActionFactory.createAction(
    ActionFactory.translate("BOOK",unit),
    (Icon)ActionFactory.getResource("gif_BOOK",unit),
    "book", this, listOfRemovableObjects );
  actionPrivBook = ActionFactory.createAction(
    ActionFactory.translate("PRIV_BOOK",unit),
    (Icon)ActionFactory.getResource("gif_PRIV_BOOK",unit),
    "privBook", this, listOfRemovableObjects );
  actionTradingConditions = ActionFactory.createAction(
    ActionFactory.translate("TRADING_CONDITIONS",unit),
    (Icon)ActionFactory.getResource("gif_TRADING_CONDITIONS",unit),
    "tradingConditions", this, listOfRemovableObjects );

  // Actions forwarded to the ones of the price quotation component
  try
  {
   // These two actions copy the name and command key of root-pane actions on the price quotation
   // component. Their events go to an `ActionForwarderAlt` built around that action rather than to
   // this class's `actionPerformed`. If the lookup throws, the stack trace is printed and the
   // field stays null; `buildPopupMenu` checks for that.
   Action part1= _priceQuotationDataComponent.getRootPaneAction("Flexco");
   actionTMC=ActionFactory.createAction(
     (String)part1.getValue("Name"),
     (Icon)ActionFactory.getResource("gif_ICON_NEW_TMC_ORDER",unit),
     (String)part1.getValue("ActionCommandKey"),
     new ActionForwarderAlt(this,part1),
     listOfRemovableObjects
   );
  }
  catch(Exception e)
  {
    e.printStackTrace();
  }

  try
  {
   Action part1= _priceQuotationDataComponent.getRootPaneAction("Strategy Wizard");
   actionStgyWizard= ActionFactory.createAction(
     (String)part1.getValue("Name"),
     (Icon)ActionFactory.getResource("gif_ICON_STRATEGY_WIZARD",unit),
     (String)part1.getValue("ActionCommandKey"),
     new ActionForwarderAlt(this,part1),
     listOfRemovableObjects
   );
  }catch(Exception ex){ex.printStackTrace();}

  actionCrossOrder = ActionFactory.createAction(ActionFactory.translate("MENUITEM_CROSS",unit),
                                                (Icon) ActionFactory.getResource("gif_ICON_CROSS",unit),
                                                "Cross Order", this, listOfRemovableObjects);

  actionNewTriggerOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_TRIGGER_ORDER",unit),
                                                     (Icon) ActionFactory.getResource("gif_ICON_NEW_TRIGGER_ORDER",unit),
                                                     "New TO", this, listOfRemovableObjects);

  actionNewBuyTriggerOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_TRIGGER_BUY_ORDER",unit),
                                                                 (Icon) ActionFactory.getResource("gif_ICON_NEW_TRIGGER_BUY_ORDER",unit),
                                                                 "Buy TO", this, listOfRemovableObjects);

  actionNewSellTriggerOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_TRIGGER_SELL_ORDER",unit),
                                                                  (Icon) ActionFactory.getResource("gif_ICON_NEW_TRIGGER_SELL_ORDER",unit),
                                                                  "Sell TO", this, listOfRemovableObjects);
  actionNewOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_ORDER",unit),
                                                       (Icon) ActionFactory.getResource("gif_ICON_NEW_ORDER",unit),
                                                       "New order", this, listOfRemovableObjects);

  actionNewBuyOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_BUY_ORDER",unit),
                                                           (Icon) ActionFactory.getResource("gif_ICON_NEW_BUY_ORDER",unit),
                                                           "Buy", this, listOfRemovableObjects);

  actionNewSellOrder = ActionFactory.createAction(ActionFactory.translate("TXT_NEW_SELL_ORDER",unit),
                                                            (Icon) ActionFactory.getResource("gif_ICON_NEW_SELL_ORDER",unit),
                                                            "Sell", this, listOfRemovableObjects);
 }

 /**
  * Menu groups, in order: dictionary, book in row, fetch windows (summary, intraday, book, private
  * book, trading conditions), order entry, quote request. Items flagged true lose any keyboard
  * accelerator.
  */
 private void buildPopupMenu()
 {
  popup= new JPopupMenu();

  //dictionary
  popup.add(createMenuItem("Dictionary",actionDictionary,true));
  popup.addSeparator();

  //book
  popup.add(createMenuItem("Book",actionBookInRow,true));
  popup.addSeparator();

  //fetching
  popup.add(createMenuItem("Instrument Summery",actionInstrumentSummary,true));
  popup.add(createMenuItem("Intraday",actionIntraday,true));
  popup.add(createMenuItem("Book",actionBook,true));
  popup.add(createMenuItem("privBook",actionPrivBook,true));
  popup.add(createMenuItem("Trading Conditions",actionTradingConditions,true));
  popup.addSeparator();

  //order
  popup.add(createMenuItem("New order",actionNewOrder,false));
  popup.add(createMenuItem("Cross Order",actionCrossOrder,false));
  popup.add(createMenuItem("New TO",actionNewTriggerOrder,false));
  // Added only when the forwarded action was created in `initActions`.
  if(actionTMC!=null)
   popup.add(createMenuItem("Flexco",actionTMC,false));
  if(actionStgyWizard!=null)
   popup.add(createMenuItem("Strategy Wizard",actionStgyWizard,false));
  popup.addSeparator();

  //quote
  popup.add(createMenuItem("sendQuote",actionSendQuote,false));
 }

 /**
  * `getJMenuItem` first sets the accelerator from `KeyBindings` for `name`. A true `bookFeature`
  * clears it again, so only the order and quote items keep a keystroke.
  */
 private JMenuItem createMenuItem(String name, ListenerAction a, boolean bookFeature)
 {
  JMenuItem mi= createRemovableMenuItem(name, a);
  if(bookFeature)mi.setAccelerator(null);
  return mi;
 }

 /**
  * The listener binding is stored in `listOfRemovableObjects` next to the action registrations, so
  * everything can be undone together when the tool is torn down.
  */
 private JMenuItem createRemovableMenuItem(String name, ListenerAction a)
 {
  JMenuItem removableItem= getJMenuItem(name, a);
  listOfRemovableObjects.add(ListenerBinding.bind(removableItem,a.getListener()));
  return removableItem;
 }

    /**
     * Wraps the action in an `ActionMenuItem` and looks up its accelerator by `key`. Because the
     * menu names are used as keys, renaming a menu entry changes which keystroke it gets.
     */
    public JMenuItem getJMenuItem(String key,Action a)
 {
  ActionMenuItem item = new ActionMenuItem(a);
  setMenuItemAccelerator(key,item);
  return item;
 }

 protected void setMenuItemAccelerator(String key, JMenuItem menuItem)
 {
  menuItem.setAccelerator(KeyBindings.getKeyStroke(key));
 }

 /**
  * Each branch reads the selected view row and column, converts the row to a model key (so sorting
  * or filtering does not change which instrument is meant), and resolves the column's internal
  * name. Nothing happens when no row or column is selected. A null internal name is logged to
  * stderr and the handler is skipped. Commands that match no branch go to the superclass. Example:
  * "Buy TO" on view row 3 becomes `onNewTriggerOrder(key of row 3, column name, "Buy TO", e)`.
  */
 @Override
 public void actionPerformed(ActionEvent e)
 {
  String cmd= e.getActionCommand();
  // Needs only a selected row, because the book is shown for the whole row.
  if( cmd.equals( "bookInRow" ))
  {
   int row= table.getSelectedRow();
   if(row!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    onBookInRow(rowKey);
   }
  }
  else if( cmd.equals( "sendQuote" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
    System.err.println("DerivativesDataComponent::sendQuote: table.getColumnInternalName("+col+")==null"
    );return;}
    onSendQuote(rowKey,name);
   }
  }
  else if( cmd.equals( "intraday" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
    System.err.println("DerivativesDataComponent::intraday: table.getColumnInternalName("+col+")==null"
    );return;}
    onIntraday(rowKey,name);
   }
  }
  else if( cmd.equals( "instrumentSummary" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::intraday: table.getColumnInternalName("+col+")==null");
     return;}
    onInstrumentSummary(rowKey,name);
   }
  }
  else if( cmd.equals( "book" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::intraday: table.getColumnInternalName("+col+")==null");
     return;}
    onBook(rowKey,name);
   }
  }
  else if( cmd.equals( "privBook" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::intraday: table.getColumnInternalName("+col+")==null");
     return;}
    onPrivBook(rowKey,name);
   }
  }
  else if( cmd.equals( "tradingConditions" ))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::intraday: table.getColumnInternalName("+col+")==null");
     return;}
    onTradingConditions(rowKey,name);
   }
  }
  else if(cmd.equals("New TO") || cmd.equals("Buy TO") || cmd.equals("Sell TO"))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::trigger: table.getColumnInternalName("+col+")==null");
     return;}
    onNewTriggerOrder(rowKey,name,cmd,e);
   }
  }
  else if(cmd.equals("Cross Order"))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::cross order: table.getColumnInternalName("+col+")==null");
     return;}
    onCrossOrder(rowKey,name,e);
   }
  }
  else if(cmd.equals("New order") || cmd.equals("Buy") || cmd.equals("Sell"))
  {
   int row= table.getSelectedRow();
   int col= table.getSelectedColumn();

   if(row!=-1 && col!=-1)
   {
    Object rowKey= table.getRowController().convertRowViewToRowKey(row);
    String name= table.getColumnInternalName(col);
    if(name==null){
     System.err.println("DerivativesDataComponent::trigger: table.getColumnInternalName("+col+")==null");
     return;}
    onNewOrder(rowKey,name, cmd, e);
   }
  }
  else if(cmd.equals("dictionary")) {

       int row= table.getSelectedRow();
       int col= table.getSelectedColumn();

       if(row!=-1 && col!=-1)
      {
       Object rowKey= table.getRowController().convertRowViewToRowKey(row);
       String name= table.getColumnInternalName(col);
       if(name==null){
        System.err.println("DerivativesDataComponent::trigger: table.getColumnInternalName("+col+")==null");return;}
       onDictionary( rowKey, name, cmd, e );
      }

    }
  else super.actionPerformed(e);
 }

//abstract methods

 protected abstract void onDictionary(Object rowKey,String name,String cmd,ActionEvent e);

 /**
  * Subclass handlers. Each receives the model row key and the column's internal name of the
  * selected cell, already checked to be non-null by `actionPerformed`.
  */
 protected abstract void onNewOrder(Object rowKey, String name, String cmd, ActionEvent e);

 protected abstract void onCrossOrder(Object rowKey,String name,ActionEvent e);

 protected abstract void onNewTriggerOrder(Object rowKey,String name,String cmd, ActionEvent e);

 protected abstract void onIntraday(Object rowKey,String name);

 protected abstract void onInstrumentSummary(Object rowKey,String name);

 protected abstract void onBook(Object rowKey,String name);

 protected abstract void onPrivBook(Object rowKey,String name);

 protected abstract void onTradingConditions(Object rowKey,String name);

 protected abstract void onSendQuote(Object rowKey,String name);

 /**
  * Called from the popup action with a selected row, and from `restoreState` with the saved book
  * key.
  */
 protected abstract void onBookInRow(Object rowKey);

 @Override
 protected Map createView(int ordinal,String tableInternalName,Properties p,String rowsFilter,
 ToolIdentifier id,MarketEntry mEntry,SortableNamedDate expireDate)
 {
  return super.createView(ordinal,tableInternalName,p,rowsFilter,id,mEntry,expireDate );
 }

 @Override
 protected void applyStatusStyle(Object rowKey,Properties newData,String[] names)
 {
  // Reads the status from the "9524" property of the incoming row data. A missing property counts
  // as not "N", so the row gets the inactive colours.
  String newStatus= newData.getProperty("9524");
  // status "N" clears the inactive colours, any other status sets them
  boolean normalStatus= (newStatus!=null && newStatus.equals("N"));
  for(int i=0; i<names.length;++i)
  {
   // Passing null for the colour key removes any cell colour set earlier, so a row that returns to
   // "N" loses its inactive look.
   table.setBackground(rowKey,names[i],normalStatus?null:"Table.InactiveStatusCellBackground");
   table.setForeground(rowKey,names[i],normalStatus?null:"Table.InactiveStatusCellForeground");
  }
 }

 /**
  * Posts a "CROSS_ORDER" broker message carrying the instrument's id, market and sub-market
  * properties on the event bus, and logs first only if INFO logging is on.
  */
 protected void requestCrossOrder(Instrument instr)
 {
  if(listener.isLog(Level.INFO))
   listener.log(Level.INFO,"new cross order instr <"+instr+">");

  BrokerMessage msg= new BrokerMessage("CROSS_ORDER");
  msg.put("InstrumentID", instr.getProperty("InstrumentID"));
  msg.put("Market", instr.getProperty("Market"));
  msg.put("SubMarketEx", instr.getProperty("SubMarketEx"));
  EventBus.post(msg);
 }

//POPUP//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
 @Override
 public void mouseReleased(MouseEvent ev)
 {
  // The popup opens on a popup trigger or a right button's release (the trigger is the press on
  // Linux). Every other release goes to the superclass.
  if (ev.isPopupTrigger() || ev.getButton() == MouseEvent.BUTTON3)
   showPopup(ev);
  else super.mouseReleased(ev);
 }

 /**
  * Clicks outside any cell (row or column -1) open no menu.
  */
 protected void showPopup(MouseEvent ev)
 {
  GTable t= (GTable)ev.getSource();
  boolean quoteMode= t instanceof QuotationTable;
  Point r= ev.getPoint();
  int row= t.rowAtPoint(r);
  int col= t.columnAtPoint(r);
  if (row == -1 || col == -1)
   return;

  // Selects the clicked cell unless it is already part of the selection. This keeps a multi-cell
  // selection intact and lets the selection-based handlers in `actionPerformed` act on the clicked
  // cell.
  if(!t.isCellSelected(row,col))
  {
   t.getSelectionModel().setSelectionInterval(row, row);
   t.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
  }
  // In a quotation table with a book shown, the book's row is also selected in the main table when
  // it is visible (view index 0 or above) and not yet selected.
  if(quoteMode && books!=null)
  {
   Object rowKey= books.getSelectedKey();
   int index= table.getRowController().convertRowKeyToRowView(rowKey);
   if(index>=0 && !table.isRowSelected(index))
   table.getSelectionModel().setSelectionInterval(index, index);
  }

  Object rowKey= t.getRowController().convertRowViewToRowKey(row);
  String f= table.getColumnInternalName(col);

  // Enabled states are worked out for the clicked cell's instrument before the menu is shown.
  updateActionStates(rowKey,f);

  // Label of the book-in-row item
  actionBookInRow.putValue("Name",
   books!=null && books.getSelectedKey().equals(rowKey) || quoteMode?
     ActionFactory.translate("HIDE_BOOK_IN_ROW",unit)
     :
     ActionFactory.translate("SHOW_BOOK_IN_ROW",unit)
   );

  popup.show(t,ev.getX(),ev.getY());
 }

 /**
  * Reads the instrument from the row's "instr" column. Without an instrument or market, the
  * private book, book, summary and trading conditions actions are disabled. Private book also
  * needs a market supported by `GuiConstants` and tool and market availability for 4080. The
  * summary group needs availability for 10. All remaining popup actions are always enabled.
  */
 protected void updateActionStates(Object rowKey,String field)
 {
  // Abilito e disabilito le azioni
  Instrument instr= (Instrument)model.getValueAt(rowKey,"instr");
  Market mkt= instr!=null?instr.getMarket():null;

  boolean allowStatusFeature= mkt!=null &&
   service.isToolAvailable(4080) && service.isMarketAvailable(4080,mkt);

  actionPrivBook.setEnabled(mkt!=null
   && GuiConstants.isSupportedMarket(mkt.marketName) && allowStatusFeature);

  boolean instrumentSummary=  mkt!=null && service.isToolAvailable(10) && service.isMarketAvailable(10, mkt);

  actionTradingConditions.setEnabled(instrumentSummary);
  actionBook.setEnabled(instrumentSummary);
  actionInstrumentSummary.setEnabled(instrumentSummary);

  actionSendQuote.setEnabled(true);
  actionIntraday.setEnabled(true);
  actionCrossOrder.setEnabled(true);
  actionNewTriggerOrder.setEnabled(true);
  actionNewBuyTriggerOrder.setEnabled(true);
  actionNewSellTriggerOrder.setEnabled(true);
 }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

 @Override
 public Map saveState()
 {
  // Adds the tracked book's row key under "book" so `restoreState` can reopen that book.
  Map m= super.saveState();
  if(books!=null)
   m.put("book",books.getSelectedKey());
  return m;
 }

 @Override
 public void restoreState(Map m)
 {
  // The superclass state is restored first so the table rows exist before the saved book row is
  // looked up.
  super.restoreState(m);
  Object key=m.get("book");
  if(key!=null)
  {
   table.getRowController().convertRowKeyToRowView(key);
   // Reopens the book on the saved row through the subclass handler. Nothing is reopened when no
   // "book" entry was saved.
   onBookInRow(key);
  }
 }

//BOOK//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
 @Override
 public void propertyChange(PropertyChangeEvent ev)
 {
  // Reacts only to "bookrows" events, which book panels send because `attachBookListeners`
  // registers this tool for them. The source must be an `OrderBookPanel`, or the cast throws. The
  // rows are recalculated from the component's price source and the current tracker.
  if(ev.getPropertyName().equals("bookrows"))
  {
   OrderBookPanel book= (OrderBookPanel)ev.getSource();
   QuotationHelper.updateBookRows(book,((ToolComponent)getComponent()).getPriceSource(),books);
  }
 }

    /**
     * Replaces the tracker with a new one for `rowKey` and registers it for the grid's font,
     * colour and sort settings so later user changes reach the panels. Each panel is wired for
     * "bookrows" events and mouse clicks, then reset. Next the grid's colour properties are copied
     * onto every panel, and the grid font is applied after the default book font. `init` runs
     * last, once colours and font are in place.
     */
    protected void attachBookListeners(Object rowKey,GTable gridTable,OrderBookPanel... panelsToLink)
    {
        books=new BookTracker(rowKey,gridTable,panelsToLink);

        gridTable.addUserSettingsListener("Font",books);
        gridTable.addUserSettingsListener("Foreground",books);
        gridTable.addUserSettingsListener("Background",books);
        gridTable.addUserSettingsListener("Sort",books);

        gridTable.getParent().getBackground();
        for (OrderBookPanel book : books.getBookPanels()) {
            book.addListener("bookrows", this);
            OrderBookPanel.setFont(book, QuotationHelper.createBookFont());
            OrderBookPanel.addMouseListener(book, this);
            OrderBookPanel.resetTable(book);
        }

        // Sync up...
        for (Object o : gridTable.getViewSettings().getColorProperties().entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            for (OrderBookPanel panel : books.getBookPanels()) {
                OrderBookPanel.setColorProperty((String) entry.getKey(), (Color) entry.getValue(), panel);
            }
        }

        for (OrderBookPanel book : books.getBookPanels()) {
            OrderBookPanel.setFont(book, gridTable.getFont());
            book.init();
        }
    }

 /**
  * Undoes `attachBookListeners` for the current tracker, so `books` must not be null. Pending
  * panel data is sent before the panels are removed from the table and destroyed. If the tracked
  * row is still visible, its height is returned to the table's default row height. The `books`
  * field itself is left set.
  */
 protected void detachBookListeners(GTable table)
 {
  table.removeUserSettingsListener("Font",books);
  table.removeUserSettingsListener("Foreground",books);
  table.removeUserSettingsListener("Background",books);
  table.removeUserSettingsListener("Sort",books);

  table.getColumnModel().removeColumnModelListener(BookColumnListeners.create(books));

  for (OrderBookPanel book : books.getBookPanels()) {
   OrderBookPanel.removeMouseListener(book, this);
  }
  for (OrderBookPanel book : books.getBookPanels()) {
   book.sendPendingInfos();
  }

  for (OrderBookPanel book : books.getBookPanels()) {
   OrderBookPanel.removeComponents(book, table);
  }
  for (OrderBookPanel book : books.getBookPanels()) {
   book.destroy();
  }

  BookColumnListeners.dispose(books);

  int idx= table.getRowController().convertRowKeyToRowView(books.getSelectedKey());
  if(idx!=-1)
   QuotationHelper.updateRowHeight(table,
                                  idx,
                                  table.getRowHeight(idx),
                                  table.getRowHeight(),
                                  System.currentTimeMillis(),
                                  null);
 }

//FEED-IN///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
 protected void showMessage(KeyedTableModel model,Object key,String t)
 {
  // Shows a dialog only when the cell holds an `ErrorValue`; any other value is ignored. The busy
  // state is cleared first so the component does not stay busy behind the error. The pane's
  // property changes go to an `OptionPaneValueListener` for this tool.
  Object o=model.getValueAt(key,t);
  if(o instanceof ErrorValue)
  {
   JFrame activeFrame= (JFrame)SwingUtilities.getWindowAncestor(table);
   QuotationHelper.setBusy(component,false);

   MessageDialog md= ToolFrame.getMessagePane(activeFrame,
    false,(((ErrorValue)o).getTitle()),
    (((ErrorValue)o).getMessage()),
    JOptionPane.ERROR_MESSAGE,
    JOptionPane.DEFAULT_OPTION
   );
   JOptionPane pane=md.getOptionPane();
   pane.addPropertyChangeListener(new OptionPaneValueListener(this));
   md.setVisible(true);
  }
 }

 protected abstract String getInstrumentLabel(Instrument instr);

 /**
  * `i` is the row's current view index: -1 adds `rowData` as a new row, and any other value
  * updates the existing row under `key`. A `TableException` is logged at SEVERE and printed, not
  * rethrown.
  */
 protected void updateRow(int i,Map rowData,String key)
 {
  try {
      if(i==-1)
       model.addRow(rowData);
      else
       model.update(key,rowData);
     }
  catch (TableException e)
  {
   listener.log(Level.SEVERE,"Error in feed data <" + key + "> not exist");
   e.printStackTrace();
  }
 }

 protected void showRequestQuote(Instrument instrument)
 {
  // The frame is created and registered in `toolFrames` before it is known whether the instrument
  // was accepted.
  RequestQuoteToolFrame requestQuoteFrame= createRequestQuoteFrame();
  boolean isInitialized= requestQuoteFrame.applyInstrument(instrument);
  if(isInitialized)
  {
   // Places the frame up and to the left of the mouse pointer without going past the tool window's
   // top-left corner. Example: pointer (400,300), window at (100,50) gives (max(100,125),
   // max(50,220)) = (125,220). Pointer (200,100) gives (100,50).
   Point saved= MouseInfo.getPointerInfo().getLocation();
   Point loc= ToolFrame.getWindowBounds().getLocation();
   int
    x= Math.max(loc.x,saved.x-275),
    y= Math.max(loc.y,saved.y-80);

   requestQuoteFrame.setLocation(x,y);
   requestQuoteFrame.setVisible(true);
  }
  else new Exception();
 }

 /**
  * Registering under "WND_ID" lets `onSubmitNotify` find this frame as the parent for a failure
  * message, lets `releaseWindow` drop it, and lets `destroy` dispose it. The frame calls back
  * through `submitQuote` via `setToolFrameRequest`.
  */
 private RequestQuoteToolFrame createRequestQuoteFrame()
 {
  RequestQuoteToolFrame requestQuoteFrame= new RequestQuoteToolFrame();
  requestQuoteFrame.setIcon((ImageIcon)ActionFactory.getResource("gif_QUOTE_REQUEST",unit));
  requestQuoteFrame.setTitle(ActionFactory.translate("QUOTE_REQUEST",unit));
  requestQuoteFrame.setToolID(((PriceQuotationListener)listener).getToolID());
  requestQuoteFrame.init(((PriceQuotationListener)listener).getToolFrameListener(),unit,null);
  String wndId= requestQuoteFrame.getToolIdentifier().getProperty("WND_ID");
  toolFrames.put(wndId,requestQuoteFrame);
  requestQuoteFrame.setToolFrameRequest(this);
  return requestQuoteFrame;
 }

//FEED-IN/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
 @Override
 public void onInquireData(InquireMessageData msg)
 {
  // The superclass handles the message on the calling thread; table updates for intraday data run
  // later on the event dispatch thread, as Swing requires.
  super.onMessage(msg);
  SwingUtilities.invokeLater(new IntradayDataDispatcher(this,msg));
 }

 @Override
 public void onInquireNotify(InquireMessageNotify msg)
 {
  super.onIntradayData(msg);
  String cn= msg.getClassName();
  // Only the two intraday class names update the ticker history; the superclass still sees every
  // notify.
  if(cn.equals("Inquire.CS.IntradayData") || cn.equals("Inquire.CS.IntradayDataEx"))
   SwingUtilities.invokeLater(new TickerHistoryUpdater(this,msg));
 }

 @Override
 public void onSubmitNotify(SubmitMessageNotify msg)
 {
  super.onQuoteRequestReply(msg);
  String cn= msg.getClassName();
  if(cn.equals("RequestForQuote"))
  {
   // The request id from the reply's "OBJ_ID" is released for both success and failure replies. A
   // non-numeric "OBJ_ID" makes `parseInt` throw before the release.
   String replyText= msg.getSpecification();
   ToolIdentifier id= msg.getUnit();
   int trainNr= Integer.parseInt(id.getProperty("OBJ_ID"));
   IdRegistry.release(id.getToolId(),trainNr);
   if(!msg.isResult())
   {
    String wndId= id.getProperty("WND_ID");
    JFrame parent=(JFrame)toolFrames.get(wndId);
    // Falls back to this tool's own window when the requesting frame has been released or
    // disposed.
    if(parent==null || ((ToolFrame)parent).isDisposed())
     parent=(JFrame)SwingUtilities.getWindowAncestor(getComponent());
    String title=ActionFactory.translate("QUOTE_REQUEST_FAILED",unit);
    int messageId= JOptionPane.WARNING_MESSAGE;
    StringBuilder sb=new StringBuilder();
    sb.append(replyText);
    ToolFrame.getMessagePane(parent,
      false,title,sb.toString(),
     messageId,JOptionPane.DEFAULT_OPTION
     ).setVisible(true);
   }
  }
 }

 @Override
 public void destroy()
 {
  // Disposes every child frame still registered, then empties and nulls the map before the
  // superclass teardown. Nothing may open a child frame after this.
  for (ToolFrame frame : (Collection<ToolFrame>) toolFrames.values())
   frame.callDispose();
  toolFrames.clear();
  toolFrames=null;
  super.destroy();
 }

 /**
  * Requests a book for the instrument on the event bus only when tool 10 and the instrument's
  * market are available. A null instrument does nothing.
  */
 protected void openInstrument(Instrument instr)
 {
  if(instr==null)return;
  Market mkt= instr.getMarket();
  boolean enableRealTimeTrades= service.isMarketAvailable(10, mkt)
   && service.isToolAvailable(10);

  if(enableRealTimeTrades)
  {
   EventBus.requestBook(
    instr.getProperty("InstrumentID"),
    instr.getProperty("InstrumentDS"),
    instr.getProperty("VisibleCode"),
    instr.getProperty("Market"),
    "",null
   );
  }
 }

 /**
  * Unlike the other requests, this puts the `Instrument` object itself under "INSTRUMENT_ID", not
  * its id string. It uses the same availability check on 10.
  */
 protected void requestInstrumentSummary(Instrument instr)
 {
  if(instr==null)
   return;

  Market mkt= instr.getMarket();
  boolean enableRealTimeTrades= service.isMarketAvailable(10, mkt)
   && service.isToolAvailable(10);

  if(enableRealTimeTrades)
  {
   BrokerMessage msg= new BrokerMessage("INSTRUMENT_SUMMARY_REQUEST");
   msg.put("INSTRUMENT_ID", instr);
   EventBus.post(msg);
  }
 }

 protected void requestTradingConditions(Instrument instr)
 {
  if(instr==null)
   return;

  Market mkt= instr.getMarket();
  boolean enableRealTimeTrades= service.isMarketAvailable(10, mkt)
   && service.isToolAvailable(10);

  if(enableRealTimeTrades)
  {
   BrokerMessage msg= new BrokerMessage("TRADING_CONDITIONS_REQUEST");
   msg.put("INSTRUMENT_ID", instr);
   EventBus.post(msg);
  }
 }

 /**
  * Gated on tool and market availability for 4080, the same check that enables the private book
  * action in `updateActionStates`.
  */
 protected void requestOboBook(Instrument instr)
 {
  if(instr==null)
   return;

  Market mkt= instr.getMarket();
  boolean enableOborder= service.isMarketAvailable(4080, mkt) && service.isToolAvailable(4080);

  if(enableOborder)
  {
   BrokerMessage msg= new BrokerMessage("OBO_BOOK");
   msg.put("InstrumentID", instr.getProperty("InstrumentID"));
   msg.put("Market", instr.getProperty("Market"));
   EventBus.post(msg);
  }
 }

 protected void showTickerHistory(Instrument instrument)
 {
  // Opens a new 600x470 ticker history window centred on screen and registered in `toolFrames`.
  // The window is attached to this tool as its listener, with the static selector flag and with
  // saving disabled. The instrument is selected before the window is shown.
  TickerHistoryToolFrame frame= new TickerHistoryToolFrame();
  frame.setIcon((ImageIcon)ActionFactory.getResource("gif_HISTORY_TICKER",unit));
  frame.setTitle(ActionFactory.translate("INTRADAY",unit));
  frame.setType("TickerHistory");
  frame.init(((PriceQuotationListener)listener).getToolFrameListener(),unit,null);
  frame.attach(this, ((PriceQuotationListener)listener).getToolID(), DerivativesTableTool.SHOW_INSTRUMENT_SELECTOR);
  frame.setSaveEnabled(false);
  String wndId= frame.getToolIdentifier().getProperty("WND_ID");
  toolFrames.put(wndId,frame);

  frame.setSize(600,470);frame.setInCenterOfScreen();
  frame.selectInstrument(instrument);

  frame.setInCenterOfScreen();
  frame.setVisible(true);
 }
 @Override
 public void onFrameReady(TickerHistoryToolFrame frame){}

 @Override
 public void releaseWindow(String windowId){toolFrames.remove(windowId);}

 @Override
 public void submitQuote(SubmitMessage submitRequest)
 {
  // Both callbacks pass the frame's request to the listener with this tool as the sender.
  listener.send(this, submitRequest);
 }

 @Override
 public void onSelectionChanged(InquireMessage priceInfoRow)
 {
  listener.send(this, priceInfoRow);
 }
}
