/*
 * Orders market members by description, with null members and null descriptions sorting first; two
 * null descriptions compare equal, but a null first argument gives -1 even when both are null.
 */
package unnamed;

import java.util.Comparator;

public class DescriptionComparator implements Comparator {
    public int compare(Object object1, Object object2) {
        if (object1 == null)
            return -1;
        if (object2 == null)
            return 1;
        
        MarketMember mm1 = (MarketMember)object1;
        MarketMember mm2 = (MarketMember)object2;
        
        if (mm1.getDescription() == null)
            return mm2.getDescription() == null ? 0 : -1;
        if (mm2.getDescription() == null)
            return 1;

        return mm1.getDescription().compareTo(mm2.getDescription());
    }
}
