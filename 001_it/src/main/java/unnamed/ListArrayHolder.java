package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of several lists one after the other, such as the instruments of all the
 * submarkets of a grouped market. It follows the lists as they change.
 */
public class ListArrayHolder extends AbstractList {

    final List[] lists;

    public ListArrayHolder(List[] lists) {
        this.lists = lists;
    }

    public Object get(int index) {
        int i = index;
        for (int l = 0; l < lists.length; l++) {
            if (lists[l] == null)
                continue;
            if (i < lists[l].size())
                return lists[l].get(i);
            i -= lists[l].size();
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }

    public int size() {
        int size = 0;
        for (int l = 0; l < lists.length; l++)
            if (lists[l] != null)
                size += lists[l].size();
        return size;
    }
}
