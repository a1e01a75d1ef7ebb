package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * Comparatore per oggetti qualsiasi: usa Comparable se disponibile,
 * altrimenti confronta le rappresentazioni toString().
 *
 */
public class ObjectComparator implements Comparator {


    /**
     * Nulls sort first. o1's compareTo is tried first, then o2's with the sign flipped, then
     * toString order. Any exception, such as a ClassCastException between mismatched types, orders
     * by class name and then by toString.
     */
    public  int compare( Object o1, Object o2 ){

        // Se entrambi nulli
        if( o1 == null && o2 == null ){

            return 0;

        }

        // Se solo o1 e' nullo
        else if( o1 == null && o2 != null ){

            return -1;

        }

        // Se solo o2e' nullo
        else if( o1 != null && o2 == null ){

        	return 1;

        }

        try{

            // CASO 1: o1 e' Comparable
            if( o1 instanceof Comparable ){

            	return ( (Comparable) o1 ).compareTo( o2 );

            }

            // CASO 2: altrimentim...
            if( o2 instanceof Comparable ){

            	return -1 * ( (Comparable) o2 ).compareTo( o1 );

            }

            // CASO 3: se tutto il resto non va...
            String s1 = o1.toString();
            String s2 = o2.toString();
            return s1.compareTo( s2 );

        } catch ( Exception x ){
        }

        int c = o1.getClass().getName().compareTo( o2.getClass().getName() );
        return c != 0 ? c : o1.toString().compareTo( o2.toString() );

    }

}
