/*
 * Iterates over the elements of all lists in a ListArrayHolder, in array order, as one sequence,
 * skipping null and empty lists; removal is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

class ListArrayIterator
	implements Iterator
{
	final ListArrayHolder holder;

    private Iterator currentIterator;

    /**
     * Index of the next list to inspect, always one past the list whose iterator is current.
     */
    private int idx;

    public ListArrayIterator(ListArrayHolder listArrayHolder)
    {
    	this.holder = listArrayHolder;
		
        idx = 0;
        currentIterator = nextNonEmptyIterator();
    }
	
    /**
     * Scans from idx for the first non-null, non-empty list; e.g. lists {empty, null, [a]} return
     * the third list's iterator and leave idx at 3, while no such list gives null.
     */
    private Iterator nextNonEmptyIterator()
    {
        for(; idx < holder.lists.length; idx++)
        {
        	List list = holder.lists[idx];
            if(list != null && !list.isEmpty())
            {
                idx++;
                return list.iterator();
            }
        }

        return null;
    }

    public boolean hasNext()
    {
        // A null iterator means every list is used up, and it stays null.
        if(currentIterator == null)
        {
        	return false;
        }
        if(!currentIterator.hasNext())
        {
            // Moves on only when the current list is drained; the new list is non-empty, so
            // hasNext is then true.
            currentIterator = nextNonEmptyIterator();
            if(currentIterator == null)
            {
            	return false;
            }
        }
        return true;
    }

    public Object next()
    {
        if(!hasNext())
        {
            throw new NoSuchElementException();
        } else
        {
            return currentIterator.next();
        }
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
