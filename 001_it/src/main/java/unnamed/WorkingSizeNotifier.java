/*
 * Applies WorkingSizeRequest objects one at a time, in queue order, on the thread running run.
 * Callers hand requests to enqueue. Each request adds a publisher under an instrument key, removes
 * one, or notifies every publisher for a key with two texts. Publisher lists live in
 * WorkingSizeRegistry.listeners, keyed by InstrumentKey.
 */
package unnamed;

import it.brilevik.gatemarket.util.MessageQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class WorkingSizeNotifier implements Runnable{
	MessageQueue queue;
	
	public WorkingSizeNotifier() {
		queue=new MessageQueue();
	}

	public void run() {
		int type=0;
		boolean cycle=true;
		while(cycle){
			WorkingSizeRequest info=(WorkingSizeRequest)queue.getObject();
			try{
				// A null request is skipped, and the loop fetches the next one.
				if(info!=null){
					type=info.getType();
					// 0 = add, 1 = notify, 2 = remove
					switch(type){
					// A type other than 0, 1 or 2 matches no case and is dropped.
					case 0:		addWorkingSizeListener(info);
								break;
					case 1: 	notifyWorkingSizeListeners(info);
								break;
					case 2:		removeWorkingSizeListener(info);
								break;
					}
				}
			}catch(OutOfMemoryError oom){
				oom.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
				System.out.println(info);
			}finally{
				info=null;
			};
		}
	}
	
	private static void removeWorkingSizeListener(WorkingSizeRequest m) {
		InstrumentKey key=m.getKey();
		MessagePublisher publisher=m.getPublisher();
		List l=(List)WorkingSizeRegistry.listeners.get(key);
		if(l!=null){
			l.remove(publisher);
			// An emptied list is removed together with its key, so a later add for that key starts
			// a fresh list.
			if(l.isEmpty()){
				WorkingSizeRegistry.listeners.remove(key);
			}
			if(WorkingSizeRegistry.debug){
				WorkingSizeRegistry.log("removWorkingSizeListener "+WorkingSizeRegistry.listeners);
			}
		}
	}
	
	private static void notifyWorkingSizeListeners(WorkingSizeRequest m){
		notifyListeners(m.getKey(),m.getText1(),m.getText2());
		if(WorkingSizeRegistry.debug){
			System.out.println();
		}
	}
	
	private static void addWorkingSizeListener(WorkingSizeRequest m) {
		MessagePublisher publisher=m.getPublisher();
		InstrumentKey key=m.getKey();
		List l=(List)WorkingSizeRegistry.listeners.get(key);
		if(l==null){
			l=new ArrayList();
			WorkingSizeRegistry.listeners.put(key, l);
		}
		// Adding the same publisher twice for a key keeps a single entry.
		if(!l.contains(publisher)){
			l.add(publisher);
		}
		if(WorkingSizeRegistry.debug){
			WorkingSizeRegistry.log("addWorkingSizeListener "+WorkingSizeRegistry.listeners);
		}
	}

	public void enqueue(WorkingSizeRequest m) {
		queue.addObject(m);
	}
	
  private static void notifyListeners(InstrumentKey key,String bid,String ask){
		// A null key throws here, and run catches and prints the exception along with the request.
		if (key == null)
			throw new IllegalArgumentException("Invalid Key");
		List	l=(List)WorkingSizeRegistry.listeners.get(key);
		if(l==null){
			return;
		}
		// The market, instrument and side come from the key. The request's text1 and text2 are
		// passed on as bid and ask.
		String market=key.market;
		String instrumentID=key.instrumentID;
		String side = key.side;
		for (Iterator it = l.iterator(); it.hasNext();) {
			MessagePublisher publisher=(MessagePublisher)it.next();
			notifyListener(publisher,market,instrumentID,side, bid, ask);
		}
	}
	
	private static void notifyListener(MessagePublisher publisher, String market, String instrumentID, String side,String bid,String ask){
		publisher.publish(market, instrumentID, side, bid, ask);	
	}
		

}
