package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**
 * An entry of the strategy editor's palette: a definition the strategy can use (a type, a market
 * class, a condition), shown with its icon and name. In the editing modes it can be dragged onto
 * the diagram, carrying its class and what the diagram looks it up by. The last node made for a
 * definition is found again from the definition, for its icon.
 */
public class MarketNode extends JLabel implements DragGestureListener {

    private static final Map nodes = new HashMap();

    /** the definition shown */
    protected Object meta;
    private final String name;

    public MarketNode(String kind, Object element, String name, int mode) {
        super(name);
        this.meta = element;
        this.name = name;
        setToolTipText(kind + ": " + name);
        // Read-only editors (mode 0) show the palette disabled and start no drag.
        setEnabled(mode == 1 || mode == 2);
        if (isEnabled()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
        }
        synchronized (nodes) {
            nodes.put(element, this);
        }
    }

    /** the palette node of the definition, null if none was made */
    public static MarketNode forElement(Object element) {
        synchronized (nodes) {
            return (MarketNode) nodes.get(element);
        }
    }

    public static MarketNode forStgyItem(it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem item) {
        return forElement(item);
    }

    public Object getElement() {
        return meta;
    }

    public String getDisplayName() {
        return name;
    }

    /** what a drop on the diagram looks the definition up by: its name */
    protected Object getDragData() {
        return name;
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        event.startDrag(DragSource.DefaultCopyDrop, new LocalObjectTransferable(getClass(), getDragData()));
    }

    /** forgets this node, when the palette drops it */
    protected void unregister() {
        synchronized (nodes) {
            if (nodes.get(meta) == this) {
                nodes.remove(meta);
            }
        }
    }
}
