/*
 * Shows a CheckBoxSelection as a horizontal row of check boxes, one per label, and republishes
 * their item events as its own. populate rebuilds the boxes from a selection, and addItemListener
 * registers an outside listener while hooking the panel onto every current box. Boxes therefore
 * report only if addItemListener is called after populate. Colour and font changes are pushed down
 * to each box, and repaint, revalidate and most property-change notifications are swallowed, as
 * suits a cell-rendering component.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class CheckBoxGroupPanel extends JPanel implements ItemListener
{
    /**
     * Maps each label string, as returned by the selection's getList, to the JCheckBox showing it.
     */
    protected Map checkBoxes;
    protected EventListenerList listenerList = new EventListenerList();

    public CheckBoxGroupPanel()
    {
        // The colour and font setters test this map for null because JPanel's own constructor can
        // call them before this assignment runs.
        checkBoxes = new HashMap();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public void populate(CheckBoxSelection set)
    {
        // Old boxes are removed first so the children and the map stay in step when a panel is
        // repopulated.
        clear();

        for (Iterator i = set.getList().iterator(); i.hasNext();)
        {
            String item = (String)i.next();
            JCheckBox eve = new JCheckBox(item.toString());
            eve.setActionCommand(item.toString());
            // A label with no stored state shows unchecked, since isSelected returns false when
            // the label is missing.
            eve.setSelected(set.isSelected(item));
            eve.setFocusPainted(false);
            add(eve);
            checkBoxes.put(item, eve);
        }
    }

    protected void clear()
    {
        for (Iterator i = checkBoxes.values().iterator(); i.hasNext();)
        {
            AbstractButton eve = (AbstractButton)i.next();
            remove(eve);
            // Every listener is stripped, this panel included, so a removed box can no longer
            // forward events.
            ItemListener[] listeners = eve.getItemListeners();
            for (int t = 0; t < listeners.length; t++)
            {
                eve.removeItemListener(listeners[t]);
            }
        }
        checkBoxes.clear();
    }

    /**
     * Aggiunge un listener per la generica scelta tra le check box.
     */
    public void addItemListener(ItemListener al)
    {
        // The panel is removed and then added on each box, so repeated calls leave it registered
        // exactly once per box; boxes created by a later populate stay unhooked until this is
        // called again.
        listenerList.add(ItemListener.class, al);
        for (Iterator i = checkBoxes.values().iterator(); i.hasNext();)
        {
            AbstractButton eve = (AbstractButton)i.next();
            eve.removeItemListener(this);
            eve.addItemListener(this);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        fireItemStateChanged(e);
    }

    protected void fireItemStateChanged(ItemEvent e)
    {
        // Notify everyone interested in recieving event.
        Object[] listeners = listenerList.getListenerList();
        ItemEvent event = null;
        // EventListenerList stores class and listener in pairs, hence the step of 2 backwards. The
        // event is built once and only if a listener exists. Its source is still the check box,
        // which lets the editor read the box's action command, and its item is this panel.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ItemListener.class)
            {
                if (event == null)
                {
                    event = new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_STATE_CHANGED, this, e.getStateChange());
                }
                ((ItemListener)listeners[i + 1]).itemStateChanged(event);
            }
        }
		
        // accessibleContext stays null until it has been requested; after that, each toggle
        // reports both a state change and a 0/1 value change that match the box's new state.
        if (accessibleContext != null) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                accessibleContext.firePropertyChange(
                    AccessibleContext.ACCESSIBLE_STATE_PROPERTY, 
                                        null, AccessibleState.SELECTED);
                accessibleContext.firePropertyChange(
                                        AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, 
                                        new Integer(0), new Integer(1));
           } else {
                 accessibleContext.firePropertyChange(
                         AccessibleContext.ACCESSIBLE_STATE_PROPERTY, 
                         AccessibleState.SELECTED, null);
                 accessibleContext.firePropertyChange(
                         AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, 
                         new Integer(1), new Integer(0));
            }
        }
		
    }

    /**
     * 
     * @param id           identificativo dell'oggetto JCheckBox
     * @param checked      stato di selezione
     */
    public void setItemSelected(String id, boolean checked)
    {
        ((AbstractButton)checkBoxes.get(id)).setSelected(checked);
    }

    @Override
    public void setBackground(Color color)
    {
        super.setBackground(color);
        // Calls arriving while the JPanel constructor runs stop here, before the map exists.
        if (checkBoxes == null)
            return;
        for (Iterator i = checkBoxes.values().iterator(); i.hasNext();)
        {
            ((AbstractButton)i.next()).setBackground(color);
        }
    }

    @Override
    public void setForeground(Color color)
    {
        super.setForeground(color);
        if (checkBoxes == null)
            return;
        for (Iterator i = checkBoxes.values().iterator(); i.hasNext();)
        {
            ((AbstractButton)i.next()).setForeground(color);
        }
    }

    @Override
    public void setFont(Font f)
    {
        super.setFont(f);
        if (checkBoxes == null)
            return;
        for (Iterator i = checkBoxes.values().iterator(); i.hasNext();)
        {
            ((AbstractButton)i.next()).setFont(f);
        }
    }

    /**
     * Overridden for performance reasons.
     */
    @Override
    public void revalidate()   {}

    /**
     * Overridden for performance reasons.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height) {}

    /**
     * Overridden for performance reasons.
     *
     * @param     r the <code>Rectangle</code> to be repainted
     */
    @Override
    public void repaint(Rectangle r) {}

    /**
     * Overridden for performance reasons.
     */
    @Override
    public void repaint() {}

    /**
     * Overridden for performance reasons.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        // Only "text" property changes reach the superclass; every other object-valued property
        // change is dropped.
        if (propertyName == "text")
            super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Overridden for performance reasons.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
