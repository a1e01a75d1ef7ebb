package unnamed;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

    /**
     * Orders baskets by the string value of one property. A missing value sorts before any
     * present value, and two missing values are equal.
     */
    class BasketComparator implements Comparator {
        
    	final String key;
    	final BasketOrderPanel basketOrderPanel;
    	
        BasketComparator(BasketOrderPanel basketOrderPanel , String key) {
        	this.basketOrderPanel = basketOrderPanel;
            this.key = key;
        }
        
        public int compareByProperty(Basket r1, Basket r2) {
            String s1 = r1.getProperty(this.key);
            String s2 = r2.getProperty(this.key);
            if (s1 != null && s2 != null) {
                // Uses lexicographic String order, so "10" sorts before "9".
                return s1.compareTo(s2);
            }
            if (s1 != null) {
                return 1;
            }
            if (s2 != null) {
                return -1;
            }
            return 0;
            
        }
        
        public int compare(Object o1, Object o2) {
            // Objects that are not Baskets cause a ClassCastException.
            return this.compareByProperty((Basket) o1, (Basket) o2);
        }
        
    }
