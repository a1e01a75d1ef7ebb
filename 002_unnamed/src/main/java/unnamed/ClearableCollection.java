/*
 * Wraps a MessageQueue and exposes only its clear and iterator calls, both passed straight
 * through.
 */
package unnamed;

import java.util.Iterator;

public class ClearableCollection {

  private MessageQueue entries;

  public ClearableCollection(MessageQueue map) {
    entries = map;
  }

  public void clear() {
    entries.clear();
  }

  public Iterator iterator() {
    return entries.iterator();
  }

}
