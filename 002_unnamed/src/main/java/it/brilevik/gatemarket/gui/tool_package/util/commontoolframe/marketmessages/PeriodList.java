/*
 * Keeps timetable periods as a list that refuses duplicates on add, judged by contains and so by
 * the elements' equals. It renders the periods as one sentence, with one clause per period.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.NamedItem;

class PeriodList extends ArrayList
{
  public PeriodList()
  {
  }

  /**
   * Silently drops a duplicate. Only the two add methods check for duplicates; the collection
   * constructor and set take elements as given.
   */
  @Override
  public void add(int index, Object element)
  {
    if (contains(element))
    {
      return;
    }
    super.add(index, element);
  }

  @Override
  public boolean add(Object element)
  {
    // Returns false when nothing is added, so callers can detect a duplicate from the
    // result.
    if (contains(element))
    {
      return false;
    }
    return super.add(element);
  }

  public PeriodList(Collection collection)
  {
    super(collection);
  }

  public PeriodList(int initialCapacity)
  {
    super(initialCapacity);
  }

  /**
   * Casts every element to NamedItem, so any other element type fails here. An empty list renders
   * as a lone full stop.
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    Iterator iterator = iterator();
    boolean hasNext = iterator.hasNext();
    while (hasNext)
    {
      NamedItem period = (NamedItem)iterator.next();
      buffer.append(period.getName()).append(" period starts at ").append(period.getCode());
      hasNext = iterator.hasNext();
      if (hasNext)
        buffer.append(";  ");
    }
    buffer.append(".");
    return buffer.toString();
  }
}
