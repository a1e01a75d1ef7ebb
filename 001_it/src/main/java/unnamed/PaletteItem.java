package unnamed;

import edit.StgyEditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An element of a strategy in the editor: an input variable, a state variable, a relation, an
 * event handler or a function. Each wraps the definition the strategy class stores and belongs to
 * one editor; its id names it in the saved diagram layout.
 */
public abstract class PaletteItem {

    private static int lastId = 0;

    private final StgyEditor owner;
    private Integer id;
    private int index;
    /** make result: 1 valid, 0 warning, -1 error */
    private int state = 1;
    private boolean attached = true;

    protected PaletteItem(StgyEditor owner) {
        this.owner = owner;
        this.id = Integer.valueOf(nextId());
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    private static synchronized void reserveId(int used) {
        if (used > lastId) {
            lastId = used;
        }
    }

    /** the name the element has in the strategy's source */
    public abstract String getName();

    public abstract void setName(String name);

    /** what kind of element this is, as the editor names it to the user */
    public abstract String getKind();

    /** the element's tooltip: its kind and name */
    public String getDescription() {
        return getKind() + ' ' + toString();
    }

    public StgyEditor getOwner() {
        return owner;
    }

    public Integer getId() {
        return id;
    }

    /** position (from 1) among the elements of the same kind */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** the element takes part in the strategy again (redo of an insertion) */
    public void attach() {
        attached = true;
    }

    /** the element is out of the strategy (undo of an insertion, removal) */
    public void detach() {
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public String toString() {
        return getName() != null ? getName() : "";
    }

    /** kind and name, which stay the same from one editing session to the next */
    private String key() {
        return getClass().getName() + ':' + getName();
    }

    private static void collect(List elements, Map into) {
        if (elements == null) {
            return;
        }
        for (Iterator it = elements.iterator(); it.hasNext();) {
            PaletteItem item = (PaletteItem) it.next();
            into.put(item.key(), item);
        }
    }

    private static Map elementsByKey(StgyEditor editor) {
        Map all = new HashMap();
        collect(editor.getInputElements(), all);
        collect(editor.getStateElements(), all);
        collect(editor.getRelationElements(), all);
        collect(editor.getEventHandlerElements(), all);
        collect(editor.getFunctionElements(), all);
        return all;
    }

    /** the ids of the editor's elements, each with the element's kind and name, for a saved layout */
    public static Map normalizeIds(StgyEditor editor) {
        Map normalized = new HashMap();
        for (Iterator it = elementsByKey(editor).values().iterator(); it.hasNext();) {
            PaletteItem item = (PaletteItem) it.next();
            normalized.put(item.getId(), item.key());
        }
        return normalized;
    }

    /**
     * Gives the editor's elements the ids a saved layout knows them by (see normalizeIds) and
     * returns the saved ids that were found, each with its element.
     */
    public static Map resolveIds(Map normalized, StgyEditor editor) {
        Map resolved = new HashMap();
        if (normalized == null) {
            return resolved;
        }
        Map all = elementsByKey(editor);
        for (Iterator it = normalized.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            PaletteItem item = (PaletteItem) all.get(e.getValue());
            if (item != null) {
                item.id = (Integer) e.getKey();
                reserveId(item.id.intValue());
                resolved.put(e.getKey(), item);
            }
        }
        for (Iterator it = all.values().iterator(); it.hasNext();) {
            PaletteItem item = (PaletteItem) it.next();
            if (resolved.containsKey(item.id) && resolved.get(item.id) != item) {
                item.id = Integer.valueOf(nextId());
            }
        }
        return resolved;
    }
}
