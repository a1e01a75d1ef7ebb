/*
 * Runnable that removes the key from the subscriber's toolInstancesByName, logs the secondary
 * handle's properties at CONFIG when enabled, and then subscribes data with the record's market,
 * instrument ID and secondary handle.
 */
package unnamed;

import java.util.logging.Level;

class SubscribeDataTask implements Runnable {
	
	
	SubscribeDataTask(SubscribeMessage2 subscriber,
			String key, InstrumentRecord toolRequest ) {
		
		this.subscriber = subscriber;
		this.key = key;
		this.toolRequest = toolRequest;
	}
	
	SubscribeMessage2 subscriber;
	String key;
	InstrumentRecord toolRequest;
	
	
	public void run() {
		// The map's own lock is held only for the removal, not while subscribeData runs.
		synchronized(subscriber.toolInstancesByName){
			subscriber.toolInstancesByName.remove(key);
		}
		
		if (subscriber.listener.isLog(Level.CONFIG)) {
			StringBuilder b = new StringBuilder();
			b.append("subscriber <")
					.append(subscriber.className).append("> ");
			b.append("subscribe data <")
					.append(toolRequest.secondaryHandle.getProperties())
					.append('>');
			
			subscriber.listener.log(Level.CONFIG, b.toString());
		}
		
		subscriber.subscribeData(key, 
				toolRequest.market, toolRequest.instrumentID,
				toolRequest.secondaryHandle);
	}
	
}
