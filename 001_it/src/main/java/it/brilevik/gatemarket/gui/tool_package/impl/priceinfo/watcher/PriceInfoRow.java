/*
 * Holds one watcher row: instrument identity, market, per-field values, tree links, and named
 * status blocks, each a MessageState with a status code, an item list and message info. The name
 * "STATUS" addresses a separate global block, and every other name lives in the statusBlocks map.
 * Adding the first item under a name creates its block and queues an editor callback. Removing the
 * last item drops the block and queues its message info, and the global block goes too once
 * nothing else remains. messageIterator and release count down the queued messages and call the
 * registry's onRelease at zero.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.WatcherEventListener;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import unnamed.UnitDelivery2;

class PriceInfoRow
{

    /**
     * The registry is notified with this row's market key. A new row starts active, unsubscribed
     * and collapsed, with no global status block.
     */
    public PriceInfoRow(PriceInfoWatcher priceInfoWatcher, String instrumentID, String visibleCode, Market market, String marketKey, long timestamp, WatcherEventListener archiviator, String groupName) {
        outer = priceInfoWatcher;
    	pendingKeys = new HashSet();
        saveEnabled = true;
        changed = false;
        this.instrumentID = instrumentID;
        this.visibleCode = visibleCode;
        this.marketInfo = market;
        this.marketKey = marketKey;
        registry = archiviator;
        this.groupName = groupName;
        active = true;
        volatility = false;
        this.timestamp = timestamp;
        globalStatus = null;
        setSubscribed(false);
        setExpanded(false);
        statusBlocks = new HashMap();
        // The message queue is a DeferredClearList built for this row and the watcher.
        messageQueue = new DeferredClearList(this, priceInfoWatcher);
        setActive(true);
        values = new HashMap();
    }

    public String getGroupName()
    {
        return groupName;
    }

    /**
     * Does nothing when the name has no block. The log line indexes STATE_NAMES with both the old
     * and the new status, so both must be valid indices into that array.
     */
    public void setStatus(String in_name, int in_status)
    {
        MessageState block = findStatusBlock(in_name);
        if(block != null)
        {
            int old_status = block.status;
            block.status = in_status;
            if(AppLogger.isLoggable("Price Info", Level.INFO))
            {
                StringBuilder buffer = new StringBuilder();
                buffer.append('<').append(getMarketKey()).append("> state change <").append(InfoUtilities.STATE_NAMES[old_status]);
                buffer.append("> -> <").append(InfoUtilities.STATE_NAMES[in_status]).append("> ").append(getList(in_name));
                buffer.append(" [").append(getDisplayName()).append(']');
                outer.log(Level.INFO, buffer.toString());
            }
        }
    }

    /**
     * "STATUS" resolves to the global block, which may be null; any other name is looked up in the
     * map.
     */
    private MessageState findStatusBlock(String in_name)
    {
        MessageState block;
        if(in_name.equals("STATUS"))
            block = globalStatus;
        else
            block = (MessageState)statusBlocks.get(in_name);
        return block;
    }

    /**
     * A name with no block reports STATE_NO_STATE, so callers cannot tell a missing block from one
     * that is in that state.
     */
    public int getStatus(String name)
    {
        MessageState block = findStatusBlock(name);
        if(block != null)
            return block.status;
        else
            return InfoUtilities.STATE_NO_STATE;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * Ignored when the name has no block yet, so addListEntry has to come first.
     */
    public void setMessageInfo(String name, UnitDelivery2 messageInfo)
    {
        MessageState block = findStatusBlock(name);
        if(block != null)
            block.messageInfo = messageInfo;
    }

    /**
     * Returns true only when the item was not already in the block's list, so a duplicate is
     * stored once. The editor callback is queued only when the block is created, so a second item
     * under the same name queues nothing.
     */
    public boolean addListEntry(String in_name, String in_item, Properties properties)
    {
        boolean ris = false;
        MessageState block = findStatusBlock(in_name);
        if(block == null)
        {
            block = new MessageState();
            putStatusBlock(in_name, block);
            messageQueue.add(new TableEditorCallbacks(in_name, properties));
        }
        if(!block.list.contains(in_item))
        {
            block.list.add(in_item);
            ris = true;
        }
        return ris;
    }

    /**
     * Mirrors findStatusBlock, so "STATUS" never enters the map.
     */
    private void putStatusBlock(String in_name, MessageState block)
    {
        if(in_name.equals("STATUS")) {
            globalStatus = block;
        } else {
            statusBlocks.put(in_name, block);
        }
    }

    /**
     * Returns the block's own list rather than a copy, or null when the name has no block.
     */
    public List getList(String in_name)
    {
        MessageState block = findStatusBlock(in_name);
        if(block != null)
            return block.list;
        else
            return null;
    }

    /**
     * Lists only the map's names, so "STATUS" never appears here.
     */
    public String[] getKeys()
    {
        int count = statusBlocks.size();
        String keys[] = (String[])statusBlocks.keySet().toArray(new String[count]);
        return keys;
    }

    /**
     * Returns true whenever a block exists, even if the value was not in its list. For example,
     * removing the last item under "A" removes that block and queues its messageInfo. If the map
     * is then empty and the global block's list is empty too, the global messageInfo is queued and
     * the global block is dropped.
     */
    public boolean removeListEntry(String in_name, String in_value)
    {
        boolean ris = false;
        MessageState block = findStatusBlock(in_name);
        if(block != null)
        {
            block.list.remove(in_value);
            if(block.list.isEmpty())
            {
                // For "STATUS" the map holds no entry, so this yields null and nothing is queued
                // at this step.
                block = (MessageState)statusBlocks.remove(in_name);
                if(block != null)
                    messageQueue.add(block.messageInfo);
                if(statusBlocks.isEmpty() && globalStatus != null && globalStatus.list.isEmpty())
                {
                    messageQueue.add(globalStatus.messageInfo);
                    setGlobalMessage(null);
                    globalStatus = null;
                }
            }
            ris = true;
        }
        return ris;
    }

    /**
     * Resets the release counter to the queue size at this moment, so each message handed out
     * should be matched by one release call.
     */
    public Iterator messageIterator()
    {
        counter = messageQueue.size();
        return messageQueue.iterator();
    }

    /**
     * Notifies the registry at once when nothing is queued; otherwise notification waits for
     * release to count down.
     */
    public boolean checkEmptyAndRelease()
    {
        boolean ris = messageQueue.isEmpty();
        if(ris) {
            registry.onRelease(marketKey);
        }
        return ris;
    }

    public String getInstrumentId()
    {
        return instrumentID;
    }

    public String getMarketKey()
    {
        return marketKey;
    }

    public String getVisibleCode()
    {
        return visibleCode;
    }

    /**
     * A null message drops the whole global block, including its list and status. A non-null
     * message keeps an existing block and only replaces its message info.
     */
    public void setGlobalMessage(UnitDelivery2 messageInfo)
    {
        if(messageInfo != null)
        {
            if(globalStatus == null) {
                globalStatus = new MessageState();
            }
            globalStatus.messageInfo = messageInfo;
        } else
        {
            globalStatus = null;
        }
    }

    public boolean hasGlobalMessage()
    {
        return globalStatus != null && globalStatus.messageInfo != null;
    }

    public void lookupStatus(String name)
    {
        findStatusBlock(name);
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A null instrument leaves the previous display name in place.
     */
    public void setInstrument(Instrument instrument)
    {
        this.instrument = instrument;
        if(this.instrument != null)
            displayName = this.instrument.toString();
    }

    public Instrument getInstrument()
    {
        return instrument;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSubscribed(boolean subscribed)
    {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed()
    {
        return subscribed;
    }

    public PriceInfoRecord getOwner()
    {
        return owner;
    }

    /**
     * The first non-null owner sticks, and later calls are ignored once one is set.
     */
    public void setOwner(PriceInfoRecord owner)
    {
        if(this.owner != null) {
            return;
        }
        this.owner = owner;
    }

    /**
     * Calls onRelease only on the step where the counter reaches exactly zero after
     * messageIterator set it. With three queued messages, the third release notifies.
     */
    public void release()
    {
        counter--;
        if(counter == 0) {
            registry.onRelease(marketKey);
        }
    }

    public void setParent(PriceInfoRow parent)
    {
        this.parent = parent;
    }

    public PriceInfoRow getParent()
    {
        return parent;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public void setChildren(List children)
    {
        this.children = children;
    }

    public List getChildren()
    {
        return children;
    }

    public void setExtraInfo(Map extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map getExtraInfo()
    {
        return extraInfo;
    }

    public void setValue(String in_name, Object in_value)
    {
        values.put(in_name, in_value);
    }

    public Object getValue(String in_name)
    {
        return values.get(in_name);
    }

    public void setVolatility(boolean volatility)
    {
        this.volatility = volatility;
    }

    public boolean isVolatility()
    {
        return volatility;
    }

    public Market getMarketInfo()
    {
        return marketInfo;
    }

    /**
     * Null when the row has no market.
     */
    public String getMarketCode()
    {
        return marketInfo != null ? marketInfo.marketName : null;
    }

    public String getMarketDescription()
    {
        return marketInfo != null ? marketInfo.description : null;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    @SuppressWarnings("rawtypes")
	private List children;
    @SuppressWarnings("rawtypes")
	private Map extraInfo;
    @SuppressWarnings("rawtypes")
	private Map values;
    private Market marketInfo;
    String instrumentID;
    private String visibleCode;
    private String marketKey;
    private String groupName;
    private String displayName;
    private MessageState globalStatus;
    @SuppressWarnings("rawtypes")
	private Map statusBlocks;
    @SuppressWarnings("rawtypes")
	private List messageQueue;
    private Instrument instrument;
    private WatcherEventListener registry;
    private long timestamp;
    private PriceInfoRecord owner;
    private PriceInfoRow parent;
    private int precision;
    private int counter;
    private boolean subscribed;
    private boolean expanded;
    private boolean volatility;
    private boolean active;
    @SuppressWarnings("rawtypes")
	public Set pendingKeys;
    public boolean saveEnabled;
    public boolean changed;
	final PriceInfoWatcher outer;
}
