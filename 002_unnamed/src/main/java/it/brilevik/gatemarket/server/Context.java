/*
 * Numeric codes for connection states and events; each code indexes its name array, e.g.
 * state[CONNECTED] is "Connected" and event[EVENT_KO] is "EVENT_KO".
 */
package it.brilevik.gatemarket.server;

public interface Context {
	
	int NOT_CONNECTED = 0;
	int WAIT_FOR_CONNECTION = 1;
	int RECOVERY = 2;
	int CONNECTED = 3;
	String [] state = {"not connected", "wait for connection", "Recovery", "Connected"};
	
	int EVENT_CONNECTION_OK = 0;
	int EVENT_KO = 1;
	int EVENT_CONNECTION_DOWN = 2;
	String [] event = {"EVENT_CONNECTION_OK", "EVENT_KO", "EVENT_CONNECTION_DOWN" };

	String CONTEXT_MANAGER_LOG = "Context Manager";
	String CONTEXT_SERVER_LOG = "Context Server";
}
