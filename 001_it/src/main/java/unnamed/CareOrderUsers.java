/*
 * Keeps a process-wide cache of care-of-order users grouped under keys in a sorted map.
 * requestLoad asks the server once, and loadFromString rebuilds the cache from a delimited reply
 * string.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import java.util.TreeMap;

/**
 * Gestione della utenza per il <i>care of order </i>
 */
public class CareOrderUsers {
    private static Map cache = Collections.synchronizedMap(new TreeMap());

    private static boolean loaded = false;

    public static synchronized void requestLoad(ToolInstance toolInstance) {
        // The flag is set before sending, so only the first call ever sends the inquiry; later
        // calls return at once.
        if (loaded) return;
        loaded = true;
        toolInstance.sendMessageToServer(new InquireMessage(toolInstance.getToolUnit(),
            new String[] { "Inquire.TradingTool.CareOrderUsers", "" }));
    }

    public static synchronized void loadFromString(String s) {
        cache.clear();
        StringTokenizer st = new StringTokenizer(s, new StringBuffer().append(Constants.ENTRY_SEPARATOR).toString());
        String prof = "";
        String group = "";
        String user = "";
        while (st.hasMoreTokens()) {
            String nextToken = st.nextToken();
            // Splits at the first key separator: the part before is the key and the rest is the
            // user. Tokens without a separator are skipped.
            int x = nextToken.indexOf(Constants.KEY_SEPARATOR);
            if (x == -1) continue;
            user = nextToken.substring(x + 1);
            nextToken = nextToken.substring(0, x);
            addEntry(nextToken, user);
        }
    }

    private static void addEntry(String key, String user) {
        // Equal keys and users share one interned String instance.
        key = new String(key).intern();
        user = new String(user).intern();
        List lst = (List) cache.get(key);
        if (lst == null) {
            lst = new ArrayList();
            cache.put(key, lst);
        }
        // Duplicate users under one key are ignored, and the list is re-sorted after each insert,
        // so lists stay in String order.
        if (!lst.contains(user)) {
            lst.add(user);
            Collections.sort(lst);
        }
    }

    public static synchronized List getAllUsers() {
        List all = new ArrayList();
        // A user listed under several keys appears once per key in the merged, sorted result.
        for (Iterator iter = snapshot().values().iterator(); iter.hasNext();) {
            List userid = (List) iter.next();
            all.addAll(userid);
        }
        Collections.sort(all);
        return all;
    }
    
    public static synchronized Map snapshot() {
        // The copy is shallow: the map is new but the user lists are the cache's own.
        return new TreeMap(cache);
    }
}
