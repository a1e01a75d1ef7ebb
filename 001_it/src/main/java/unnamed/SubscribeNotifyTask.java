/*
 * Runnable that logs the notify message's specification at CONFIG when that level is enabled, then
 * calls subscribeNotify with the key, market and instrument ID it was given and the record's
 * primary handle.
 */
package unnamed;

import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;

class SubscribeNotifyTask implements Runnable {
	
	
	SubscribeNotifyTask(SubscribeMessage2 subscriber,
			SubscribeMessageNotify quote, 
			String key, String market, 
			String instrumentID, InstrumentRecord toolRequest ) {
		
		this.subscriber = subscriber;
		this.quote = quote;
		this.key = key;
		this.market = market;
		this.instrumentID = instrumentID;
		this.toolRequest = toolRequest;
	}
	
	SubscribeMessage2 subscriber;
	SubscribeMessageNotify quote;
	String key;
	String market;
	String instrumentID;
	InstrumentRecord toolRequest;
	
	
	public void run() {
		
		// Checking the level first skips building the text, including the getSpecification call,
		// when CONFIG is off.
		if (subscriber.listener.isLog(Level.CONFIG)) {
			StringBuilder b = new StringBuilder();
			b.append("subscriber <")
					.append(subscriber.className).append("> ");
			b.append("subscribe notify <")
					.append(quote.getSpecification()).append('>');
			
			subscriber.listener.log(Level.CONFIG, b.toString());
		}
		
		
		// market and instrumentID come from the constructor arguments here, not from toolRequest
		// as in SubscribeDataTask.
		subscriber.subscribeNotify(key, market, instrumentID, 
				toolRequest.primaryHandle);
	}
	
}
