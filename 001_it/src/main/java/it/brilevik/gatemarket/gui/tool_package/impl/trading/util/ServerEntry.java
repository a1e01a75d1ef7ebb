package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-server record holding a status and a map from name to DataSourceInfo, where each info
 * collects codes for that name. addEntry creates the info the first time a name is used.
 * removeEntry drops the name once removeValue reports that zero occurrences remain.
 */
public class ServerEntry
{

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getServer()
    {
        return server;
    }

    public ServerEntry(String server)
    {
        this.server = server;
        // Raw HashMap keyed by name with DataSourceInfo values.
        entries = new HashMap();
    }

    public void addEntry(String name, String code)
    {
        DataSourceInfo dataSourceInfo = (DataSourceInfo)entries.get(name);
        if(dataSourceInfo == null)
        {
            dataSourceInfo = new DataSourceInfo(name);
            entries.put(name, dataSourceInfo);
        }
        dataSourceInfo.addValue(code);
    }

    public Map getEntries()
    {
        // Returns the live map rather than a copy, so callers see and can change the current
        // entries.
        return entries;
    }

    public void removeEntry(String name, String code)
    {
        DataSourceInfo dataSourceInfo = (DataSourceInfo)entries.get(name);
        // Removing a code under an unknown name does nothing.
        if(dataSourceInfo == null)
            return;
        int occurrences = dataSourceInfo.removeValue(code);
        // The name is removed only when its count reaches zero, so a code added twice needs two
        // removals before the name disappears.
        if(occurrences == 0)
        {
            dataSourceInfo = null;
            entries.remove(name);
        }
    }

    /**
     * Keeps the user's market as one whose orders are to be recovered from this server; the
     * entries are the users and their markets still to be recovered.
     */
    public void requestRecovery(String user, String market)
    {
        addEntry(user, market);
    }

    private Map entries;
    private String server;
    private String status;
}
