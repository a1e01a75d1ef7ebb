package unnamed;

import it.brilevik.gatemarket.util.IntHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the progress <code>BrokerMessage</code>s, one per key.
 */

public class ProgressMessages {
	private static BrokerMessage lastMessage=null;

	private static Map messagesByKey= new HashMap();

	/**
	 * Finds or creates the progress message for the specified key.
	 * A newly created message is returned; for an existing one only
	 * its progress value is updated and null is returned.
	 */
	
	public static synchronized BrokerMessage startOrUpdateProgress(
		String key,IntHolder progressBarValue) { 
		// There is one message per key. Later calls return null and write the new value into the
		// holder stored on the first call, so whoever got that message sees the updates.
		lastMessage=(BrokerMessage)messagesByKey.get(key);
		if (lastMessage==null) {
			lastMessage=new BrokerMessage(EventBus.INSTANCE_TOOL_MESSAGE_TYPE);
			messagesByKey.put(key,lastMessage);
			// The key is also stored under MARKET_KEY, so a listener can tell which progress entry
			// the message belongs to.
			lastMessage.put(MessageFields.PROGRESS_BAR_VALUE_KEY,progressBarValue);
			lastMessage.put(MessageFields.MARKET_KEY,key);
			return lastMessage;
		} else {
			((IntHolder)lastMessage.get(MessageFields.PROGRESS_BAR_VALUE_KEY)).value=progressBarValue.value;
			return null;
		}
	}
	
	/**
	 * Removes and returns the progress message for the specified key,
	 * or null if there is none.
	 */
	
	public static synchronized BrokerMessage removeMessage(String key) { 
		return (BrokerMessage)messagesByKey.remove(key);
	}

}
