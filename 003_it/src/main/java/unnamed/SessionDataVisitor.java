package unnamed;

import it.brilevik.gatemarket.util.ServerMessage;
import it.brilevik.gatemarket.util.Session;

public interface SessionDataVisitor extends ConnectionEvent {
	 /**
	  * Receives the raw bytes together with the server message, the session and the receipt.
	  */
	 public void onSessionData(ServerMessage unit,Session delivery,String specification,byte[] bytes,Receipt Receipt);
}
