package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireNotify;
/**
 * Handler for messages. <p>
 * 
 */
public interface ResultHandler {

    void handle(InquireNotify mys);
}
