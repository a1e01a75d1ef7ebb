package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A typed message carrying a map of attributes.
 */
public class BrokerMessage {
    
	private String type;
	/**
	 * attributes is a HashMap, so it accepts null keys and values, and keys() iterates in no fixed
	 * order.
	 */
	private Map attributes;

    /**
     * Creates a new message instance with the specified message type.
     * 
	 * @param type the message type
	 */
	public BrokerMessage(String type) {
		this.type = type;
		attributes = new HashMap();
	}
	
	/**
	 * Returns the message type.
	 * 
	 * @return the message type
	 */
	public String getType()
	{
		return type;
	}
	
	/**
	 * Sets an attribute for the message.
	 * 
     * @param key the attribute key
     * @param value the attribute value
	 */
	public void put(String key, Object value)
	{
		// An existing value under the same key is replaced.
		attributes.put(key,value);
	}
	
	/**
	 * Sets all attributes contained in <tt>map</tt> for this message.
	 * 
	 * @param map the attributes to add
	 */
	public void putAll(Map map)
	{
		attributes.putAll(map);
	}

	/**
	 * @param field the attribute key
	 * @return the attribute value, or <tt>null</tt>
	 */
	public Object get(String field) {
		return attributes.get(field);
	}
	
	/**
	 * @param field the attribute key
	 * @return the attribute value if it is a String, <tt>null</tt> otherwise
	 */
	public String getStringValue(String field) {
		Object value = get(field);

		// Only String values are returned; any other type yields null, just like an absent key.
		return (value instanceof String) ? value.toString() : null;
	}

    /**
     * Method called by the {@link MessageDispatcher} after notifying all
     * the interested listeners of the message.
     */
	public void onDispatched() {
	}
    
    public Iterator keys() {
        return attributes.keySet().iterator();
    }

    public int getSize() {
        return attributes.size();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	// The output looks like <TYPE> {k=v,...}.
    	StringBuffer bufffer = new StringBuffer();
    	
    	bufffer.append("<")
    	       .append(type)
    	       .append("> ")
    	       .append(attributes);
    	
    	return (bufffer.toString());
    	
    }
}
