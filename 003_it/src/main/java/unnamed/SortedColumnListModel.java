/*
 * List model variant that sorts incoming items by display name, using a NameComparator over the
 * new namesMap, before storing them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SortedColumnListModel extends ColumnListModel {

    final ColumnListsPanel panel;


    SortedColumnListModel(ColumnListsPanel panel){
        this.panel = panel;
    }

    @Override
    protected void replaceContents(Map namesMap, List elements) {
        // Sorting a copy leaves the caller's list in its given order.
        ArrayList copyOfElements = new ArrayList(elements);
            
        NameComparator nameComparator = new NameComparator(this, namesMap);
        Collections.sort(copyOfElements, nameComparator);
            
        super.replaceContents(namesMap, copyOfElements);
    }
}
