/*
 * Orders column items by the display name that namesMap gives for their internal name. Nulls come
 * first at both levels: null arguments first, then items with no mapped name. Any pair that is not
 * two ColumnItems returns -1.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparatore basato in base all'ordinamento dei nomi delle colonne
 */
class NameComparator implements Comparator {
    
    private Map namesMap;
    final SortedColumnListModel owner;
    
    public NameComparator(SortedColumnListModel owner, Map namesMap) {
        this.owner = owner;
        this.namesMap = namesMap;
    }
    
    /**
     * Effettivo confronto
     *  
     */
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null && o2 == null)
            return 0;
        if (o1 == null && o2 != null)
            return -1;
        if (o1 != null && o2 == null)
            return 1;
            
        if (o1 instanceof ColumnItem && o2 instanceof ColumnItem) {
            ColumnItem a = (ColumnItem)o1;
            ColumnItem c = (ColumnItem)o2;
                
            String keyA = a.getInternalName();
            String keyB = c.getInternalName();
                
            String nameA = (String)namesMap.get(keyA);
            String nameB = (String)namesMap.get(keyB);
                
            if (nameA == null && nameB == null)
                return 0;
            if (nameA == null &&
                nameB != null)
                return -1;
            if (nameA != null &&
                nameB == null)
                return 1;
            // Uses String.compareTo, so case matters: "Zeta" sorts before "alpha".
            return nameA.compareTo(nameB);
        }
        return -1;
    }
}
