package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * Request data that is to be stored in the cache.
 */
public class CopyableCachedData extends InquireMessage {
    
    
    public CopyableCachedData(ToolIdentifier message, String[] data) {
        super(message, data);
    }
    
    /**
     * Returns a new request with the same data that is not
     * to be stored in the cache.
     *
     * @return a new copy of the cached data.
     */
    public InquireMessage copy() {
        InquireMessage ret = new InquireMessage(getUnit(), getMessageParameter(), false);
        ret.setClassReference(getClassReference());
        ret.setUnzipIfBynary(isUnzipIfBynary());
        
        return ret;
    }
    
    @Override
    public String toString() {
        return super.toString() + "to be store in cache: <" + true + ">";
    }
    
}
