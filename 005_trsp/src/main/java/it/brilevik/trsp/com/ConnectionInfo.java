/*
 * Snapshot describing a connection: its name, URL and id. When built with a ControlThread, it also
 * records that thread's name and mode at construction time.
 */
package it.brilevik.trsp.com;

import java.net.URL;

public class ConnectionInfo {
	private String name;
	private String currThreadName;
	private String currThreadMode;
	private URL url;
	private Object connectionId;

    public ConnectionInfo(String name, URL url, Object connectionId) {
        this.name = name;
        this.url = url;
		this.connectionId = connectionId;
    }

    /**
     * controlThread must not be null. The mode is copied now, so later changes to the thread's
     * mode are not reflected.
     */
    public ConnectionInfo(String name, ControlThread controlThread, URL url, Object connectionId) {
        this(name, url, connectionId);
		currThreadName = controlThread.getName();
        currThreadMode = controlThread.mode;
    }

	public Object getConnectionId() {
		return connectionId;
	}

	public String getName() {
		return name;
	}

	public URL getUrl() {
		return url;
	}

	public String getCurrThreadName() {
		return currThreadName;
	}

	public String getCurrThreadMode() {
		return currThreadMode;
	}

	public String toString() {
		StringBuffer retVal = new StringBuffer();
		// Null fields print as null. For example, a connection A with id 42, no URL and a running
		// thread gives A[Trsp-A-3/RUN] (42).
		retVal.append(name).append('[').append(currThreadName).append('/').
			append(currThreadMode).append(']');

		if (url != null) {
			retVal.append(" - ").append(url);
		}

		if (connectionId != null) {
			retVal.append(" (").append(connectionId).append(")");
		}

		return retVal.toString();
	}

}
