/*
 * Holds two colors and a list of item listeners that subclasses notify through
 * fireItemStateChanged with whichever color they choose to publish. getSelectedObjects reports
 * firstColor, and the listener list is created only when the first listener is added.
 */
package unnamed;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ColorSwatchPicker
    extends JPanel
    implements ItemSelectable
{
    /**
     * Public so that subclasses and callers can assign it directly without going through
     * setFirstColor.
     */
    public Color firstColor;
    public Color secondColor;
    private List itemListeners;

    public ColorSwatchPicker(Color c1, Color c2)
    {
        firstColor = c1;
        secondColor = c2;
        setFocusable(true);
    }

    public void setFirstColor(Color c)
    {
        firstColor = c;
    }
    
    /**
     * Returns null instead of an empty array while firstColor is null.
     */
    public Object[] getSelectedObjects()
    {
        if(firstColor != null) return new Color[]{firstColor};
        else return null;
    }
    public void addItemListener(ItemListener l)
    {
        if(itemListeners == null) itemListeners = new ArrayList(1);
        itemListeners.add(l);
    }
    /**
     * Walks backward so removing an entry does not shift the indices still to be checked, which
     * drops every registration equal to l.
     */
    public void removeItemListener(ItemListener l)
    {
        if(itemListeners == null) return;
        for(int i = (itemListeners.size() - 1); i >= 0; i--)
            if( ((ItemListener)itemListeners.get(i)).equals(l))
            itemListeners.remove(i);
    }
    /**
     * No event is built when nobody is registered.
     */
    public void fireItemStateChanged(Color c)
    {
        if(itemListeners != null && itemListeners.size() > 0)
        {
            ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_FIRST,
                                        c, ItemEvent.SELECTED);
            for(int i = 0; i < itemListeners.size(); i++)
                ((ItemListener)itemListeners.get(i)).itemStateChanged(e);
        }
    }
}
