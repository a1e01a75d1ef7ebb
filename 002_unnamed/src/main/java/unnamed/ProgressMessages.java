/*
 * Keeps one INSTANCE_TOOL_MESSAGE per progress key in a static map, guarded by the class lock;
 * removeProgress drops the entry and returns the stored message, or null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ProgressMessages {

	private static BrokerMessage current = null;

	private static Map messagesByKey;

	static {
		messagesByKey = new HashMap();
	}

	public synchronized static BrokerMessage startOrUpdateProgress(String pKey, IntValue pValue)
	{
		current = (BrokerMessage)messagesByKey.get(pKey);
		if(current == null)
		{
			current = new BrokerMessage(MessageBroker.INSTANCE_TOOL_MESSAGE);
			messagesByKey.put(pKey,current);
			current.put(MessageKeys.PROGRESS_BAR_VALUE,pValue);
			current.put(MessageKeys.MARKET,pKey);
			return current;
		}
		else
		{
			((IntValue)current.get(MessageKeys.PROGRESS_BAR_VALUE)).value = pValue.value;
		}
		// An update returns null because the new value is copied into the IntValue stored by the
		// first call, not replaced.
		return null;
	}

	public synchronized static BrokerMessage removeProgress(String pKey)
	{
		return (BrokerMessage)messagesByKey.remove(pKey);
	}
}
