/*
 * Keeps a named list of server entries, sets the status of matching entries, and hands the list
 * out sorted by MixedComparator.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ServerList
{
  private String id;
  private List entries;
  private MixedComparator comparator;

  public ServerList(String id)
  {
    this.id=id;
    entries =new  Vector();
    comparator= new MixedComparator();
  }

  public void addEntry(ServerEntry entry)
  {
    entries.add(entry);
  }
  public void updateStatus(String server, String protocol, String port, String status)
  {
    ServerEntry tmp;
    for (Iterator iter=entries.iterator(); iter.hasNext(); )
    {
      tmp= (ServerEntry)iter.next();
      // Every entry matching all three fields is updated, not just the first. An entry with a null
      // server, protocol or port makes equals throw.
      if(tmp.getServerName().equals(server) &&
         tmp.getProtocol().equals(protocol) &&
         tmp.getPort().equals(port) )
        tmp.setStatus(status);
    }
  }
  public List getSortedEntries()
  {
    // Sorts the stored list in place and returns it rather than a copy, so callers see and can
    // change the internal list.
    Collections.sort(entries, comparator);
    return entries;
  }

  public String getId()
  {
    return id;
  }
}
