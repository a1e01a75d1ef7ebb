/*
 * Connection request carrying a username, password, member code and optional properties for a
 * unit; handling it calls visitConnect on a MessageVisitor3. It reports an empty data array and a
 * fixed type label.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Properties;

public class ConnectRequest extends ThreadedMessage {
	
	private static final long serialVersionUID = 1548318298939575723L;
	
	String username ;
	String password;
	String memberCode;
	private Properties properties;
	
	/**
	 * @uml.property  name="properties"
	 */
	public String getProperty(String name) {
		return properties!=null?properties.getProperty(name):null;
	}
	
	public Properties getProperties() {
		// Returns a fresh Properties filled with the entries, so callers changing it do not alter
		// this request; with no properties it comes back empty, while getProperty then returns
		// null.
		Properties clone = new Properties();
		if (properties != null)
			clone.putAll(properties);
		return clone;
	}
	
	/**
	 * @uml.property name="memberCode"
	 */
	public String getMemberCode() {
		return memberCode;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	
	
	public void handle(SerializableMessage visitor) {
		((MessageVisitor3)visitor).visitConnect(unit, this);
		
	}

	public String getType() {
		return "CONNECT_Q           ";
	}

	public ConnectRequest()
	{
	}

	public ConnectRequest(String username, String password, String memberCode, Properties properties, ToolIdentifier unit) {
		this();
		this.username = username;
		this.password = password;
		this.memberCode = memberCode;
		this.properties = properties;
		this.unit = unit;
	}
	
	public String[] getData() {
		return new String[0];
	}
	
	public String toString() {
		return getType() + super.toString();
	}
	

}
