/*
 * Holds one component's log setting: server, log key, component name and id, and level. Equality
 * and the hash code both use all five fields. Only logKey may be null there; server, componentName
 * and level are dereferenced directly, so they must be set before equals or hashCode runs.
 */
package unnamed;

public class LogEntry {

	private String server;
	private String logKey;
	private String componentName;
	private int componentId;
	private ComponentLogLevel level;
	
	
	
	public LogEntry() {}
	
	public LogEntry(String server, String logKey, String componentName,	int componentId, ComponentLogLevel level) {
		this.server = server;
		this.logKey = logKey;
		this.componentName = componentName;
		this.componentId = componentId;
		this.level = level;
	}
	
	public String getServer() {
		return server;
	}
	
	public void setServer(String server) {
		this.server = server;
	}
	
	public String getLogKey() {
		return logKey;
	}
	
	public void setLogKey(String logKey) {
		this.logKey = logKey;
	}
	
	public String getComponentName() {
		return componentName;
	}
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	public int getComponentId() {
		return componentId;
	}
	
	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}
	
	public ComponentLogLevel getLevel() {
		return level;
	}
	
	public void setLevel(ComponentLogLevel level) {
		this.level = level;
	}
	
	@Override
	public boolean equals(final Object other) {
		if(this == other) {
			return true;
		}
		if( ! (other instanceof LogEntry)) {
			return false;
		}
		LogEntry o = (LogEntry)other;

		if(componentId != o.componentId)
			return false;
		if(!level.equals(o.level))
			return false;
		if(!componentName.equals(o.componentName))
			return false;
		// A null logKey is equal only to another null logKey.
		if(logKey != null ? !logKey.equals(o.logKey) : o.logKey != null)
			return false;
		if(!server.equals(o.server))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Combines the fields with the usual multiply-by-31 scheme and uses 0 for a null logKey,
		// so entries that are equal under equals also hash alike.
		int result = server.hashCode();
		result = 31*result + (logKey != null ? logKey.hashCode() : 0);
		result = 31*result + componentName.hashCode();
		result = 31*result + componentId;
		result = 31*result + level.hashCode();
		
		return result;
	}
	
}
