package unnamed;

import it.brilevik.gatemarket.util.ServerMessage;

/**
 * Request data that is to be stored in the cache.
 */
public class CopyableCachedData extends InquireRequest2 {
    
    
    public CopyableCachedData(ServerMessage message, String[] data) {
        super(message, data);
    }
    
    /**
     * Returns a new request with the same data that is not
     * to be stored in the cache.
     *
     * @return a new copy of the cached data.
     */
    public InquireRequest2 copy() {
        InquireRequest2 ret = new InquireRequest2(getServerMessage(), data, false);
        ret.setRequestOptions(getRequestOptions());
        ret.setRequestContext(getRequestContext());
        
        return ret;
    }
    
    @Override
    public String toString() {
        return super.toString() + "to be store in cache: <" + true + ">";
    }
    
}
