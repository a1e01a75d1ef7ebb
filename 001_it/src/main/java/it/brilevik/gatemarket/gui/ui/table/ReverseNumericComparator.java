/*
 * Sorts values in descending order with nulls last. Doubles, and strings that parse as Double,
 * compare by numeric value. Other pairs fall back to their reversed natural order and then to the
 * reversed ObjectComparator. getInstance hands out one lazily created shared instance.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * Comparatore per i valori numerici.
 *
 *
 */
public class ReverseNumericComparator extends ObjectComparator {

    private static Comparator instance;

    public static synchronized Comparator getInstance(){

        if( instance == null ){

        	instance = new ReverseNumericComparator();

        }

        return instance;

    }

    protected ReverseNumericComparator(){}

    public int compare( Object o1, Object o2 ){

        // Se entrambi nulli
        if( o1 == null && o2 == null ){

            return 0;

        }

        // Se solo o1 e' nullo
        else if( o1 == null && o2 != null ){

            // A null value sorts after any non-null value, the reverse of ObjectComparator.
            return 1;

        }

        // Se solo o2 e' nullo
        else if( o1 != null && o2 == null ){

            return -1;

        }

        Double d1 = null;
        boolean o1isnum = true;

        if( o1 instanceof Double ){

            d1 = (Double)o1;

        } else if( o1 instanceof String ){

            try {

                d1 = new Double( (String)o1 ) ;

            } catch ( Exception x ){

                o1isnum = false;

            }

        } else {

        	o1isnum = false;

        }

        Double d2 = null;
        boolean o2isnum = true;

        if( o2 instanceof Double ){

            d2 = (Double)o2;

        } else if( o2 instanceof String ){

            try {

            	d2 = new Double( (String)o2 );

            } catch ( Exception x ){

        		o2isnum = false;

            }

        } else {

        	o2isnum = false;

        }

        // Example: "10" and "9.5" both parse. 10 compareTo 9.5 is 1, which is negated to -1, so
        // "10" comes first even though it is smaller as text.
        if( o1isnum == true && o2isnum == true ){

            // Invertito
            return -d1.compareTo( d2 );

        } else if( o1 instanceof Comparable && o2 instanceof Comparable
                && ( o1 instanceof Double ) == ( o2 instanceof Double ) ){

        	// Reached for two non-Double Comparables, such as two Integers or two non-numeric
        	// strings, which are compared by their own compareTo and then reversed.
        	return -((Comparable) o1).compareTo( (Comparable) o2 );

        }

        // Altrimenti...
        return -super.compare( o1, o2 );

    }

}
