package unnamed;

import java.util.Properties;

/** A block of a server's binary data for a data component: its class, its bytes and its unit's properties. */
public class DataEvent {

	private final String className;
	private byte[] data;
	private final Properties properties;

	public DataEvent(String className, byte[] data, Properties properties) {
		this.className = className;
		this.data = data;
		this.properties = properties == null ? new Properties() : properties;
	}

	public String getClassName() {
		return className;
	}

	public byte[] getData() {
		return data;
	}

	/** Puts the event's bytes back, as a merged field map writes them. */
	public void setData(byte[] data) {
		this.data = data;
	}

	public Properties getProperties() {
		return properties;
	}
}
