package it.brilevik.gatemarket.util;

import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * A tool id plus string properties. equals, hashCode, clone and packing use only prop; extraInfo
 * never takes part.
 */
public class ToolIdentifier implements Serializable, UnreferencedPackable{

	private static final long serialVersionUID = -7967218163341597850L;
	
	private static int counter = 0;

	public static final String WND_ID = "WND_ID";
	public static final String OBJ_ID = "OBJ_ID";
	
	private String toolID;
	private Properties prop;
	private Properties extraInfo;

	
	public ToolIdentifier() {
		prop = new Properties();
		extraInfo = new Properties();
	}
	

	
	/**
	 * @return toolID of ToolIdentifier
	 */
	public String getToolId() {
		return toolID;
	}


	/**
	 * The tool's description in the desk's frame tables: its name (the identifier carries no other).
	 */
	public String getDescription() {
		return toolID;
	}

	/**
	 * The unit the tool's alerts are raised under: the tool's name.
	 */
	public String getDefaultUnit() {
		return toolID;
	}

	/**
	 * The root of the tool's events in the alerts options: the tool's name.
	 */
	public String getAlertsRoot() {
		return toolID;
	}
	
	/**
	 * @param toolID to set 
	 */
	public void setToolId(String toolID) {
		this.toolID = toolID;
	}

	
	/**
	 * @return the WND_ID
	 */
	public String getWindowID(){
		return prop.getProperty(WND_ID);
	}

	
	/**
	 * sets the WND_ID
	 * 
	 * @param windowId
	 */
	public void setWindowID(String windowId) {
		setProperty(WND_ID, windowId);
	}

	public String getQualifiedId(){
		String windowID = getProperty(WND_ID);
		// The result is interned so equal ids share one String instance.
		if(windowID==null)return (new StringBuffer().append(getToolId()).toString()).intern();
		else return (new StringBuffer().append(getToolId()).append("_").append(windowID).toString()).intern();
	}
	
	public String getObjFrameInstanceExtendedID(){
		// A missing OBJ_ID appears as the text "null".
		return new StringBuffer(getQualifiedId()).append("_").append(getProperty(OBJ_ID)).toString();
	}

	
	/**
	 * Stores the specified property; null values are ignored.
	 * 
	 * @param keyTool
	 * @param value
	 */
	public void setProperty(String keyTool, String value) {
		// A null value leaves any existing entry unchanged rather than removing it.
		if(value!=null)
			prop.setProperty(keyTool, value);
	}

	
	public void setExtraProperty(String key, String value) {
		if(value!=null)
			extraInfo.setProperty(key, value);
	}

	
	public String getProperty(String key) {
		return prop.getProperty(key);
	}

	
	public String getExtraProperty(String key) {
		return extraInfo.getProperty(key);
	}

	
	/**
	 * The clone does not copy extraInfo.
	 */
	public ToolIdentifier copy() {
		ToolIdentifier newUnit = new ToolIdentifier();
		newUnit.setToolId(this.getToolId());
		newUnit.prop = this.propClone();
		return newUnit;
	}
	
	
	/**
	 * Compares prop with the given map entry by entry.
	 * 
	 * @param o
	 * @return
	 * 
	 */
	private <K,V> boolean propEqual(Object o) {
		  if (o == this)
				   return true;

			   if (!(o instanceof Map))
				   return false;
			   Map Map = (Map) o;

			   if (Map.size() != prop.size())
				   return false;

			   try {
				   for (Iterator i = prop.entrySet().iterator(); i.hasNext(); ) {
					   Map.Entry e = (Map.Entry) i.next();
					   Object key = e.getKey();
					   Object value = e.getValue();
					   if (value == null) {
						   if (!(Map.get(key)==null && Map.containsKey(key)))
							   return false;
					   } else {
						   if (!value.equals(Map.get(key)))
							   return false;
					   }
				   }
			   } catch (ClassCastException unused) {
				   return false;
			   } catch (NullPointerException unused) {
				   return false;
			   }

			   return true;
		}
	
	
	private Properties propClone() {
		Properties newProp = new Properties();
		Enumeration keys = prop.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String val = prop.getProperty(key);
			newProp.put(key, val);
		}
		return newProp;
	}
	

	public boolean equals(Object obj){
		if(this == obj)
            return true;
        if(obj == null)
        	return false;
        
        if (!(getClass()==obj.getClass()))
            return false;
        
        ToolIdentifier unit = (ToolIdentifier)obj;
        return (toolID!=null?toolID.equals(unit.toolID):unit.toolID==null)
            && (prop!=null?prop.equals(unit.prop):unit.prop==null);

	}
	
	public int hashCode(){
		final int PRIME = 31;
		int result = 0;
		result = PRIME * result + ((toolID == null) ? 0 : toolID.hashCode());
		result = PRIME * result + ((prop == null) ? 0 : prop.hashCode());
		return result;
	}

	
	public String toString() {
		return this.paramString();
	}

	
	public String paramString() {
		StringBuffer str = new StringBuffer("toolID=<").append(getToolId()).append(">");
		StringBuffer keyValue = null;
		// The buffer exists only when prop is non-empty, so the loop below never touches a null
		// buffer.
		if(!prop.isEmpty())
			keyValue = new StringBuffer();
		
		for (Iterator i = prop.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			Object key = e.getKey();
			Object value = e.getValue();
			keyValue.append(" ").append(key).append("=<").append(value).append(">");
		}
		if(keyValue!=null)
			str.append(keyValue);
		
		return str.toString();
	}
	

	// compatibile con UnreferencedPackable
	@SuppressWarnings("unchecked")
	public void fillPackedFormat(StringBuffer recipient, int depth) {
		if(getToolId() != null) {
			recipient.append(getToolId());
		} 
		else {
			recipient.append(NULL_OBJ);
		}
		recipient.append(FIELD_SEPARATORS[depth]);
		// prop
		if(!prop.isEmpty()) {
			String key = null;
			String value = null;
			// Hashtable key order is not fixed, so the packed text can differ between runs for
			// equal units.
			Enumeration enumKeys = prop.keys();
			while(enumKeys.hasMoreElements()) {
				key = (String)enumKeys.nextElement();
				value = prop.getProperty(key);
				recipient.append(key).append(FIELD_SEPARATORS[depth+1]);
				recipient.append(value).append(FIELD_SEPARATORS[depth+1]);
			}
		}
		recipient.append(FIELD_SEPARATORS[depth]);
	}

	// compatibile con UnreferencedPackable
	public int buildFromPackedFormat(String element, int startPos, int depth) throws InstantiationException, IllegalAccessException {
		int cursorPos = startPos;
		int nextCursorPos = 0;
		int end=-1;
		// toolID
		if(Utils.isNullValue(element, cursorPos, depth)) {
			cursorPos++;
			setToolId(null);
		}
		else {
			end = element.indexOf(FIELD_SEPARATORS[depth], cursorPos);
			setToolId(element.substring(cursorPos, end));
			cursorPos = end;
		}
		// Skips the separator after the tool id. The next depth separator closes the property
		// block, so an empty block gives end == cursorPos.
		end = element.indexOf(FIELD_SEPARATORS[depth], ++cursorPos);
		// prop
		while(cursorPos < end) {
			nextCursorPos = element.indexOf(FIELD_SEPARATORS[depth+1], cursorPos);
			String key = element.substring(cursorPos, nextCursorPos);
			cursorPos = ++nextCursorPos;
			nextCursorPos = element.indexOf(FIELD_SEPARATORS[depth+1], cursorPos);
			String value = element.substring(cursorPos, nextCursorPos);
			prop.setProperty(key, value);
			cursorPos = ++nextCursorPos;
		}
		
		cursorPos=end;

		return end+1;
	}

}
