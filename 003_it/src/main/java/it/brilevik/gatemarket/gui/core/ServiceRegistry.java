/*
 * Singleton data component that asks the server for its TCP service classes and records the
 * service id for each class name. requestTcpClasses sends the inquiry and blocks until the reply
 * completes or fails. onInquireData fills the map part by part, and onInquireNotify releases the
 * wait on failure. After a successful complete reply, applyServiceId stamps each outgoing
 * RequestMessage's Delivery with the id registered for its class name.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.ComponentListener2;
import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.RequestMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * 
 * La classe interroga il server e registra gli eventuali
 * identificativi di servizio inviati dal server, per nome di classe
 *
 */

public class ServiceRegistry extends DataComponent {
    
    private static Map serviceIDByClassName;
    private static ServiceRegistry instance;
    
    private Object lock;
    private boolean loaded=false;
    
    private ServiceRegistry(String name, ComponentListener2 listener, ToolIdentifier localHeader) {
        super(name, listener, localHeader);
        serviceIDByClassName = new HashMap();
        lock=new Object();
    }
    
    public void requestTcpClasses() {
        InquireMessage req = new InquireMessage(unit.copy(), new String[]{
                        "Inquire.System.TCPClasses",""
        }, false);
        // send runs while holding lock, so a reply handled on another thread cannot call notifyAll
        // until wait() has released it. An interrupt ends the wait with the map possibly
        // incomplete.
        synchronized(lock) { listener.send(this, req); try{ lock.wait(); }  catch (InterruptedException e){  e.printStackTrace(); } } 
    }

    public static ServiceRegistry getInstance(String name, ComponentListener2 listener, ToolIdentifier localHeader) {
        // Only the first call's arguments are used; later calls get the same instance whatever
        // they pass.
        if(instance == null) instance = new ServiceRegistry(name, listener, localHeader);
        return instance;
    }
    
    public SendMessage applyServiceId(SendMessage evt) {
        // Until loaded, and after a failed load, messages pass through unchanged; a class name
        // with no entry also leaves the Delivery as it is.
        if(loaded && evt instanceof RequestMessage) {
            RequestMessage requestMessage = (RequestMessage) evt;
            Delivery session = requestMessage.getDelivery();
            String serviceId = getServiceId(requestMessage.getClassName());
            if(serviceId != null) session.setServiceID(serviceId);
        }
        return evt;
    }
    
    private String getServiceId(String className) { return (String)serviceIDByClassName.get(className); }
    
    private void unlock() {
		synchronized(lock) { ((ComponentListener2) listener).componentChanged(this); lock.notifyAll();	}
    }
    
	/** tcp service answer **/
	public void onInquireData(InquireMessageData message) {
	    boolean completed=message.isLastOne();
		boolean success=message.isResult();
		if(success) try {
        		String data=message.getData();
        		if (data!=null && data.length()>0) {
				Properties props = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
				String serviceId = props.getProperty("ServiceID");
				// Only a positive numeric id is kept. A part with ServiceID 12 and ClassName X
				// maps X to 12, while 0 or -3 is skipped. A non-numeric id throws
				// NumberFormatException, which is printed, and the part is skipped.
				if (serviceId!=null && serviceId.length()>0 && Integer.parseInt(serviceId)>0) {
				    	String className = props.getProperty("ClassName");
    				serviceIDByClassName.put(className, serviceId);
                }
			}
		} catch(Exception e) { e.printStackTrace(); }
		 if (completed && success) loaded=true;
		 // The waiter is released on the last part or on the first failed part; loaded is set only
		 // when the last part is also a success.
		 if(completed || !success) unlock();
	}
	/** exception service answer **/
	public void onInquireNotify(InquireMessageNotify exception) { 
	    if (!exception.isResult()) unlock(); 
	}
}
