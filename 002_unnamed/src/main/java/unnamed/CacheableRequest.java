/*
 * An InquireRequest variant marked for caching. duplicate builds a plain InquireRequest from this
 * request's specification and data, and gives it the same properties and result handler.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class CacheableRequest extends InquireRequest
{

    public CacheableRequest(ToolIdentifier tws, String[] params)
    {
        super(tws, params);
    }
    
    // Copies this request into a plain InquireRequest
    public InquireRequest duplicate()
    {
    	InquireRequest r=new InquireRequest(getSpecification(),data,false);
    	r.setProperties(getProperties());
    	r.handle(getResultHandler());
        return r;
    }
    
    public String toString() {
        return super.toString()+"to be store in cache: <true>";
    }
    
}
