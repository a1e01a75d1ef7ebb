package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Comparatore che ordina gli oggetti secondo la loro posizione
 * nell'array passato al costruttore.
 *
 */
public class StateTableModel implements Comparator {

    /**
     * Each instance has its own map. An object repeated in the array keeps its last index.
     */
    private Map values = new HashMap();

    /**
     * Costruttore
     *
     */
    public  StateTableModel( Object[] objects ){

        int length = objects.length;
        for( int i = 0; i < length; i++ ){

            Object o = objects[i];
            values.put( o, new Integer( i ) );

        }

    }

    /**
     * Nulls come first. An object not in the map compares equal to anything.
     */
    public int compare( Object o1, Object o2 ){

        if( o1 == null  &&  o2 == null ){

            return 0;

        }

        if( o1 == null &&  o2 != null ){

            return -1;

        }

        if( o1 != null &&  o2 == null ){

            return 1;

        }

        Integer a = (Integer) values.get( o1 );
        if( a == null ){

            return 0;

        }

        Integer b = (Integer) values.get( o2 );
        if( b == null ){

            return 0;

        }

        return a.compareTo( b );

    }

}
