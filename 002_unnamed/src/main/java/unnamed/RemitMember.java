/*
 * Tracks one reporting member's subscription to each reporting service and the server it is bound
 * to, and reports changes to MemberListeners. Each service has a status (UNSUBSCRIBED,
 * WAITING_FOR_RESPONSE, SUBSCRIBED, SUBSCRIBE_ERROR, CRASH) and its own lock object; trySubscribe
 * moves it to WAITING_FOR_RESPONSE and asks the ReportController for a delivery message, and
 * awaitResponse blocks until a later status update changes it. Incoming unit status and subscribe
 * data set CRASH, restore SUBSCRIBED or change the bound server, and every status change except
 * waiting is announced to listeners and wakes waiters.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;

public class RemitMember extends DataComponent implements Comparable {
	/**
	 * Service name to Integer status; the unit's Server property is used as the key too, so server
	 * names and service names share this map.
	 */
	private Map status;
		
	public static final int UNSUBSCRIBED = 0;

	public static final int WAITING_FOR_RESPONSE = 1;

	public static final int SUBSCRIBED = 2;

	public static final int SUBSCRIBE_ERROR = 3;

	public static final int CRASH = 4;

	public static final String MEMBER_ID = "MemberID";

	public static final String MEMBER_NAME = "MemberName";
	
	public static final String MEMBER = "MemberCode";

	public static final String ACTIVATION_STATUS = "ActivationStatus";
	
	private String ID;

	private String Name;
	
	private String server;
	
	private String code;
	
	private String activationStatus;
	
	/**
	 * Synchronized list; iteration is done inside synchronized(listeners), as a synchronized list
	 * requires.
	 */
	private List listeners;

	/**
	 * Service name to the UnitDeliveryKey returned by the controller; its size tells whether a
	 * subscription is the first or a release is the last.
	 */
	private Map messages;
	
	/**
	 * One monitor per service, used by awaitResponse to wait and by fireStatusChanged to wake it.
	 */
	private Map locks;
	
	private List serviceNames;
	
	private boolean lastFiveDaysAlreadyLoaded = false;

	public RemitMember(String unit, ComponentListener2 listener,
			ToolIdentifier storage, String ID, String Name, String code, String activationStatus) {
		super(unit, listener, storage);

		status = new HashMap();
		locks = new HashMap();
		// The listener must be a ReportController; its service names fix the keys of status and
		// locks, and each starts at UNSUBSCRIBED.
		serviceNames = ((ReportController) listener).getServiceNames();
        
		for (Iterator iterator = serviceNames.iterator(); iterator.hasNext();) {
			String s = (String) iterator.next();
			status.put(s, new Integer(UNSUBSCRIBED));
			locks.put(s, new Object());
		}
		
		messages = new HashMap();

		listeners = Collections.synchronizedList(new ArrayList());

		this.ID = ID;
		this.Name = Name;
		this.code = code;
		this.activationStatus = activationStatus;
	}

	/**
	 * Tries to subscribe this unit if allowed, returns true if this operation
	 * will be performed.
	 * 
	 * @param service
	 *            the name of the service
	 * @return true if the subscribe may be made
	 */
	public boolean trySubscribe(String service) {
		boolean subscribe = false;
		// From SUBSCRIBE_ERROR the case falls through: the old message is released and a new
		// subscription made, returning true; WAITING_FOR_RESPONSE, SUBSCRIBED, CRASH and unknown
		// services return false with no change.
		switch (getStatus(service)) {
		case SUBSCRIBE_ERROR:
			doUnsubscribe(service);
		case UNSUBSCRIBED:
			doSubscribe(service);
			subscribe = true;
		default:
		}
		return subscribe;
	}

	private void doSubscribe(String service) {
		// WAITING_FOR_RESPONSE does not fire listeners or wake waiters; the controller is told of
		// the first subscription before the message for it is created.
		setStatus(service, WAITING_FOR_RESPONSE);
		ReportController dlister = (ReportController) listener;
		if (messages.size() == 0)
			dlister.onFirstSubscription(this);
		messages.put(service, dlister.createMessage(this, unit, this, service));
	}

	public int getStatus(String service) {
		Integer i = (Integer) status.get(service);
		// -1 marks a service with no status entry, the same value setStatus takes to remove one.
		if (i == null)
			return -1;

		return i.intValue();
	}

	public void doUnsubscribe(String service) {
		Integer i = (Integer) status.get(service);
		// Only a SUBSCRIBED, WAITING_FOR_RESPONSE or SUBSCRIBE_ERROR service is released; the
		// service must have a status entry, since its value is read directly.
		if (i.intValue() != UNSUBSCRIBED && i.intValue() != CRASH) {
			setStatus(service, UNSUBSCRIBED);
			UnitDeliveryKey key = (UnitDeliveryKey) messages.remove(service);

			((ReportController) listener).releaseMessage(this, key);
			key = null;

			// When the last message goes, the controller is told and the server is cleared without
			// notifying listeners.
			if (messages.size() == 0) {
				((ReportController) listener).onLastMessageRemoved(this);
				setServer(null, false);
			}
		}
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public void setServer(String server, boolean notify) {
		// No change and no event when the server stays the same, both null or equal strings;
		// otherwise, going for example from A to B with notify set, listeners get A, B and the
		// statuses stored under A and B.
		if (this.server == null && server == null)
			return;

		if (this.server != null && this.server.equals(server))
			return;

		String old = this.server;
		this.server = server;
		
		if (notify)
			fireServerChanged(old, this.server, (Integer) status.get(old), (Integer) status
					.get(this.server));
	}

	private void fireStatusChanged(String service) {
		fireStatusMessage(service);
		// Listeners hear the new state first; notifyAll then wakes awaitResponse, which rechecks
		// the status under the same lock.
		synchronized (locks.get(service)) {
		    locks.get(service).notifyAll();	
		}		
	}
	
	public String getServer() {
		return server;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hash use ID, while compareTo orders by name.
		return obj != null && obj instanceof RemitMember
				&& ((RemitMember) obj).ID.equals(ID);
	}

	@Override
	public int hashCode() {
		return ID == null ? 0 : ID.hashCode();
	}

	@Override
	public String toString() {
		return Name;
	}

	public void addListener(MemberListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MemberListener listener) {
		listeners.remove(listener);
	}

	public void fireServerChanged(String oldServer, String newServer,
			Integer oldServerStatus, Integer newServerStatus) {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
				((MemberListener) iterator.next()).onServerChanged(oldServer,
						newServer, oldServerStatus, newServerStatus);
		}
	}
	
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify sub)
	{	
		ReportController dlister = (ReportController)listener;
		// The result chooses between SUBSCRIBED and SUBSCRIBE_ERROR, stored under the unit's
		// Server property, which also fires listeners and wakes waiters.
		boolean result = sub.isResult() ;
		String server = sub.getUnit().getProperty("Server") ;			
		if (dlister.isLoggable(Level.INFO))
	    	{
	      dlister.log(Level.INFO, sub.toString()) ;
	    	}
		setStatus(server, result ? SUBSCRIBED : SUBSCRIBE_ERROR);
	}	
	
    @Override
    public void onUnitStatusData(ToolIdentifierStatusData message)
    {
        super.onUnitStatusData(message);
        ReportController dlister = (ReportController)listener;
        if (dlister.isLoggable(Level.INFO))
        	{
          dlister.log(Level.INFO, message.toString()) ;
        	}
        ToolIdentifier unit = message.getUnit() ;
        String objId = unit.getProperty("OBJ_ID");
        // Only units whose OBJ_ID starts with the tool's prefix are handled.
        if (objId != null && objId.startsWith(RemitTransactionReportingTool.OBJ_ID_PREFIX)) {
        String server = unit.getProperty("Server") ;
        String status = message.getStatus() ;
        if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
            // A crash or server-down report counts only for the server this member is bound to:
            // that key goes to CRASH and the server is cleared with notification.
            if (server != null && server.equals(this.server))
            {
                setStatus(server, CRASH);
                setServer(null, true);
            }
        } else if (status.equals("CONNECTION_UP")) {	
            // CONNECTION_UP brings a crashed key back to SUBSCRIBED; any other status is left as
            // it is.
            Integer value = getStatus(server);
            if (value != null) { 
            	if (value.intValue() == CRASH)
            		setStatus(server, SUBSCRIBED);	
            }        
        }
        }
    }
    
    @Override
    public void onSubscribeData(SubscribeMessageData message)
    {
        super.onSubscribeData(message) ;
        ReportController dlister = (ReportController)listener;
        if (dlister.isLoggable(Level.INFO))
        	{
          dlister.log(Level.INFO, message.toString()) ;
        	}
        String datas = message.getData() ;
        if (datas == null)
    	{
        dlister.log(Level.SEVERE, "Data is null "+message.toString()) ;
        return ;
    	}
        // Data is semicolon-separated properties; only a Status of "1" with a non-empty Server
        // changes anything, binding this member to that server and notifying listeners.
        Properties props = PropertyParser.parse(datas, Constants.semicolonSign) ;
        String status = (String)props.get(RemitTransactionReportingTool.STATUS_KEY) ;
        if (status == null || status.length() == 0)
    	{
        dlister.log(Level.SEVERE, "Missing field Status "+message) ;
        return ;
    	}
        if (status.equals("1"))
        	{
        	String server = (String)props.get("Server");
        	if (server == null || server.length() == 0)
	        	{
	        	dlister.log(Level.SEVERE, "Missing field Server "+message) ;
	            return ;
	        	}

        	setServer(server, true);
        	}
    }
    
    /**
     * Blocks while the status of this service is WAITING_FOR_RESPONSE; a change made before the
     * wait starts is seen by the status check.
     */
    public void awaitResponse(String service) throws InterruptedException
    {
    	fireWaiting(service);
    	synchronized(locks.get(service)) 
    	{
    		// The loop also rechecks after spurious wakeups; fireWaiting has already run before
    		// the lock is taken.
    		while (getStatus(service) == WAITING_FOR_RESPONSE)
    			locks.get(service).wait();		
    	}
   	}

    private void fireWaiting(String service) 
    {
    	synchronized (listeners) 
    		{
    			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
    				((MemberListener) iterator.next()).onWaiting(this, service);
    		}
    }
    
    private void fireStatusMessage(String service) {
		synchronized (listeners) {
			String message = describeStatus(service);
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
				((MemberListener) iterator.next()).onStatusChanged(this, service, message);
		}
	}
	

    /**
     * For service S of member M at SUBSCRIBED this builds "Service Status for M on S is
     * subscribed", with two spaces since each part brings its own; a missing entry gives an empty
     * string, and WAITING_FOR_RESPONSE leaves the text ending in "is ".
     */
    private String describeStatus(String service) {
    	Integer state = (Integer)status.get(service);
    	if (state == null)
    		return "";
    	
    	StringBuffer desc = new StringBuffer("Service Status for ")
    									   .append(getName())
    									   .append(" on ")
    									   .append(service)
    									   .append(" is ");
    	switch (state)
    			{
    			case UNSUBSCRIBED :
    							desc.append(" unsubscribed");
    							break;
    			case SUBSCRIBED	:
    							desc.append(" subscribed");
    			                break;
    			case SUBSCRIBE_ERROR:
		    							desc.append(" failed");
		    			                break;
    			case CRASH:
    							desc.append(" down");
    							break;
    	        default:            
    			}
    	return desc.toString();
    }    
     
    public void setStatus(String service, int s)
	{
		// -1 removes the entry instead of storing it; any value except WAITING_FOR_RESPONSE fires
		// listeners and wakes waiters on the service's lock, so the service should be one given a
		// lock at construction.
		if (s ==  -1)
		{
		status.remove(service);
		}
		else
		{
		status.put(service, s);	
		}
		
		if (s != WAITING_FOR_RESPONSE)
			fireStatusChanged(service);
		
	}
    
	public void setLastFiveDaysAlreadyLoaded(boolean b) {
		lastFiveDaysAlreadyLoaded = b;
	}
	
	public boolean isLastFiveDaysAlreadyLoaded() {
		return lastFiveDaysAlreadyLoaded;
	}

	public String getCode() {
		return code;
	}

	public List getServiceNames() {
		return serviceNames;
	}	
	
	@Override
	public int compareTo(Object o) {
		// Orders by name ignoring case; null or any other type makes this member sort first.
		if (o == null || !(o instanceof RemitMember))
			return -1;
		return Name.compareToIgnoreCase(((RemitMember)o).Name);
	}

	public Object getLock(String service) {
		return locks.get(service);		
	}

	public String getActivationStatus() {
		return activationStatus;
	}

	public void setActivationStatus(String activationStatus) {
		this.activationStatus = activationStatus;
	}
}
