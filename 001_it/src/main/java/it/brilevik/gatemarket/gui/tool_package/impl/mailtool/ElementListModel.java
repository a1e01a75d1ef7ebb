/*
 * Holds an ordered list of arbitrary objects for a Swing list and fires the matching interval
 * events after each change, so attached views repaint. replaceElements empties through clear
 * before copying, so listeners see a removal followed by an addition. getElements hands out the
 * live list, and edits made through it fire no events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

class ElementListModel extends AbstractListModel
{

    private List elements;

    public ElementListModel()
    {
        elements = new LinkedList();
    }

    protected void replaceElements(List list)
    {
        // A null list leaves both the contents and the listeners untouched.
        if(list == null)
        {
            return;
        } else
        {
            clear();
            elements.addAll(list);
            if(!list.isEmpty())
                fireIntervalAdded(this, 0, list.size() - 1);
            return;
        }
    }

    protected void clear()
    {
        int i = elements.size();
        if(i != 0)
        {
            elements.clear();
            fireIntervalRemoved(this, 0, i - 1);
        }
    }

    public List getElements()
    {
        return elements;
    }

    public int getIndexOf(Object element)
    {
        return elements.indexOf(element);
    }

    /**
     * Example: inserting at index 2 into five items gives six. It fires an add for [2,2] and a
     * change for [2,5], which covers the shifted tail.
     */
    public void insertElement(Object element, int index)
    {
        elements.add(index, element);
        int size = elements.size();
        fireIntervalAdded(this, index, index);
        fireContentsChanged(this, index, size - 1);
    }

    public Object remove(int index)
    {
        Object element = elements.remove(index);
        fireIntervalRemoved(this, index, index);
        return element;
    }

    public Object getElementAt(int i)
    {
        return elements.get(i);
    }

    public int getSize()
    {
        return elements.size();
    }
}
