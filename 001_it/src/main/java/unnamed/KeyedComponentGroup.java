/*
 * Named group holding at most one Instrument per Market, keyed by each instrument's getMarket
 * value. Equality, hashCode, ordering and toString all use only text, so groups with equal text
 * but different names or contents count as equal and sort together.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import java.util.HashMap;
import java.util.Map;

public class KeyedComponentGroup implements Comparable
{

    private String name;
    private String text;
    private Map map;

    public KeyedComponentGroup(String name, String text)
    {
        this.name = name;
        this.text = text;
        map = new HashMap();
    }

    public void addComponent(Instrument c)
    {
        // A second instrument for the same market replaces the first.
        map.put(c.getMarket(), c);
    }

    public boolean containsComponent(Market marketname)
    {
        return map.containsKey(marketname);
    }

    public Instrument getComponent(Market marketname)
    {
        return (Instrument)map.get(marketname);
    }

    public Map getComponents()
    {
        // Returns the backing map itself, so changes made by callers alter the group.
        return map;
    }

    public String getText()
    {
        return text;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        final KeyedComponentGroup data = (KeyedComponentGroup)o;
        if(text != null ? !text.equals(data.text) : data.text != null)
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        return text != null ? text.hashCode() : 0;
    }

    public int compareByText(KeyedComponentGroup data)
    {
        // A null text always yields -1, even against another null text or itself; a non-null text
        // against a null data.text throws NullPointerException.
        return text != null ? text.compareTo(data.text) : -1;
    }

    public String toString()
    {
        return text;
    }

    public int compareTo(Object v)
    {
        return compareByText((KeyedComponentGroup)v);
    }

}
