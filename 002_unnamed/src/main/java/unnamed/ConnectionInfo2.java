/*
 * Snapshot of a connection's name, reader thread name and state, URL and extra data, rendered by
 * toString as "name[thread/state] - url (data)".
 */
package unnamed;

import java.net.URL;

/**
 * Some reflected information about a Connection. 
 */
public class ConnectionInfo2 {
	
	private String name;
	private String threadName;
	private String threadState;
	private URL url;
	private Object data;
	
	
	public ConnectionInfo2(String name, URL url, Object data) {
		this.name = name;
		this.url = url;
		this.data = data;
	}
	
	
	public ConnectionInfo2(String name, ConnectionThread readerThread, URL url, Object data) {
		this(name, url, data);
		this.threadName = readerThread.getName();
		// Thread name and state are copied at construction, so later state changes are not
		// reflected.
		this.threadState = readerThread.state ;
	}
	
	
	public Object getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public URL getUrl() {
		return url;
	}

	public String getThreadName() {
		return threadName;
	}

	public String getThreadState() {
		return threadState;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(name)
		.append('[')
		.append(threadName)
		.append('/')
		.append(threadState)
		.append(']');
		// The URL and data parts are omitted when null, while the name and thread parts always
		// print, showing "null" when unset.
		if(url != null)
			buf.append(" - ")
			.append(this.url);
		if(data != null)
			buf.append(" (")
			.append(data)
			.append(")");
		return buf.toString();
	}
	
}
