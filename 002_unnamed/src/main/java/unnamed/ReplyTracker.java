/*
 * Holds back multi-part replies until they are complete, then hands every part, in arrival order,
 * to the sender. A successful InquiryMessage opens a pending list under its request id.
 * DataMessages with that id are appended to the list, and the part flagged last triggers delivery
 * and moves the id into completedIds. A true result tells the caller to process the message
 * itself.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReplyTracker {

    public ReplyTracker(TrspListener2 sender) {
        this.sender = sender;
        pending = new HashMap();
        completedIds = new HashSet();
    }

    public boolean acceptResponse(InquiryMessage m) {
        long id;
        Long key;
        List l;

        // Failed inquiries and ids that are already completed are not tracked and are returned to
        // the caller as true.
        if (!m.getResult()) {
            return true;
        }
        id = m.getRequestId();
        key = new Long(id);
        if (completedIds.contains(key)) {
            return true;
        }

        l = new LinkedList();
        l.add(m);
        pending.put(key, l);
        return false; // no, wait until all parts have been completed
    }

    public boolean acceptPart(DataMessage m) {
        long id;
        Long key;
        List l;

        id = m.getRequestId();
        key = new Long(id);
        l = (List) pending.get(new Long(id));
        if (l != null) { // ok, it's a part of a tracked response
            l.add(m);
            if (m.isLastOne()) { // completed
                pending.remove(key);
                completedIds.add(key);
                for (int i = 0; i < l.size(); i++) {
                    sender.onReceived(l.get(i));
                }
                l.clear();
            }
            return false; // already dispatched
        }

        // not a tracked response (unsolicited)
        if (m.isLastOne()) {
            // An untracked last part removes its id from completedIds, so a later inquiry with
            // that id is tracked again.
            completedIds.remove(key);
        }
        return true; // unsolicited
    }

    public boolean release(Long id) {
        // Returns false for ids already delivered; otherwise drops any parts still pending and
        // returns true.
        if (completedIds.contains(id)) {
            // already completed, no need to release
            return false;
        }
        List l = (List) pending.remove(id);
        if (l != null) {
            l.clear();
        }
        return true; // need to release
    }

    public void clear() {
        Collection c = pending.values();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            List l = (List) i.next();
            if (l != null) {
                l.clear();
            }
        }
        pending.clear();
        completedIds.clear();
    }

    private TrspListener2 sender;
    private Map pending;
    private Set completedIds;

}
