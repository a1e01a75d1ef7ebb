/*
 * Session details for a user: name, password, server address and API client, plus registration of
 * a ThreadedMessage callback.
 */
package unnamed;

import it.brilevik.gatemarket.toolapi.SystemQuery;

public interface UserSession
{
    public void setCallback(ThreadedMessage listener);
    
    public SystemQuery getApiClient();
    
    public String getUserName();
    
    public String getServerAddress();
    
    public String getPassword();
    
}
