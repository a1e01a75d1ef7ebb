/*
 * Gives a login's user name, password, server address and API client, and takes a SendMessage as
 * its session.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

import it.brilevik.gatemarket.toolapi.ToolApiSystem;

public interface LoginInfo
{
    public abstract void setSession(SendMessage session);

    public abstract ToolApiSystem getApiClient();

    public abstract String getUserName();

    public abstract String getServerAddress();

    public abstract String getPassword();
}
