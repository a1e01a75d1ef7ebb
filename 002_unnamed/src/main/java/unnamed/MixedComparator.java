/*
 * Orders lists that hold Strings, ToolDefinitions, Folios or ServerEntries, ignoring case
 * throughout. Two values of the same supported kind compare by their text. Any other pair,
 * including a pair of mixed kinds, counts as equal, so a stable sort keeps such pairs in their
 * existing order.
 */
package unnamed;

import java.util.Comparator;

public class MixedComparator implements Comparator
{
  public int compare(Object a, Object b)
  {
    String sa, sb;

    if( (a instanceof String) && (b instanceof String))
    {
      sa=(String)a;
      sb=(String)b;
      return sa.toUpperCase().compareTo(sb.toUpperCase());
    }
    else if( (a instanceof ToolDefinition) && (b instanceof ToolDefinition))
    {
      ToolDefinition sa1,sb1;
      sa1=(ToolDefinition)a;
      sb1=(ToolDefinition)b;
      return sa1.getId().toUpperCase().compareTo(sb1.getId().toUpperCase());
    }
    else if( (a instanceof Folio) && (b instanceof Folio))
    {
      Folio sa1,sb1;
      sa1=(Folio)a;
      sb1=(Folio)b;
      return sa1.getId().toUpperCase().compareTo(sb1.getId().toUpperCase());
    }
    else if( (a instanceof ServerEntry) && (b instanceof ServerEntry))
    {
      ServerEntry sa1,sb1;
      int res;

      sa1=(ServerEntry)a;
      sb1=(ServerEntry)b;
      // Server names decide first, then service names, then group names. Example: server A with
      // service x ranks before server a with service y.
      res=sa1.getServerName().toUpperCase().compareTo(sb1.getServerName().toUpperCase());
      if(res==0)
      {
        res=sa1.getServiceName().toUpperCase().compareTo(sb1.getServiceName().toUpperCase());
        if(res==0)
          return sa1.getGroupName().toUpperCase().compareTo(sb1.getGroupName().toUpperCase());
        else
          return res;
      }
      else
        return res;
    }
    return 0;
  }
  public boolean equals(Object obj)
  {
    return super.equals(obj);
  }
}
