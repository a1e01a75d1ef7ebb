/*
 * Chains ToolEventListener instances into a binary tree so one reference fans each dispatch out to
 * every listener. add and remove2 build and prune the tree through static helpers that hide the
 * AWT ones, so every inner node is of this class and the dispatch methods can cast both branches.
 * Calls reach branch a before branch b.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

class ListenerMulticaster extends AWTEventMulticaster implements ToolEventListener {
    protected ListenerMulticaster(EventListener a, EventListener b) {
        super(a, b);
    }

    public static ToolEventListener add(ToolEventListener a, ToolEventListener b) {
        return (ToolEventListener)addInternal(a, b);
    }

    /**
     * Example: add(null, x) gives x; add(x, y) gives node(x, y); adding z then gives node(node(x,
     * y), z), which dispatches to x, y, then z.
     */
    protected static EventListener addInternal(EventListener a, EventListener b) {
        if (a == null) return b;
        if (b == null) return a;
        return new ListenerMulticaster(a, b);
    }

    protected static EventListener removeInternal(EventListener l, EventListener oldl) {
        if (l == oldl || l == null) {
            return null;
        }
        else if (l instanceof ListenerMulticaster) {
            // Walks both branches and rebuilds the tree from tool listener nodes.
            ListenerMulticaster m = (ListenerMulticaster)l;
            if (oldl == m.a) return m.b;
            if (oldl == m.b) return m.a;
            EventListener a2 = removeInternal(m.a, oldl);
            EventListener b2 = removeInternal(m.b, oldl);
            // Example: removing y from node(node(x, y), z) yields a2 = x and b2 = z, so the result
            // is a new node(x, z); an unchanged subtree is returned as is.
            if (a2 == m.a && b2 == m.b) return l;
            return addInternal(a2, b2);
        }
        else {
            return l;       // it's not here
        }
    }
    
    public static ToolEventListener remove2(ToolEventListener l, ToolEventListener oldl) {
        return (ToolEventListener) removeInternal(l, oldl);
    }

    @Override
    public void dispatchEvent(ToolViewer v, EventObject evt, int eventId, int count) {
        ((ToolEventListener)a).dispatchEvent(v, evt, eventId, count);
        ((ToolEventListener)b).dispatchEvent(v, evt, eventId, count);
    }

    @Override
    public void dispatchChange(ToolViewer v, ChangeEvent evt, int eventId, int count) {
        ((ToolEventListener)a).dispatchChange(v, evt, eventId, count);
        ((ToolEventListener)b).dispatchChange(v, evt, eventId, count);
    }

    @Override
    public void dispatchIndex(ToolViewer v, int eventId, int count) {
        ((ToolEventListener)a).dispatchIndex(v, eventId, count);
        ((ToolEventListener)b).dispatchIndex(v, eventId, count);
    }
}
