/*
 * Keeps a bulletin-board book table in step with server book feeds and with a separate
 * orders-management table. initialize builds the book model and sends one book subscription per
 * market. Subscribe acknowledgements count down to a startup callback. Broker, feed, status and
 * inquire callbacks are handed to runnables through SwingUtilities.invokeLater, so their work runs
 * on the Swing event thread. processDataFeed turns each book notification into a row whose level
 * cells hold orders, and records in mapOfOrders which book cell each order id fills. tableChanged
 * and the orders table's "updateEnd" event use that map to refresh those cells, and each refresh
 * is wrapped in "initUpdate"/"updateEnd" events for this class's own listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.StartupListener;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.DescriptionPair;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.TableModelEventDispatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import javax.swing.event.TableModelListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;

public class BulletinBoardOrdersFeed extends DataComponent implements BrokerListener, PropertyChangeListener, TableModelListener
{

    /**
     * Only allocates empty collections and subscribes this object to the "updateInstrument" topic;
     * the book model exists only once initialize has run.
     */
    public BulletinBoardOrdersFeed(String name, StartupListener startupListener, ToolIdentifier ic)
    {
        super(name, startupListener, ic);
        mapOfOrders = new HashMap();
        status = new HashSet();
        propertyChanges = new PropertyChangeSupport(this);
        setOfDelayedFeedData = new ArrayList();
        EventBus.subscribe("updateInstrument", this);
    }

    @Override
    public void brokerMessage(BrokerMessage message)
    {
        // Only defers the message to the event dispatch thread; the runnable gets both this
        // component and the message.
        SwingUtilities.invokeLater(new BrokerMessageRunnable(this, message));
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChanges.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        propertyChanges.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChanges.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        propertyChanges.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public SessionChannel getListener()
    {
        return listener;
    }

    /**
     * The view is read-only but not a copy, so callers see later changes to status.
     */
    public Set getStatusSet()
    {
        return Collections.unmodifiableSet(status);
    }

    public int getToolID()
    {
        return toolID;
    }

    /**
     * Must run before any feed arrives, because the book model is created here before
     * loadOrdersBook sends the subscriptions whose replies write into it.
     */
    public void initialize(int toolID, BbGroupSettings bbGroupSettings)
    {
        this.toolID = toolID;
        this.bbGroupSettings = bbGroupSettings;
        ordersBookTableModel = createOrdersBookModel();
        loadOrdersBook();
    }

    /**
     * counter holds the number of subscriptions still unacknowledged; onStartup fires when it is
     * set to zero. With three markets it starts at 3, and the third acknowledgement brings it to 0
     * and starts the tool. Extra acknowledgements push it below zero and fire nothing.
     */
    private void updateCounter(int newCounter)
    {
        counter = newCounter;
        if(counter == 0)
            ((StartupListener)listener).onStartup();
    }

    /**
     * When no markets come back, or the group id is negative, startup is signalled at once with a
     * zero counter; otherwise the counter equals the market count, and one acknowledgement per
     * market is awaited.
     */
    private void loadOrdersBook()
    {
        List ol = service.getMarkets(4090);
        if(ol == null || ol.isEmpty())
        {
            err = ToolInstance.getI18NString(unit, err);
            listener.log(Level.SEVERE, err);
            updateCounter(0);
        } else
        if(bbGroupSettings.bbgroup < 0)
        {
            err = ToolInstance.getI18NString(unit, "NO_GROUP_ID");
            listener.log(Level.SEVERE, err);
            updateCounter(0);
        } else
        {
            updateCounter(ol.size());
        }
        // An empty market list skips the loop, so no subscriptions are sent; its startup was
        // already signalled above.
        if(ol != null && bbGroupSettings.bbgroup >= 0)
        {
            // One book subscription per market
            for(Iterator iterator = ol.iterator(); iterator.hasNext();)
            {
Market m = (Market)iterator.next();
ToolIdentifier ic = unit.copy();
// bookSequence is static, so the suffix keeps rising across all instances, e.g. the first market
// gives "BBBook.MKT.0" and the next "BBBook.MKT.1".
ic.setProperty("OBJ_ID", (new StringBuilder()).append("BBBook.").append(m.marketName).append('.').append(bookSequence++).toString());
ic.setProperty("Market", m.marketName);
ic.setProperty("SubMarketEx", m.subMarketName);
ic.setProperty("BBGroupID", String.valueOf(bbGroupSettings.bbgroup));
// subRef travels with the subscription unit; handleStatus copies it into re-inquiries and
// processDataFeed stores it in each row's hidden subRef column.
ic.setProperty("subRef", m.toString());
StringBuilder subscribeReq = new StringBuilder();
Utils.appendField(subscribeReq, "Market", m.marketName);
Utils.appendField(subscribeReq, "SubMarketEx", m.subMarketName);
Utils.appendField(subscribeReq, "BBGroupID", Integer.valueOf(bbGroupSettings.bbgroup));
Utils.appendField(subscribeReq, "BusSnapshot", "N");
SubscribeMessage subMsg = new SubscribeMessage(ic, new String[] {
    "Subscribe.BB.Book", subscribeReq.toString(), String.valueOf(Constants.REQUEST_MODE)
})

;
subMsg.setDelivery(new Delivery("300", m.marketName, null));
// The acknowledgement for this message is expected to arrive in onSubscribeNotify, which counts
// down toward startup.
listener.send(this, subMsg);
}

}
}

/**
 * Stays null until bindTableModels has run.
 */
public List getFieldDescriptions()
{
return fieldDescriptions;
}

/**
 * Builds the column specs from the orders-management descriptor, plus two price columns that share
 * one formatter and a SequenceNumber column with another. It keeps the source's table for
 * loadOrder and listens for the source's "updateEnd" so tracked order cells are refreshed.
 */
public void bindTableModels(KeyedTableModel orderList, SubscribeMessage2 listFeed, OrdersManagementDataComponent source)
{
subscriberDataComponent = listFeed;
TableDescriptor tableDescriptor = BulletinBoardTool.ORDERS_MANAGEMENT_TABLE_DESCRIPTOR;
fieldDescriptions = new ArrayList();
for(Iterator iterator = tableDescriptor.getColumns().iterator(); iterator.hasNext();)
{
ColumnInfo colDescr = (ColumnInfo)iterator.next();
Format format = tableDescriptor.getFormat(colDescr.getKey());
fieldDescriptions.add(new ColumnSpec(colDescr.getKey(), colDescr.getEntry(), format));
}

fieldDescriptions.add(new ColumnSpec("BestBidPrice", "BestBidPrice", TypeRegistry.getInstance().getType(2, 19).getFormatter()));
fieldDescriptions.add(new ColumnSpec("BestAskPrice", "BestAskPrice", TypeRegistry.getInstance().getType(2, 19).getFormatter()));
fieldDescriptions.add(new ColumnSpec("SequenceNumber", "SequenceNumber", TypeRegistry.getInstance().getType(2, 18).getFormatter()));
ordersManagementTableModel = source.getTableModel();
source.addPropertyChangeListener("updateEnd", this);
}

/**
 * Rows are keyed by the "KEY" column, which processDataFeed fills with the instrument code. Fixed
 * columns come before scrollable ones. SN and subRef are hidden and used only for sequencing and
 * subscription reference.
 */
private KeyedTableModel createOrdersBookModel()
{
KeyedTableModel model = new TableModelEventDispatcher("KEY");
Utils.addColumns(BulletinBoardTool.FIXED_ORDERS_BOOK_TABLE_DESCRIPTOR.getColumns().iterator(), model);
Utils.addColumns(BulletinBoardTool.SCROLLABLE_ORDERS_BOOK_TABLE_DESCRIPTOR.getColumns().iterator(), model);
model.addColumn("KEY");
model.addHiddenColumn("SN");
model.addHiddenColumn("subRef");
return model;
}

public KeyedTableModel getOrdersBookTableModel()
{
return ordersBookTableModel;
}

@Override
public void onSubscribeData(SubscribeMessageData msg)
{
// The message fields are read on the calling thread, and only plain values are passed to the
// runnable.
String cmd = msg.getClassName();
String data = msg.getData();
ToolIdentifier ic = msg.getUnit();
SwingUtilities.invokeLater(new SubscribeDataRunnable(this, cmd, data, ic));
}

@Override
public void onSubscribeStatus(SubscribeMessageStatus msg)
{
SwingUtilities.invokeLater(new SubscribeStatusRunnable(this, msg));
}

/**
 * Parses the ';'-separated status text. A missing or non-numeric StatusId throws
 * NumberFormatException, which is caught, printed and logged, so nothing is resent.
 */
public void handleStatus(SubscribeMessageStatus msg)
{
Properties props = PropertyParser.parse(msg.getData(), ';');
listener.log(Level.CONFIG, (new StringBuilder()).append("status ").append(props).toString());
try
{
int statusId = Integer.parseInt(props.getProperty("StatusId"));
// For status ids 0 and 2 the book is reloaded; any other id is only logged.
if(statusId == 0 || statusId == 2)
{
// Invalidate the sequence numbers, then inquire the whole book again
try
{
// Every row, whatever its market, gets SN -1. Because the stale check drops only updates older
// than the stored SN, the next notification for each row is accepted whatever its sequence number.
for(int i = 0; i < ordersBookTableModel.getRowCount(); i++)
{
Object key = ordersBookTableModel.getRowKey(i);
ordersBookTableModel.setValueAt(Integer.valueOf(-1), key, "SN");
}

}
catch(TableException e)
{
e.printStackTrace();
}
ToolIdentifier ic = msg.getUnit();
// The inquiry reuses the market, sub-market, group and subRef of the subscription that reported
// the status.
ToolIdentifier inquireIc = unit.copy();
inquireIc.setProperty("Market", ic.getProperty("Market"));
inquireIc.setProperty("SubMarketEx", ic.getProperty("SubMarketEx"));
inquireIc.setProperty("BBGroupID", ic.getProperty("BBGroupID"));
inquireIc.setProperty("subRef", ic.getProperty("subRef"));
StringBuilder subscribeReq = new StringBuilder();
Utils.appendField(subscribeReq, "Market", ic.getProperty("Market"));
Utils.appendField(subscribeReq, "SubMarketEx", ic.getProperty("SubMarketEx"));
Utils.appendField(subscribeReq, "BBGroupID", ic.getProperty("BBGroupID"));
InquireMessage inquireMsg = new InquireMessage(inquireIc, new String[] {
"Inquire.BB.Book", subscribeReq.toString(), String.valueOf(Constants.REQUEST_MODE)
})

;
inquireMsg.setDelivery(new Delivery("300", ic.getProperty("Market"), null));
listener.send(this, inquireMsg);
}
}
catch(NumberFormatException e)
{
e.printStackTrace();
listener.log(Level.SEVERE, (new StringBuilder()).append("error ").append(e.getMessage()).toString());
}
}

@Override
public void onUnitStatusData(ToolIdentifierStatusData msg)
{
SwingUtilities.invokeLater(new ExecutionRunnable(this, msg));
}

final void processDataFeed(String cmd, String data, ToolIdentifier ic)
{
// Any class name other than "Notify.BB.Book" is ignored without logging.
if(!cmd.equals("Notify.BB.Book"))
return;
listener.log(Level.CONFIG, (new StringBuilder()).append("data feed <").append(data).append(">").toString());
Properties props = PropertyParser.parse(data, ';');
String instrCode = props.getProperty("InstrumentCode");
String market = props.getProperty("Market");
String subMarketEx = props.getProperty("SubMarketEx");
Instrument instr = InstrumentRegistry.getInstrumentInMarket(InstrumentRegistry.getMarket(market, subMarketEx), instrCode);
// An instrument not yet in the registry is not processed: the message is queued in
// setOfDelayedFeedData as a DelayedFeedRunnable, and no events fire.
if(instr == null)
{
DelayedFeedRunnable runnable = new DelayedFeedRunnable(this, cmd, data, ic);
setOfDelayedFeedData.add(runnable);
listener.log(Level.SEVERE, (new StringBuilder()).append("instr mkt <").append(market).append("> subMkt <").append(subMarketEx).append("> iCode <").append(instrCode).append("> is null").toString());
listener.log(Level.SEVERE, (new StringBuilder()).append("data <").append(data).append(">").toString());
listener.log(Level.SEVERE, "will be processed later");
return;
}
// "initUpdate" is fired before any model change; the stale-SN return below also fires the
// closing "updateEnd", so every start is paired.
propertyChanges.firePropertyChange("initUpdate", false, true);
// A missing SN or RowNum field throws NumberFormatException here, and it is not caught in this
// method.
Integer sequenceNumber = Integer.valueOf(props.getProperty("SN"));
int rowNum = Integer.parseInt(props.getProperty("RowNum"));
// -1 means the instrument has no row yet; later steps use this to choose between adding and
// updating the row.
int rowIndex = ordersBookTableModel.getRowByKey(instrCode);
if(rowIndex != -1)
{
Map oldRecord = ordersBookTableModel.getRow(rowIndex);
// Stale check example: a stored SN of 12 and a new SN of 10 compare greater than zero, so the
// update is dropped; a new SN of 12 or higher passes.
Integer oldSequenceNumber = oldRecord == null ? Integer.valueOf(-1) : (Integer)oldRecord.get("SN");
listener.log(Level.CONFIG, (new StringBuilder()).append("SN: current <").append(oldSequenceNumber).append("> new <").append(sequenceNumber).append(">").toString());
if(oldSequenceNumber != null && oldSequenceNumber.compareTo(sequenceNumber) > 0)
{
listener.log(Level.SEVERE, "current SN is greater than new");
propertyChanges.firePropertyChange("updateEnd", false, true);
return;
}
}
String status = props.getProperty("Status");
// Status "R" deletes the book row. Every leg derivative is unsubscribed and the description is
// cleared before the row goes.
if(status != null && status.equals("R"))
{
Map record = ordersBookTableModel.getRow(instrCode);
if(record != null)
{
BookDescription description = (BookDescription)record.get("Desc");
List legs = expandLegs(instr);
for(Iterator legIterator = legs.iterator(); legIterator.hasNext();)
{
Instrument leg = (Instrument)legIterator.next();
// Legs are looked up on the derivatives market
Instrument derivative = InstrumentRegistry.getInstrument("LSEG_DER", leg.getProperty("SubMarketEx"), leg.getProperty("InstrumentCode"));
if(derivative != null)
subscriberDataComponent.unsubscribe(derivative.getProperty("Market"), null, derivative.getProperty("InstrumentID"), description);
}

description.clear();
}
ordersBookTableModel.removeRow(instrCode);
} else
{
// A fresh row map is built on each notification; only the BookDescription is carried over from an
// existing row, so its leg subscriptions and flags persist.
Map row = new HashMap();
row.put("SN", sequenceNumber);
row.put("subRef", ic.getProperty("subRef"));
row.put("KEY", instrCode);
Object instrInfo = null;
BookDescription description;
if(rowIndex != -1)
{
description = (BookDescription)ordersBookTableModel.getValueAt(instrCode, "Desc");
} else
{
DescriptionPair descPair = Utils.buildInstrument(instr);
LegMap legsInfo = createLegMap(instr);
// A new description is built with the leg map from createLegMap, and it is bound to this row's
// "Desc" cell in the book model.
description = new BookDescription(instrCode, "Desc", ordersBookTableModel, legsInfo, ic);
description.put("Description", descPair.description);
description.put("Ratio", descPair.code);
description.put("Market", market);
description.put("SubMarketEx", subMarketEx);
description.put("InstrumentCode", instrCode);
description.put("InstrumentID", instr.getProperty("InstrumentID"));
}
// An empty, missing or "N" status clears all flags and "S" sets flag 0; any other value leaves the
// flags as they were.
if(status == null || status.length() == 0 || status.equals("N"))
description.getFlags().reset();
else
if(status != null && status.equals("S"))
description.getFlags().setFlag(0, true);
// The description's SequenceNumber holds the RowNum field, not SN; SN goes only to the hidden
// column.
description.put("SequenceNumber", String.valueOf(rowNum));
row.put("Desc", description);
// All 50 bid and 50 ask level keys are first put with null, so any level not named in this message
// is sent to the model as null.
for(int i = 1; i <= 50; i++)
{
String s = String.valueOf(i);
row.put((new StringBuilder()).append("Bid#").append(s).toString(), null);
row.put((new StringBuilder()).append("Ask#").append(s).toString(), null);
}

int maxBid = 0;
int maxAsk = 0;
Iterator iterator = props.entrySet().iterator();
do
{
if(!iterator.hasNext())
break;
java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
String column = (String)entry.getKey();
int index = column.indexOf(GuiConstants.LEVEL_SEPARATOR);
// Only keys containing the level separator are order cells. Each value becomes a pid with the
// "BB-T01-" prefix, and the text after the separator must parse as a level number, or
// NumberFormatException is thrown.
if(index != -1)
{
String pid = (new StringBuilder()).append("BB-T01-").append((String)entry.getValue()).toString();
ExtendedRow order = loadOrder(pid);
if(order != null)
row.put(column, order);
int levelNum = Integer.parseInt(column.substring(index + 1));
if(Utils.isBid(column))
{
if(levelNum > maxBid)
maxBid = levelNum;
} else
if(levelNum > maxAsk)
maxAsk = levelNum;
OrderKey key = new OrderKey(instrCode, column);
// The pid is tracked even when loadOrder found no order yet, so a later orders-table update can
// still fill this cell.
mapOfOrders.put(pid, key);
}
} while(true);
try
{
// A new row is added first and then each leg derivative is subscribed. A non-null snapshot
// returned by subscribe is applied at once through updateLeg. Existing rows are only updated.
if(rowIndex == -1)
{
List legs = expandLegs(instr);
ordersBookTableModel.addRow(row);
for(Iterator legIterator = legs.iterator(); legIterator.hasNext();)
{
Instrument leg = (Instrument)legIterator.next();
Instrument derivative = InstrumentRegistry.getInstrument("LSEG_DER", leg.getProperty("SubMarketEx"), leg.getProperty("InstrumentCode"));
if(derivative == null)
continue;
String ma = derivative.getProperty("Market");
String id = derivative.getProperty("InstrumentID");
Properties instrData = subscriberDataComponent.subscribe(ma, null, id, description);
if(instrData != null)
description.updateLeg(ma, id, true, "", instrData);
}

} else
{
ordersBookTableModel.update(instrCode, row);
}
}
catch(TableException e)
{
e.printStackTrace();
}
}
propertyChanges.firePropertyChange("updateEnd", false, true);
}

/**
 * For "{TM2_NSC}" products it reads NoLegs and the 1-based InstrumentCode#n, Ratio#n and Side#n
 * properties, e.g. NoLegs 2 reads InstrumentCode#1 and InstrumentCode#2. Legs are found on the
 * LSEG_DER market, and a side of "0" gives true.
 */
private static LegMap createLegMap(Instrument instr)
{
LegMap legsInfo = new LegMap();
if(instr.getProperty("Prod").equals("{TM2_NSC}"))
{
try
{
String m = "LSEG_DER";
String subMarketEx = instr.getProperty("SubMarketEx");
Market orderBookMarket = service.getMarketInfo(m, subMarketEx);
int legNum = Integer.parseInt(instr.getProperty("NoLegs"));
int i = 0;
// The loop stops at the first leg missing from the registry; incomplete is then set and the map is
// cleared. A NumberFormatException from NoLegs or a ratio is swallowed instead, leaving the legs
// found so far.
while(i < legNum && !legsInfo.incomplete)
{
Instrument leg = InstrumentRegistry.getInstrumentInMarket(orderBookMarket, instr.getProperty((new StringBuilder()).append("InstrumentCode#").append(i + 1).toString()));
if(leg != null)
{
String ratio = instr.getProperty((new StringBuilder()).append("Ratio#").append(i + 1).toString());
String side = instr.getProperty((new StringBuilder()).append("Side#").append(i + 1).toString());
String key = leg.getProperty("InstrumentID");
LegInfo info = new LegInfo(Integer.valueOf(ratio), side.equals("0"));
legsInfo.map.put(key, info);
} else
{
legsInfo.incomplete = true;
}
i++;
}
if(legsInfo.incomplete)
legsInfo.map.clear();
}
catch(NumberFormatException e) { }
} else
{
// Any other product gets one leg, found on LSEG_DER by its own code, with ratio 1 and flag true;
// if none is found, incomplete is set.
Instrument leg = InstrumentRegistry.getInstrumentByCode("LSEG_DER", instr.getProperty("InstrumentCode"));
if(leg != null)
{
legsInfo.map.put(leg.getProperty("InstrumentID"), new LegInfo(1, true));
} else
{
legsInfo.incomplete = true;
}
}
return legsInfo;
}

/**
 * Unlike createLegMap, spread legs are looked up in the instrument's own market. The result is
 * empty for "{TM2_NSI}" products, and for spreads with a missing leg or any "{TM2_NSI}" leg; other
 * single instruments return themselves.
 */
private List expandLegs(Instrument instr)
{
List list = new ArrayList();
String prod = instr.getProperty("Prod");
if(prod.equals("{TM2_NSC}"))
{
try
{
String m = instr.getProperty("Market");
String subMarketEx = instr.getProperty("SubMarketEx");
Market orderBookMarket = service.getMarketInfo(m, subMarketEx);
int legNum = Integer.parseInt(instr.getProperty("NoLegs"));
boolean ok = true;
int i = 0;
for(; i < legNum && ok; i++)
{
Instrument leg = InstrumentRegistry.getInstrumentInMarket(orderBookMarket, instr.getProperty((new StringBuilder()).append("InstrumentCode#").append(i + 1).toString()));
ok = leg != null;
if(ok)
{
String legProd = leg.getProperty("Prod");
// A "{TM2_NSI}" leg is still added, but ok becomes false, which ends the loop, and the list is
// then cleared.
ok = legProd != null && legProd.equals("{TM2_NSI}") ? false : true;
list.add(leg);
}
}

if(!ok)
list.clear();
}
catch(NumberFormatException e) { }
} else
if(!prod.equals("{TM2_NSI}"))
list.add(instr);
return list;
}

/**
 * Returns null, and logs, when the pid is not in the orders-management table; bindTableModels must
 * have run, since that table is only set there. Otherwise it copies the order row into an
 * ExtendedRow.
 */
private ExtendedRow loadOrder(String pid)
{
ExtendedRow currentOrder = null;
boolean orderListContainsRecord = ordersManagementTableModel.getRowByKey(pid) != -1;
if(!orderListContainsRecord)
listener.log(Level.SEVERE, (new StringBuilder()).append("pid <").append(pid).append("> not found in the orders list. the orders list may not received the order yet").toString());
if(orderListContainsRecord)
{
currentOrder = new ExtendedRow();
Map detailRecord = ordersManagementTableModel.getRow(pid);
listener.log(Level.CONFIG, (new StringBuilder()).append("pid <").append(pid).append("> -> ").append(detailRecord).toString());
String reserve = (String)detailRecord.get("Reserve");
currentOrder.putAll(detailRecord);
// Reserve mapping: empty, missing or "U" clears the flags, "C" sets flag 1 only, and "T" sets flag
// 0 only; any other value keeps the flags of a new ExtendedRow.
if(reserve == null || reserve.length() == 0 || reserve.equals("U"))
currentOrder.getFlags().reset();
else
if(reserve != null && reserve.equals("C"))
{
currentOrder.getFlags().setFlag(1, true);
currentOrder.getFlags().setFlag(0, false);
} else
if(reserve != null && reserve.equals("T"))
{
currentOrder.getFlags().setFlag(1, false);
currentOrder.getFlags().setFlag(0, true);
}
}
return currentOrder;
}

@Override
public void onServerEvent(ServerEvent msg)
{
}

@Override
public void onSubmitNotify(SubmitMessageNotify msg)
{
// Only customer-creation submissions are acknowledged, and only by a line on standard output.
if(msg.getClassName().equals(CustomerRegistry.SUBMIT_SYSTEM_CREATECUSTOMER))
System.out.println((new StringBuilder()).append("submit customer <").append(msg).append(">").toString());
}

@Override
public void onInquireData(InquireMessageData msg)
{
String cmd = msg.getClassName();
String data = msg.getData();
ToolIdentifier ic = msg.getUnit();
// Replies with chain 2 are dropped; all others are posted to the event thread.
boolean bookDeletion = msg.getChain() == 2L;
if(!bookDeletion)
SwingUtilities.invokeLater(new InquireDataRunnable(this, cmd, data, ic));
}

@Override
public void onSubscribeNotify(SubscribeMessageNotify msg)
{
// Each subscription acknowledgement lowers the counter by one, and reaching zero triggers startup.
updateCounter(counter - 1);
}

@Override
public void onUnsubscribeNotify(UnsubscribeMessageNotify msg)
{
}

@Override
public void propertyChange(PropertyChangeEvent evt)
{
// Reacts only to the orders table's "updateEnd". Every tracked order is reloaded, and the cells
// are grouped per book row so each row gets a single update.
if(evt.getPropertyName().equals("updateEnd"))
{
Map rows = new HashMap();
propertyChanges.firePropertyChange("initUpdate", false, true);
// It iterates a copy because cancelled orders are removed from mapOfOrders inside the loop, which
// would otherwise break the iterator.
for(Iterator iterator = (new HashMap(mapOfOrders)).entrySet().iterator(); iterator.hasNext();)
{
java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
String pid = (String)entry.getKey();
OrderKey key = (OrderKey)entry.getValue();
ExtendedRow o = loadOrder(pid);
// Orders not yet in the orders table are skipped and stay tracked for a later pass.
if(o != null)
{
Map cols = (Map)rows.get(key.rowKey);
if(cols == null)
{
cols = new HashMap();
rows.put(key.rowKey, cols);
}
// A "CA" order stops being tracked and its book cell is set to null.
if(!((String)o.get("Status")).equals("CA"))
{
cols.put(key.colKey, o);
} else
{
mapOfOrders.remove(pid);
cols.put(key.colKey, null);
}
}
}

for(Iterator iterator = rows.entrySet().iterator(); iterator.hasNext();)
{
java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
try
{
ordersBookTableModel.update(entry.getKey(), (Map)entry.getValue());
}
catch(TableException e)
{
e.printStackTrace();
}
}

propertyChanges.firePropertyChange("updateEnd", false, true);
}
}

@Override
public void tableChanged(TableModelEvent evt)
{
// Assumes every event is a GTableModelEvent; other event types would fail the cast.
System.out.println("tableChanged ");
GTableModelEvent orderListEvent = (GTableModelEvent)evt;
switch(orderListEvent.getType())
{
// For type -1 the listed pids are only dropped from mapOfOrders; their book cells are left
// unchanged.
case -1: 
for(Iterator iterator = orderListEvent.getRowKeys().iterator(); iterator.hasNext();)
{
Object pid = iterator.next();
mapOfOrders.remove(pid);
}

break;

// For types 0 and 1 each tracked pid is reloaded and written back on its own, each write wrapped
// in its own initUpdate/updateEnd pair; untracked pids and other event types are ignored.
case 0:
case 1:
for(Iterator iterator = orderListEvent.getRowKeys().iterator(); iterator.hasNext();)
{
String pid = (String)iterator.next();
OrderKey key = (OrderKey)mapOfOrders.get(pid);
if(key != null)
{
ExtendedRow o = loadOrder(pid);
if(o != null)
{
propertyChanges.firePropertyChange("initUpdate", false, true);
Map record = new HashMap();
if(!((String)o.get("Status")).equals("CA"))
{
record.put(key.colKey, o);
} else
{
mapOfOrders.remove(pid);
record.put(key.colKey, null);
}
try
{
ordersBookTableModel.update(key.rowKey, record);
}
catch(TableException e)
{
e.printStackTrace();
}
propertyChanges.firePropertyChange("updateEnd", false, true);
}
}
}

break;

default:
return;
}
}

private KeyedTableModel ordersManagementTableModel;
private KeyedTableModel ordersBookTableModel;
/**
 * Maps an order pid to an OrderKey of the book row key (instrument code) and the level column that
 * shows the order.
 */
private Map mapOfOrders;
/**
 * Subscriptions still waiting for acknowledgement; see updateCounter.
 */
private int counter;
private List fieldDescriptions;
private int toolID;
private BbGroupSettings bbGroupSettings;
/**
 * Shared by all instances and only ever increased, so each subscription built in this process gets
 * a distinct OBJ_ID suffix.
 */
private static int bookSequence = 0;
private SubscribeMessage2 subscriberDataComponent;
/**
 * Exposed to callers only as the read-only view from getStatusSet.
 */
Set status;
private static final String TM2_NSINSTRUMENT = "{TM2_NSI}";
PropertyChangeSupport propertyChanges;
/**
 * Holds DelayedFeedRunnable objects for notifications that named an instrument not yet known to
 * the registry.
 */
List setOfDelayedFeedData;
/**
 * Used in loadOrdersBook both as the lookup key and as the logged result when no markets are
 * returned.
 */
public String err;

}
