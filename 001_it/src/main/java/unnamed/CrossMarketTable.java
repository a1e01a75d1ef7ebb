package unnamed;

import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The markets of a cross market book, a check box each (its action command the market's key);
 * a box's change is told to the listeners as an item event of the box whose item is this table.
 */
public class CrossMarketTable extends JPanel implements ItemSelectable, ItemListener {

    private final java.util.List listeners = new java.util.ArrayList();

    public CrossMarketTable() {
        super(new FlowLayout(FlowLayout.LEFT));
    }

    public void setItems(CheckableItems items) {
        removeAll();
        for (Iterator it = items.getList().iterator(); it.hasNext();) {
            String key = (String) it.next();
            JCheckBox box = new JCheckBox(key, items.isSelected(key));
            box.setActionCommand(key);
            box.addItemListener(this);
            add(box);
        }
        revalidate();
    }

    public void itemStateChanged(ItemEvent e) {
        ItemEvent event = new ItemEvent((ItemSelectable) e.getSource(), e.getID(), this, e.getStateChange());
        for (Iterator it = new java.util.ArrayList(listeners).iterator(); it.hasNext();) {
            ((ItemListener) it.next()).itemStateChanged(event);
        }
    }

    public void addItemListener(ItemListener l) {
        listeners.add(l);
    }

    public void removeItemListener(ItemListener l) {
        listeners.remove(l);
    }

    public Object[] getSelectedObjects() {
        return null;
    }
}
