/*
 * Keeps one table model in step with a broker subscription and an optional one-shot inquire.
 * start() subscribes. A success status runs the inquire, whose rows are batched into the model in
 * one EDT task. Subscribe data that arrives while the component is locked is cached and replayed
 * once the inquire ends or fails. Later subscribe data is applied row by row as add-or-update by a
 * hidden key built from the key fields. A reconnect after a crash, or a change of on-behalf-of,
 * clears state and loads again. Model changes run through GuiConstants.runOnEdt, and delayed
 * removals run on Swing timers.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.swing.Timer;

import unnamed.ComponentListener2;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.BrokerListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import unnamed.ToolDeliveryKey;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

public abstract class DataComponent extends unnamed.DataComponent implements BrokerListener {

    // informations associated with data component
    protected final String notifyClassName;
    /**
     * Besides naming the subscription, this is the event type of each published record and the
     * SUBSCRIBE_NAME of every load event.
     */
    private final String subscribeClassName;

    //Hidden Key is a combination of the key fields 
    //contained in the distributed classes
    private List keys = null; //field names

    //info associated with the subscribe issued by the data component
    private ToolDeliveryKey messageInfo;

   //model associated with data component elements
    KeyedTableModel model;

    /**
     * When null, no inquire is sent, and the subscribe success status alone completes the load.
     */
    private InquireInfo inquireInfo;
    
    /**
     * Only the component marked last posts DATA_COMPONENT_STARTUP_EXECUTED, once its final inquire
     * record is processed.
     */
    private boolean lastDataComponent;
    
    /**
     * Inquire records gathered until the last one arrives; then they go to the model in a single
     * addRows call.
     */
    private List dataCache;
    /**
     * Raw subscribe payloads held while subsLocked is true, kept in arrival order for replay.
     */
    private List subsCache;
    /**
     * Starts true so that subscribe data arriving before the inquire finishes is cached, not
     * applied on top of a model that is still being filled.
     */
    private  volatile boolean subsLocked = true;
    /**
     * Starts true, so the first CONNECTION_UP also goes through the reload path.
     */
    private volatile boolean previousStatusWasCrash = true;
    /**
     * Key to pending one-shot removal timer; ConcurrentHashMap because timers fire on the EDT
     * while broker callbacks touch it from elsewhere.
     */
    private Map keyTimer = new ConcurrentHashMap();

    /**
     * Key field names are collected in the order of fields, and this order fixes the layout of the
     * hidden key. keys stays null when no field is a key.
     */
    protected DataComponent(String name, 
    		ComponentListener2 listener, 
    		ToolIdentifier unit,
    		String subscribeClassName,
    		String notifyClassName,
    		List fields) {
		super(name, listener, unit.copy());
		// Only subscribeClassName is checked; notifyClassName is used here only in log and error
		// text.
		if (subscribeClassName == null || subscribeClassName.length() == 0 ) {
	        throw new IllegalArgumentException("ClassName cannot be null or empty");
	    }
		Iterator fieldsIter = fields.iterator();
		while(fieldsIter.hasNext()) {
			FieldDefinition field = (FieldDefinition) fieldsIter.next();
			if(field.keyField) {
				if (this.keys == null) {
		            keys = new ArrayList();
		        }
				this.keys.add(field.name);
			}
		}
		
		this.notifyClassName = notifyClassName;
		this.subscribeClassName = subscribeClassName;
		lastDataComponent = false;
		// Must come after the key scan, because createModel chooses the key column from keys.
		model = createModel(fields);
	}
    
    /**
     * metodo utilizzato per creare tutte le combinazioni di chiavi possibili
     * a partire da un vettore di set di valori
     */
    private static Set buildKeyCombinations(int index, Set... sets) {
        Set set = new LinkedHashSet();
        if (index == sets.length) {
            set.add(new TreeSet());
        } else {
            Iterator it = sets[index].iterator();
            while(it.hasNext()) {
                Object o = it.next();
                Set sub = buildKeyCombinations(index + 1, sets);
                Iterator it2 = sub.iterator();
                while(it2.hasNext()){
                    Set l = (Set)it2.next();
                    l.add(o);
                    set.add(l);
                }
            }
        }
        return set;
    }

	/**
	 * Set on the one component whose final inquire signals that startup loading has finished.
	 */
	public void setLastDataComponent(boolean lastDataComponent) {
		this.lastDataComponent = lastDataComponent;
	}

	/**
	 * Notifies the listener once and drops it, so a second call does nothing.
	 */
	public void destroy() {
		if (listener != null) {
            ((ComponentListener2) listener).componentChanged(this);
            listener = null;
        }
	}

    /**
     * Subclasses return false to add BusSnapshot=N to the subscribe condition.
     */
    protected boolean isBusSnapshotRequired() {
        return true;
    }

    /**
     * Each call queues a clear of the model on the EDT first, so a re-subscribe reloads from
     * empty. The condition always starts with GKMarket=CCG; and gains the on-behalf-of entry only
     * when the data store is loaded.
     */
    protected void subscribe() {
        //subscribe command
    	GuiConstants.runOnEdt(new SubscribeRefreshTask(this));
        StringBuilder condition = new StringBuilder();
        condition.append("GKMarket=CCG;");
        appendOnBehalfOf(condition);
        if (!isBusSnapshotRequired()) {
            condition.append("BusSnapshot=N;");
        }
        Delivery sessionInfo = new Delivery("100","CCG",null);
        ToolIdentifier serverMessage = this.unit.copy();
        // The timestamp makes the OBJ_ID unique for every subscribe, so an old and a new
        // subscription can be told apart.
        serverMessage.setProperty("OBJ_ID", this.getDataComponentID() + "." + subscribeClassName + "." + System.currentTimeMillis()); 
        messageInfo = new ToolDeliveryKey(serverMessage, sessionInfo);
        
    	// messageInfo keeps this identity and delivery, so unsubscribe can later address the same
    	// subscription.
    	SubscribeMessage request = new SubscribeMessage(messageInfo.toolIdentifier.copy(), 
							    						new String[]{subscribeClassName, condition.toString(), String.valueOf(Constants.REQUEST_TIMEOUT)});

    	//set the delivery message info
    	request.setDelivery(messageInfo.delivery);
        
        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buf = new StringBuilder();            
            buf.append("subscribe <").append(subscribeClassName);            
            buf.append("> <").append(condition);
            buf.append("> ").append(messageInfo);   
            
            listener.log(Level.INFO, buf.toString());
        }
        //send subscribe
        listener.send(this, request);

    }

    /**
     * Sent from onSubscribeStatus after a successful subscribe. Its replies arrive through
     * onInquireData and onInquireNotify.
     */
    protected void inquire() {
    	//inquire command
        if (inquireInfo == null) {
            return;
        }
        StringBuilder condition = new StringBuilder();        
        condition.append("GKMarket=CCG;");
        appendOnBehalfOf(condition);
        String dateField = inquireInfo.getDateField();
       //dateField
        if ((dateField != null) && dateField.length() > 0) {
			// Limits the inquire to records whose date field equals today, written in the
			// eight-digit yyyyMMdd form.
			condition.append(dateField).append(Constants.EQUALS).append((new SimpleDateFormat("yyyyMMdd")).format(ClearingConstants.today)).append(Constants.END);
		}	
        Delivery delivery = new Delivery("100","CCG",null);
        
        ToolIdentifier unit = this.unit.copy();
        String className = inquireInfo.getClassName();
        // Unlike the subscribe, the OBJ_ID has no timestamp, so repeated inquires from this
        // component share one id.
        unit.setProperty("OBJ_ID", this.getDataComponentID() + "." + className); 
        
        InquireMessage request = new InquireMessage(unit, new String[]{className, condition.toString(), String.valueOf(Constants.REQUEST_TIMEOUT)});
        //set the delivery message info
        request.setDelivery(delivery);
		//send inquire
        listener.send(this, request);		
    }

    /**
     * Adds nothing until ClearingDataStore is loaded, so early requests carry no on-behalf-of
     * code.
     */
    protected void appendOnBehalfOf(StringBuilder buffer) {
        ClearingDataStore store = ClearingDataStore.getInstance();
        if (store.isLoaded()) {
            String abiCode = store.getCurrentSeriesId();
            buffer.append("OnBehalfOfAbiCode").append(Constants.EQUALS).append(abiCode).append(Constants.END);
        }
    }

    /**
     * Does nothing when no subscription is recorded.
     */
    protected void unsubscribe() {        
        if (messageInfo == null) {
            return;
        }
        //unsubscribe command
        ToolIdentifier unitIdentifier = messageInfo.toolIdentifier;
        Delivery unitDelivery = messageInfo.delivery;
        UnsubscribeMessage request = new UnsubscribeMessage(unitIdentifier);
        request.setDelivery(unitDelivery);

        // Cleared before sending, so a second call before the notify returns sends nothing.
        messageInfo = null;

        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buf = new StringBuilder();            
            buf.append("unsubscribe <").append(unitIdentifier);            
            buf.append("> <").append(unitDelivery);
            buf.append(">");
            
            listener.log(Level.INFO, buf.toString());
        }

        //send unsubscribe
        listener.send(this, request);
    }

    /**
     * A successful unsubscribe always triggers a fresh subscribe. This completes the resubscribe
     * started by brokerMessage.
     */
    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify message) {
        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buffer = new StringBuilder();
            buffer.append("onUnsubscribeNotify <").append(message);
            buffer.append(">");
            
            listener.log(Level.INFO, buffer.toString());
        }

        if (message.isResult()) {
            subscribe();
        }
    }

    /**
     * StatusId 0 and 2 count as success: the cache is locked and the inquire is sent, or, with no
     * inquire, the cache is flushed at once and the load is announced. Any other id drops the
     * cached payloads and leaves the lock as it is. A missing or non-numeric StatusId makes
     * parseInt throw NumberFormatException, which is logged as severe.
     */
    @Override
    public void onSubscribeStatus(SubscribeMessageStatus message) {
        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buffer = new StringBuilder();
            buffer.append("onSubscribeStatus <").append(message);
            buffer.append(">");
            
            listener.log(Level.INFO, buffer.toString());
        }
        Properties p = PropertyParser.parse(message.getData(),';');
        try{
            int statusId = Integer.parseInt(p.getProperty("StatusId"));
            // succes
            if ((statusId == 0) || (statusId == 2)) {
                // Locks again even if an earlier flush unlocked, so updates during the new inquire
                // are cached.
                subsLocked = true;
                inquire();
                if (inquireInfo == null){
                    flushSubsCache();
                    listener.log(Level.INFO, "Loaded Data Component " + subscribeClassName + " with no Inquire");
                    BrokerMessage ev = new BrokerMessage("DATA_COMPONENT_LOADED");
                    ev.put("SUBSCRIBE_NAME", subscribeClassName);
                    EventBus.post(ev);
                }
            } else{
                if(subsCache != null){
                    subsCache.clear();
                }
            }			
			listener.log(Level.INFO, String.format("Status %d on subscribe %s", Integer.valueOf(statusId), subscribeClassName));
        } catch (NumberFormatException nfe) {
            listener.log(Level.SEVERE, "Wrong StatusId received: " + p.getProperty("StatusId"));
            nfe.printStackTrace();
        }
    }

    /**
     * Only the first CONNECTION_UP after a crash or server-down does the reload work. Further
     * CONNECTION_UP messages are only logged until the next failure sets the flag again.
     */
    @Override
    public void onUnitStatusData(ToolIdentifierStatusData message) {
        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buffer = new StringBuilder();
            buffer.append("onUnitStatusData <").append(message);
            buffer.append(">");
            
            listener.log(Level.INFO, buffer.toString());
        }
        if (message.isResult() && message.getStatus().equals("CONNECTION_UP")){
            StringBuilder buffer = new StringBuilder();
            buffer.append("onUnitStatusData <").append("Clearing data model for subscribe: ").append(subscribeClassName);
            buffer.append(">");

            listener.log(Level.INFO, buffer.toString());
            if (previousStatusWasCrash) {
                // Pending delayed removals are cancelled, because the model is about to be cleared
                // and reloaded.
                if (!keyTimer.isEmpty()) {
                    for (String key : (Set<String>) keyTimer.keySet()) {
                        Timer t = (Timer) keyTimer.get(key);
                        if (t != null) {
                            t.stop();
                        }
                    }
                    keyTimer.clear();
                }
                BrokerMessage em = new BrokerMessage("DATA_COMPONENT_RELOAD");
                em.put("SUBSCRIBE_NAME", subscribeClassName);
                EventBus.post(em);
                // Clears the model on the EDT. Refilling is left to listeners of
                // DATA_COMPONENT_RELOAD.
                GuiConstants.runOnEdt(new ReconnectRefreshTask(this));
                previousStatusWasCrash = false;
            }
        } else if (message.getStatus().equals("CONNECTION_CRASH") || message.getStatus().equals("GK_SERVER_DOWN")) {
            previousStatusWasCrash = true;
        }    		
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify message) {
        if(listener.isLog(Level.INFO)) {        	
            StringBuilder buffer = new StringBuilder();
            buffer.append("onSubscribeNotify <").append(message);
            buffer.append(">");
            
            listener.log(Level.INFO, buffer.toString());
        }
    }

    /**
     * Synchronized with flushSubsCache and the lock in brokerMessage, so a payload can't be added
     * to the cache after it has been flushed and then stay there.
     */
    @Override
    public synchronized void onSubscribeData(SubscribeMessageData message) {
        if(listener.isLog(Level.FINE)) {        	
            StringBuilder buffer = new StringBuilder();
            buffer.append("onSubscribeData <").append(message);
            buffer.append(">");
            
            listener.log(Level.FINE, buffer.toString());
        }
        String dataComponent = message.getData();
        // While locked, raw strings are kept unparsed; parsing and validation happen only on
        // replay.
        if (subsLocked) {
            if (subsCache == null) {
                subsCache = new ArrayList();
            }
            subsCache.add(dataComponent);
        } else {
            processData(dataComponent, true, false);
        }
    }

    /**
     * Replays cached payloads as updates in arrival order, skipping null or empty ones. Then it
     * unlocks, even when there was nothing cached, so later data is processed directly.
     */
    private synchronized void flushSubsCache() {
        if (subsCache != null){
            if (!subsCache.isEmpty()) {
                listener.log(Level.INFO, "Sending " + subsCache.size() + " cached subscribe notifications for class " + subscribeClassName);
                Iterator it = subsCache.iterator();
                while (it.hasNext()) {
                    String dc = (String) it.next();
                    if (dc != null && !dc.isEmpty()) {
                        listener.log(Level.INFO, "Sending data: " + dc);
                        // Cached notifications are replayed as updates, so they go straight to the
                        // model on the EDT, after any inquire batch already queued there.
                        processData(dc, true, false);
                    }
                }
                subsCache.clear();
                subsCache = null;
            }
        }
        subsLocked = false;
    }

    /**
     * Shared by inquire records (isUpdate false) and subscribe records (isUpdate true). A record
     * that fails validation or lacks a key field is dropped, and its exception is printed.
     */
    public void processData(String dataComponent, boolean isUpdate, boolean isLast) {
        // An empty payload counts as an inquire with no rows: the load is announced, and the
        // startup signal is still sent when it is the last of the last component.
        if (dataComponent == null || dataComponent.isEmpty()) {
            listener.log(Level.INFO, "Loaded Data Component " + subscribeClassName + " with no data from inquire");
            BrokerMessage ev = new BrokerMessage("DATA_COMPONENT_LOADED");
            ev.put("SUBSCRIBE_NAME", subscribeClassName);
            EventBus.post(ev);
            if ((inquireInfo != null) && isLast && lastDataComponent) {
                listener.log(Level.INFO, "Last Data Component, " + notifyClassName + " , Downloaded, sending signal ...");
                EventBus.post(new BrokerMessage("DATA_COMPONENT_STARTUP_EXECUTED"));
            }
            return;
        }

        Properties map = PropertyParser.parse(dataComponent, ';');
        try {
            // validateProperties is the subclass hook that rejects a record by throwing
            // IllegalArgumentException.
            validateProperties(map);
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
            return;
        }
        String key = null;
        try {
            // Also writes HiddenKey into the record, so the model finds the row by key.
            key = storeHiddenKey(map);
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
            return;
        }

        if (isUpdate) {
            publishSubscribeEvent(map);
            // A new update for a key cancels that key's pending removal. The null check is needed
            // because ConcurrentHashMap rejects null keys, and key is null when no field is a key.
            Timer t = key == null ? null : (Timer) keyTimer.remove(key);
            if (t != null) {
                t.stop();
            }
        }

        storeData(key, map, isUpdate, isLast);

        // Subclasses decide from the updated record whether the row should disappear 2500 ms
        // later.
        if (isUpdate && needsDelayedRemoval(map, key)) {
            scheduleRemoval(key, 2500);
        }

        if ((inquireInfo != null) && isLast && lastDataComponent) {
            listener.log(Level.INFO, "Last Data Component, " + notifyClassName + " , Downloaded, sending signal ...");
            EventBus.post(new BrokerMessage("DATA_COMPONENT_STARTUP_EXECUTED"));
        }

    }

    /**
     * Inquire records are gathered and added in one EDT task when isLast is true. That task then
     * posts DATA_COMPONENT_LOADED. Updates are applied one by one on the EDT.
     */
    protected void storeData(final String key, final Map record, boolean isUpdate, final boolean isLast) {
        // Updates are dropped when an inquire with a date field is configured and the record's
        // date is not today.
        if(inquireInfo != null && isUpdate && !isDataForToday(inquireInfo.getDateField(), record)){
            return;
        }
        if (!isUpdate) {
            if (dataCache == null) {
                dataCache = new ArrayList();
            }
            if (record != null) {
                dataCache.add(record);
            }
            // Only the last record adds the batch; without it the rows would stay in dataCache.
            if (isLast) {
                GuiConstants.runOnEdt(() -> {
                    try {
                        if (dataCache != null && !dataCache.isEmpty()) {
                            model.addRows(dataCache);
                        }
                    } catch (TableException te) {
                        te.printStackTrace();
                    }
                    dataCache = null;
                    listener.log(Level.INFO, "Loaded Data Component " + subscribeClassName);
                    BrokerMessage ev = new BrokerMessage("DATA_COMPONENT_LOADED");
                    ev.put("SUBSCRIBE_NAME", subscribeClassName);
                    EventBus.post(ev);
                });
            }
        } else {
            // Add-or-update by key: a key not yet in the model (getRowByKey returns -1) is
            // appended, otherwise the row is replaced.
            GuiConstants.runOnEdt(() -> {
                try {
                    if (model.getRowByKey(key) == -1) {
                        model.addRow(record);
                    } else {
                        model.update(key, record);
                    }
                } catch (TableException te) {
                    te.printStackTrace();
                }
            });
        }
    }

    /**
     * Returns true when there is no date field, the record lacks the value, or the value can't be
     * parsed as yyyyMMdd. Only a parsed date that isn't today returns false.
     */
    private boolean isDataForToday(String dateField, Map record){
        // Check if Date field is used in the inquire
        if (dateField == null || dateField.isEmpty()) return true;

        String date = (String)record.get(dateField);
        if (date == null || date.isEmpty()) return true;
        
        boolean isValidData = true;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date datafield = sdf.parse(date);
            isValidData = ClearingConstants.isToday(datafield);
        }catch(ParseException e){
            //silently ignore
        }
        return isValidData;
    }
    
    public KeyedTableModel getTableModel(){
        return model;
    }

    protected abstract void validateProperties(Map record);

    /**
     * Returns null and leaves the record unchanged when the component has no key fields.
     */
    protected String storeHiddenKey(Map record) {
        String key = buildKey(record);
        if (key == null) {
            return null;
        }
        record.put("HiddenKey", key);
        return key;
    }

    /**
     * Joins the key field values in declaration order, each followed by a backslash. For example,
     * keys A and B with A=12 and B=X give 12\X\. A missing key field throws
     * IllegalArgumentException naming the field and notifyClassName.
     */
    public String buildKey(Map record) {
        if (keys == null || keys.size()==0){
            return null;
        }
        StringBuilder key = new StringBuilder();
        Iterator iterator = keys.iterator();
        while(iterator.hasNext()){
            String name = (String)iterator.next();
            String field = (String) record.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Missing mandatory field [" + name + "] for class [" + notifyClassName + "]");
            } else {
                key.append(field).append("\\");
            }
        }
        return key.toString();
    }

    protected String getSubscribeClassName() {
        return subscribeClassName;
    }

    /**
     * One column per field, in list order. The key column is HiddenKey only when at least one
     * field is a key.
     */
    protected KeyedTableModel createModel(List meta) {
        KeyedTableModel model = new ComponentTableModel((keys != null && keys.size() != 0) ? "HiddenKey" : KeyedTableModel.UNDEFINED_KEY);        
        Iterator metaIter = meta.iterator();
        while(metaIter.hasNext()) {
        	FieldDefinition field = (FieldDefinition)metaIter.next();
        	model.addColumn(field.name);
        }
        return model;
    }
 
    /**
     * A change of on-behalf-of locks the cache, discards cached payloads and unsubscribes.
     * onUnsubscribeNotify then subscribes again with the new condition.
     */
    @Override
    public void brokerMessage(BrokerMessage ev) {
        if (ev.getType().equals("OnBehalfOf_Static_data_Request")) {
            synchronized (this) {
                subsLocked = true;
                if (subsCache != null && !subsCache.isEmpty()) {
                    subsCache.clear();
                }
            }
            unsubscribe();
        }
    }

    /**
     * Posts a HashMap copy of the record, including HiddenKey, with the subscribe class name as
     * both the event type and the entry name.
     */
    public void publishSubscribeEvent(Map record) {
        BrokerMessage ev = new BrokerMessage(this.subscribeClassName);
        ev.put(subscribeClassName, new HashMap(record));
        EventBus.post(ev);        
    }

    public InquireInfo getInquireInfo() {
        return inquireInfo;
    }

    public void setInquireInfo(InquireInfo inquireInfo) {
        this.inquireInfo = inquireInfo;
    }

    /**
     * Subscribes before registering for on-behalf-of changes.
     */
    public void start(){
    	this.subscribe();
        EventBus.subscribe("OnBehalfOf_Static_data_Request", this);
    }
    
    /**
     * On the last inquire record, the queued batch is followed by the replay of cached subscribe
     * data.
     */
    @Override
    public void onInquireData(InquireMessageData message) {
        processData(message.getData(), false, message.isLastOne());
        if (message.isLastOne()) { flushSubsCache(); }
	}
    
    /**
     * A failed inquire still flushes and unlocks, so subscribe data is not held for good.
     */
    @Override
    public void onInquireNotify(InquireMessageNotify message) {
    	super.onInquireNotify(message);
    	if (!message.isResult()) {
            flushSubsCache();
        }
    }

    /**
     * Hook for subclasses; by default no row is removed later.
     */
    protected boolean needsDelayedRemoval(Map record, String key) {
        return false;
    }

    /**
     * At most one timer per key: an existing one is stopped and replaced. The Swing timer fires
     * once on the EDT, removes the row and then its own map entry.
     */
    private void scheduleRemoval(String key, int delay) {
        Timer t;
        if ((t = (Timer) keyTimer.remove(key)) != null) {
            t.stop();
        }
        t = new Timer(delay, (ActionEvent et) -> {
            model.removeRow(key);
            keyTimer.remove(key);
        });
        keyTimer.put(key, t);
        t.setInitialDelay(delay);
        t.setRepeats(false);
        t.start();
    }
}
