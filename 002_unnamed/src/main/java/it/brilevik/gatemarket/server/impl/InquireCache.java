/*
 * Holds back successful inquire replies per sender message ID until the last data message arrives,
 * then hands the notify and all its data to the listener in arrival order. A successful notify
 * opens a list in the pending map. Data messages for a pending ID are appended, and the last one
 * moves the ID into the notifying set. While an ID is notifying, its messages are passed back to
 * the caller instead of buffered, until a last data message removes it.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireNotify;
import it.brilevik.trsp.market.TrspListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InquireCache
{
    private TrspListener listener;
    private Map inquires;
    private Set notifying;

    public InquireCache(TrspListener listener)
    {
        this.listener = listener;
        inquires = new HashMap();
        notifying = new HashSet();
    }

    // true  -> viene propagato al livello superiore
    // false -> atteso un altro messaggio
    public boolean inquireNotify(ContextInquireNotify contextInquireNotify)
    {
        if (!contextInquireNotify.getResult())
            return true;
        long senderMessageID = contextInquireNotify.getSenderMessageID();
        Long senderMessageID_ = new Long(senderMessageID);
        if (notifying.contains(senderMessageID_))
            return true;
        List inquiresData = new LinkedList();
        inquiresData.add(contextInquireNotify);
        // put replaces any list already pending for this ID, discarding data buffered under it.
        inquires.put(senderMessageID_, inquiresData);
        return false;
    }

    public boolean inquireData(ContextInquireData contextInquireData)
    {
        long senderMessageID = contextInquireData.getSenderMessageID();
        Long senderMessageID_ = new Long(senderMessageID);
        List inquiresData = (List)inquires.get(new Long(senderMessageID));
        if (inquiresData != null)
        {
            inquiresData.add(contextInquireData);
            if (contextInquireData.isLastOne())
            {
                inquires.remove(senderMessageID_);
                notifying.add(senderMessageID_);
                // Delivery happens inside this call, before returning false, so the caller does
                // not forward the last message itself.
                for (int i = 0; i < inquiresData.size(); i++)
                    listener.received(inquiresData.get(i));
                inquiresData.clear();
            }
            return false;
        } else
        {
            if (contextInquireData.isLastOne())
                notifying.remove(senderMessageID_);
            return true;
        }
    }

    public boolean clear(Long senderMessageID)
    {
        // Returns false while the ID is in the notifying set; otherwise drops any pending list and
        // returns true, even when none existed.
        if (notifying.contains(senderMessageID))
            return false;
        List inquiresData = (List)inquires.remove(senderMessageID);
        if (inquiresData != null)
            inquiresData.clear();
        return true;
    }

    public void clear()
    {
        for (Iterator iter = inquires.values().iterator(); iter.hasNext();)
        {
            List inquiresEl = (List)iter.next();
            if (inquiresEl != null)
                inquiresEl.clear();
        }

        inquires.clear();
        notifying.clear();
    }
}
