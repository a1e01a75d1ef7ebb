package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * Receiving linked messages, this class copies the received message 
 * before passing it to the stored result handler.
 * 
 *
 */
public class ResponseCallback implements Callback {
    private ResultHandler handler;
    private ToolIdentifier unit;
    private InquireNotify response;
    private long messageID;
    protected long linkedMessageID;
    
    /**
     * Constructor.
     * 
     * @param rh result handler.
     * @param ms unit to assign to the response.
     * @param answerID id of the original answered message.
     */
    public ResponseCallback(ResultHandler rh, ToolIdentifier ms, long answerID) {
        handler = rh;
        unit = ms;
        messageID = answerID;
    }
    
    /*
     * Receives the object as a LinkedMessage. The copy gets the unit received 
     * in the constructor, the received message id as linked id and the 
     * original message id. Then it is passed to the handler.
     */
    public void onResult(Object it) {
        response = ((InquireNotify)it).generateClone();
        response.setToolIdentifier(unit);
        response.setLinkedMessageID(((InquireNotify)it).getMessageID());
        response.setMessageID(messageID);
        handler.handle(response);
    }
}
