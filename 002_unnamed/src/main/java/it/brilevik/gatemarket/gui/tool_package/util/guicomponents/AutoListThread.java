/*
 * Supplies a combo box with a mutable list model over the list passed to the constructor, which it
 * keeps and edits in place, so changes made through the model show in that list too. Adds and
 * inserts accept only Instrument objects or null and fire interval-added events. Removals fire
 * interval-removed events, after first moving the selection off a selected item that is being
 * removed. The selected item is held apart from the list, and each change to it fires a
 * contents-changed event with indexes -1,-1.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.io.Serializable;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class AutoListThread
    extends AbstractListModel
    implements Serializable, MutableComboBoxModel {
    List objects;
    Object selectedObject;

    public AutoListThread(List items) {
        objects = items;
    }

    public void setSelectedItem(Object item) {
        // The selection changes only when the new item differs by equals, or goes from null to
        // non-null, so choosing the same item again fires no event; null to null is also silent.
        if ((selectedObject != null && !selectedObject.equals(item)) ||
                selectedObject == null && item != null) {

            selectedObject = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selectedObject;
    }

    public int getSize() {
        return objects.size();
    }

    public Object getElementAt(int index) {
        // An index outside 0..size-1 gives null instead of throwing.
        if (index >= 0 && index < objects.size())
            return objects.get(index);
        else
            return null;
    }

    /**
     * Returns the index-position of the specified object in the list.
     *
     * @param anObject
     * @return an int representing the index position, where 0 is
     *         the first position
     */
    public int getIndexOf(Object anObject) {
        return objects.indexOf(anObject);
    }

    public void addElement(Object anObject) {
        if (anObject != null) {
            if ((anObject instanceof Instrument)) {
                objects.add((Instrument) anObject);
                fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
                // The first element added to an empty model with nothing selected becomes the
                // selection.
                if (objects.size() == 1 && selectedObject == null && anObject != null) {
                    setSelectedItem(anObject);
                }
            } else {
                throw new IllegalArgumentException("Invalid class for selected item " + anObject.getClass());
            }
        } else {
            objects.add((Instrument) anObject);
            fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
            if (objects.size() == 1 && selectedObject == null && anObject != null) {
                setSelectedItem(anObject);
            }
        }
    }

    public void insertElementAt(Object anObject, int index) {
        if (anObject != null) {
            if ((anObject instanceof Instrument)) {
                objects.add(index, (Instrument) anObject);
                fireIntervalAdded(this, index, index);
            } else {
                throw new IllegalArgumentException("Invalid class for selected item " + anObject.getClass());
            }
        } else {
            objects.add(index, (Instrument) anObject);
            fireIntervalAdded(this, index, index);
        }
    }

    public void removeElementAt(int index) {
        // The test is by identity (==), so an equal but distinct object at this index leaves the
        // selection alone. The selection moves before removal: in [A,B] with A selected, removing
        // 0 selects B; in [A,B,C] with C selected, removing 2 selects B; removing the only element
        // selects null.
        if (getElementAt(index) == selectedObject) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }

        objects.remove(index);

        fireIntervalRemoved(this, index, index);
    }

    public void removeElement(Object anObject) {
        int index = objects.indexOf(anObject);
        if (index != -1) {
            removeElementAt(index);
        }
    }

    public void removeAllElements() {
        // The removal range is read before clear, so an event for 0..size-1 is sent; the selection
        // is reset directly, with no contents-changed event.
        if (objects.size() > 0) {
            int firstIndex = 0;
            int lastIndex = objects.size() - 1;
            objects.clear();
            selectedObject = null;
            fireIntervalRemoved(this, firstIndex, lastIndex);
        } else {
            selectedObject = null;
        }
    }
}
