/*
 * Keeps one static Hashtable that maps Long keys to strings, filled through register and read
 * through lookup, so a key must be registered before anything looks it up. A key that was never
 * registered makes lookup return null.
 */
package unnamed;

import java.util.Hashtable;

public class ResourceStrings
{
    public static final Long KEY_100 = new Long(100L);
    public static final Long KEY_200 = new Long(200L);
    public static final Long KEY_300 = new Long(300L);
    public static final Long KEY_400 = new Long(400L);
    public static final Long KEY_500 = new Long(500L);
    public static final Long KEY_600 = new Long(600L);
    public static final Long KEY_700 = new Long(700L);
    public static final Long KEY_800 = new Long(800L);
    public static final Long KEY_900 = new Long(900L);
    public static final Long KEY_1000 = new Long(1000L);
    
    private static Hashtable table = new Hashtable();
    public ResourceStrings()
    {
        if(table == null)
        {
            table = new Hashtable();
        }
    }
    /**
     * Hashtable replaces an existing entry for the same key and throws NullPointerException for a
     * null key or value.
     */
    public static void register(Long key, String res)
    {
        table.put(key, res);
    }
    public static String lookup(Long key)
    {
        return (String)table.get(key);
    }
}
