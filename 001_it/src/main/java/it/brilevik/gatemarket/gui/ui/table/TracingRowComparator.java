/*
 * Orders TracingRow objects by the position of their rowKey in the list given at construction.
 * While comparing, it writes the sortIndex of one of the pair from the other's sortIndex, so those
 * values depend on the order in which the sort calls compare.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;
import java.util.List;

/**
 * Comparatore per le righe in tracing.
 *
 *
 */
class TracingRowComparator implements Comparator {

    private List rowKeys;

    /**
     * Costruttore
     *
     */
    public TracingRowComparator( List rowKeys ){

        this.rowKeys = rowKeys;

    }

    public int compare( Object o1, Object o2 ){

        TracingRow tr1 = (TracingRow) o1;
        TracingRow tr2 = (TracingRow) o2;

        // indexOf matches keys with equals; a key missing from the list gives -1 and sorts first.
        int k1 = rowKeys.indexOf( tr1.rowKey );
        int k2 = rowKeys.indexOf( tr2.rowKey );

        if( k1 > k2 ){

            if( tr1.tracing ){

                tr1.sortIndex = tr2.sortIndex + 1;

            } else {

                tr2.sortIndex = tr1.sortIndex;

            }

            return 1;

        } else if( k1 == k2 ){

            return 0;

        }

        if( tr1.tracing ){

            tr1.sortIndex = tr2.sortIndex;

        } else {

            tr2.sortIndex = tr1.sortIndex + 1;

        }

        // K1 < K2

        return -1;
    }

}
