/*
 * Tracks one member's subscription state on each server of the reporting service and tells
 * registered TaskCallbacks about it. Each server id from the listener gets a status code and a
 * lock object, plus a subscription handle in messages once subscribed. Subscriptions start through
 * subscribe or inquire. Replies arrive through onSubscribeNotify, onUnitStatusData and
 * onSubscribeData, which set the status or the current server. setStatus with any code but
 * WAITING_FOR_RESPONSE sends updateTask to the callbacks and wakes threads waiting on that
 * server's lock, which is how inquire and waitForStatus end.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

public class ServiceMember extends DataComponent implements Comparable{
	public static final int UNSUBSCRIBED = 0;
	public static final int WAITING_FOR_RESPONSE = 1;
	public static final int SUBSCRIBED = 2;
	public static final int SUBSCRIBE_ERROR = 3;
	public static final int CRASH = 4;
	private Map status;
	
	public static final String MEMBER_ID = "MemberID";
	public static final String MEMBER_NAME = "MemberName";
	public static final String MEMBER = "Member";
	
	private String ID;
	private String Name;
	private String server;
	/**
	 * TaskCallbacks. Each notify method iterates this list while holding its lock, as a
	 * synchronized list requires.
	 */
	private List listeners;
	/**
	 * Server id to subscription handle; an empty map means the member is not attached to the
	 * listener.
	 */
	private Map messages;
	/**
	 * One monitor per server, shared by setStatus's wake-up, inquire, waitForStatus and
	 * rowAnswered.
	 */
	private Map locks;
	private List serverIds;
	private boolean lastFiveDaysAlreadyLoaded = false;
	private String code;
	/** The servers whose row has answered the member's opening (the tool's inquire waits for it). */
	private List answered = Collections.synchronizedList(new ArrayList());
	
	public String getCode() {
		return code;
	}
	
	public List getServerIds() {
		return serverIds;
	}

	@Override
	public int compareTo(Object obj){
		// Orders by name ignoring case, while equals compares IDs; a null or non-member argument
		// yields -1.
		if(obj == null || !(obj instanceof ServiceMember)){
			return -1;
		}else{
			return Name.compareToIgnoreCase(((ServiceMember)obj).Name);
		}
	}
	
	public Object getLock(String srv){
		return locks.get(srv);
	}
	
	public ServiceMember(String ID, ComponentListener2 listener, ToolIdentifier unit, String ID2, String Name, String code) {
		super(ID, listener, unit);
		status = new HashMap();
		locks = new HashMap();
		// Which getServerList is called depends on the listener's type; either way, that list
		// fixes the servers this member knows.
		serverIds = listener instanceof ReportingListener ? ((ReportingListener) listener).getServerList()
				: ((ReportingDataListener)listener).getServerList(); 
		for(Iterator iter = serverIds.iterator();iter.hasNext();){
			String temp = (String) iter.next();
			status.put(temp, new Integer(UNSUBSCRIBED));
			locks.put(temp, new Object());
		}
		messages = new HashMap();
		listeners = Collections.synchronizedList(new ArrayList());
		
		this.ID = ID2;
		this.Name = Name;
		this.code = code;
	}

	public boolean subscribe(String srv){
		boolean ok = false;
		// Only UNSUBSCRIBED and SUBSCRIBE_ERROR start a subscription; waiting, subscribed, crashed
		// or unknown servers return false.
		switch(getStatus(srv)){
			case UNSUBSCRIBED:
				beginSubscribe(srv);
				ok = true;
				break;
			case SUBSCRIBE_ERROR:
				// After an error, the old handle is dropped first. unsubscribe saves it and, if it
				// was the only one, closes the view and clears the server, so beginSubscribe
				// attaches again.
				unsubscribe(srv);
				beginSubscribe(srv);
				ok = true;
				break;
		}
		return ok;
	}
	
	private void beginSubscribe(String srv){
		setStatus(srv, WAITING_FOR_RESPONSE);
		ReportingDataListener listener = (ReportingDataListener) this.listener;
		// The first subscription attaches the member to the listener; later ones only add a
		// handle.
		if(messages.size() == 0){
			listener.attachTo(this);
		}
		messages.put(srv, listener.newEntryFor(this, unit, this, srv));
	}
	
	/**
	 * Return -1 if this server is unknown
	 */
	public int getStatus(String server){
		Integer i = (Integer)(status.get(server));
		return i == null ? -1 : i.intValue();
	}
	
	public void unsubscribe(String srv){
		Integer i = (Integer)status.get(srv);
		// Nothing happens for a server already unsubscribed or crashed, and its handle, if any,
		// stays in messages.
		if(i.intValue() != UNSUBSCRIBED && i.intValue() != CRASH){
			setStatus(srv, UNSUBSCRIBED);
			UnitDeliveryKey key = (UnitDeliveryKey) messages.remove(srv);
			((ReportingDataListener) listener).saveEntry(this, key);
			key = null;
			// Removing the last handle closes the view and clears the current server without
			// notifying callbacks.
			if(messages.size() == 0){
				((ReportingDataListener) listener).closeView(this);
				setServer(null, false);
			}
		}
	}

	public String getID(){
		return ID;
	}
	
	public String getName(){
		return Name;
	}
	
	public void setServer(String srv, boolean notify){
		if(server == null && srv == null){
			return;
		}else if(server != null && server.equals(srv)){
			return;
		}else{
			String s = server;
			server = srv;
			if(notify){
				// Statuses come from the map, so a switch from A to null passes A's status as the
				// old status and null as the new one.
				notifyServerChanged(s, server, (Integer)status.get(s), (Integer)status.get(server));
			}
		}
	}
	
	private void signalStatusChanged(String server){
		notifyStatusDescription(server);
		Object l = locks.get(server);
		// Waiters on this server's lock wake only after the callbacks have been told.
		synchronized(l){
			l.notifyAll();
		}
	}
	
	public String getServer(){
		return server;
	}	
	
	/**
	 * Two members are equal if their IDs are equal.
	 */
	@Override
	public boolean equals(Object obj){
		return obj != null && obj instanceof ServiceMember &&
				((ServiceMember) obj).ID.equals(ID);
	}
	
	@Override
	public int hashCode(){
		return ID == null ? 0 : ID.hashCode();
	}
	
	@Override
	public String toString(){
		return Name;
	}
	
	/**
	 * Registers a callback for server and status changes.
	 */
	public void addListener(TaskCallback callback){
		listeners.add(callback);
	}
	
	public void removeListener(TaskCallback callback){
		listeners.remove(callback);
	}
	
	/**
	 * Tell all listeners that the server of this member changed
	 */
	public void notifyServerChanged(String oldServer, String newServer, Integer oldStatus, Integer newStatus){
		// The list stays locked for the whole loop, so add and remove calls from other threads
		// wait until it ends.
		synchronized(listeners){
			for(Iterator iter = listeners.iterator(); iter.hasNext();){
				TaskCallback temp = (TaskCallback) iter.next();
				temp.addTask(oldServer, newServer, oldStatus, newStatus);
			}
		}
	}
	
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify response){
		SessionChannel rlistener = listener;
		boolean result = response.isResult();
		String server = response.getUnit().getProperty("Server");
		if(rlistener.isLog(Level.INFO)){
			rlistener.log(Level.INFO, response.toString());
		}
		// Any reply ends WAITING_FOR_RESPONSE, which wakes an inquire or waitForStatus blocked on
		// that server.
		setStatus(server, result ? SUBSCRIBED : SUBSCRIBE_ERROR);		
	}
	
	@Override
	public void onUnitStatusData(ToolIdentifierStatusData message) {
		super.onUnitStatusData(message);
		SessionChannel rlistener = listener;
		if(rlistener.isLog(Level.INFO)){
			rlistener.log(Level.INFO, message.toString());
		}
		ToolIdentifier utu = message.getUnit();
		String temp = utu.getProperty("OBJ_ID");
		// Only status messages whose OBJ_ID starts with the service's subscription prefix are
		// handled.
		if(temp == null || !temp.startsWith(TransactionReportingConfig.subscribeTrsServiceStatus)){
			return;
		}
		String server = utu.getProperty("Server");
		if((temp = message.getStatus()).equals("GK_SERVER_DOWN") || temp.equals("CONNECTION_CRASH")){
			// A crash counts only for the member's current server. The member then has no server,
			// and callbacks get the crashed server and CRASH as the old pair.
			if(server != null && server.equals(this.server)){
				setStatus(server, CRASH);
				setServer(null, true);
			}
		}else if(temp.equals("CONNECTION_UP")){
			Integer i = getStatus(server);
			// Connection up restores SUBSCRIBED only after a crash; other statuses are left as
			// they are.
			if(i != null && i.intValue() == CRASH){
				setStatus(server, SUBSCRIBED);
			}
		}
	}
	
	@Override
	public void onSubscribeData(SubscribeMessageData subscribeData) {
		super.onSubscribeData(subscribeData);
		SessionChannel rlistener = listener;
		if(rlistener.isLog(Level.INFO)){
			rlistener.log(Level.INFO, subscribeData.toString());
		}
		String text = subscribeData.getData();
		if(text == null){
			rlistener.log(Level.SEVERE, "Data is null "+subscribeData.toString());
			return;
		}
		// Data is semicolon-separated properties; a Status of 1 with a Server field makes that
		// server current.
		Properties msg = PropertyParser.parse(text, Constants.semicolonSign);
		String status = (String) msg.get(TransactionReportingConfig.fixStatus);
		if(status == null || status.length() == 0){
			rlistener.log(Level.SEVERE, "Missing field Status "+subscribeData);
		}else{
			if(status.equals("1")){
				String server = (String) msg.get("Server");
				if(server == null || server.length() == 0){
					rlistener.log(Level.SEVERE, "Missing field Server "+subscribeData);
				}else{
					setServer(server, true);
				}
			}
		}
		// Reached whatever the Status field holds, so even a row without one releases an inquire
		// waiting on the unit's server; only null data returns before this.
		rowAnswered(subscribeData.getUnit().getProperty("Server"));
	}
	
	/**
	 * Notifies the listeners, then waits until the status of the given server changes.
	 * @throws InterruptedException
	 */
	public void waitForStatus(String server) throws InterruptedException{
		// Waits while the status is WAITING_FOR_RESPONSE, so a signal sent before the wait starts
		// is seen by the status check.
		notifyStatusListeners(server);
		Object l = locks.get(server);
		synchronized(l){
			// The loop re-checks after each wake, so spurious wake-ups are covered, and any code
			// other than waiting ends it.
			while(getStatus(server) == WAITING_FOR_RESPONSE)
				l.wait();
		}
	}
	
	private void notifyStatusListeners(String server){
		//Notify connection listeners
		synchronized(listeners){
			for(Iterator iter = listeners.iterator(); iter.hasNext();){
				TaskCallback temp = (TaskCallback) iter.next();
				temp.removeTask(this, server);
			}
		}		
	}
	
	private void notifyStatusDescription(String server){
		synchronized(listeners){
			// The description is built once and sent to every callback; an unknown server gives an
			// empty string.
			String desc = describeStatus(server);
			for(Iterator iter = listeners.iterator(); iter.hasNext();){
				TaskCallback temp = (TaskCallback) iter.next();
				temp.updateTask(this, server, desc);
			}
		}
	}
	
	private String describeStatus(String server){
		Integer currStatus;
		if((currStatus = (Integer)status.get(server)) == null){
			return "";
		}
		// For member M on server S1 with status SUBSCRIBED, this builds "Service Status for M on
		// S1 is  subscribed", with two spaces because each case adds its own. WAITING_FOR_RESPONSE
		// adds no word.
		StringBuffer buffer = new StringBuffer().append("Service Status for ").append(getName()).append(" on ").append(server)
													.append(" is ");
		switch(currStatus.intValue()){
			case ServiceMember.SUBSCRIBED:
				buffer.append(" subscribed");break;
			case ServiceMember.SUBSCRIBE_ERROR:
				buffer.append(" failed");break;
			case ServiceMember.UNSUBSCRIBED:
				buffer.append(" unsubscribed");break;
			case ServiceMember.CRASH:
				buffer.append(" down");break;
		}
		return buffer.toString();
	}

	public void setStatus(String srv, int sstatus) {
		// -1 removes the server from the map, so getStatus reports it as unknown afterwards.
		if(sstatus == -1){
			status.remove(srv);
		}else{
			status.put(srv, new Integer(sstatus));
		}
		// WAITING_FOR_RESPONSE is set silently: it neither tells callbacks nor wakes waiters.
		if(sstatus != WAITING_FOR_RESPONSE){
			signalStatusChanged(srv);
		}
	}
	
	/** Whether the member's opening is to be subscribed on the server: never done, or refused. */
	public boolean needsInquiry(String srv) {
		int st = getStatus(srv);
		return st == UNSUBSCRIBED || st == SUBSCRIBE_ERROR;
	}

	/**
	 * The tool's opening: subscribes it on the server and waits, holding the server's lock,
	 * until the server refuses it or its row answers it.
	 */
	public void inquire(String srv) throws InterruptedException {
		Object l = locks.get(srv);
		synchronized (l) {
			// Clearing the mark first keeps an answer to an earlier opening from ending this wait.
			answered.remove(srv);
			setStatus(srv, WAITING_FOR_RESPONSE);
			ReportingListener tool = (ReportingListener) listener;
			// the answers to its opening come to it as one of the tool's data components
			if (messages.size() == 0) {
				tool.attachTo(this);
			}
			messages.put(srv, tool.subscribeMember(this, unit, this, srv));
			// Ends on SUBSCRIBE_ERROR or CRASH, or on SUBSCRIBED once rowAnswered has marked the
			// server; SUBSCRIBED alone keeps waiting. wait releases the lock so replies can take
			// it.
			while (getStatus(srv) == WAITING_FOR_RESPONSE || (getStatus(srv) == SUBSCRIBED && !answered.contains(srv))) {
				l.wait();
			}
		}
	}

	private void rowAnswered(String srv) {
		Object l = srv == null ? null : locks.get(srv);
		if (l != null) {
			synchronized (l) {
				answered.add(srv);
				l.notifyAll();
			}
		}
	}

	/**
	 * Query 1 (activity), 2 (transactions) or 3 (both) is asked again: the member's last days count as loaded, as the
	 * other tools' inquire marks them (setLastFiveDaysAlreadyLoaded), which their controllers read.
	 */
	public synchronized void setInquiryPending(boolean pending, int query) {
		// The query number is not read; pending alone sets the last-five-days flag.
		setLastFiveDaysAlreadyLoaded(pending);
	}

	/** Ends the tool's subscriptions of the member on every server. */
	public void releaseResources() {
		ReportingListener tool = (ReportingListener) listener;
		for (Iterator iter = serverIds.iterator(); iter.hasNext();) {
			String srv = (String) iter.next();
			// Servers never subscribed have no handle. Each server still ends UNSUBSCRIBED, which
			// notifies callbacks and wakes waiters.
			Object subscription = messages.remove(srv);
			if (subscription != null) {
				tool.unsubscribe(this, (UnitDelivery2) subscription);
			}
			answered.remove(srv);
			setStatus(srv, UNSUBSCRIBED);
		}
		server = null;
	}

	public void setLastFiveDaysAlreadyLoaded(boolean lastFiveDaysAlreadyLoaded) {
		this.lastFiveDaysAlreadyLoaded = lastFiveDaysAlreadyLoaded;
	}

	public boolean isLastFiveDaysAlreadyLoaded() {
		return lastFiveDaysAlreadyLoaded;
	}
}
