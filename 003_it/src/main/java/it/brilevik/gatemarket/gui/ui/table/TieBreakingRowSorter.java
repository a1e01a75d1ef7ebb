package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * Ordina le righe in base alla chiave; a parità applica, se impostato,
 * un Comparator di tie-breaking sulle righe.
 */
public class TieBreakingRowSorter extends SortableTableModel {

    private Comparator tieBreaker;

    /**
     * Crea il tableModel per ordinare le righe in base alla chiave (obbligatoria).
     *
     * @param model
     */
    public TieBreakingRowSorter(KeyedTableModel model, Comparator comparator) {
        super(model, comparator);
    }

    /**
     * @param a
     * @param b
     */
    @Override
    protected int compareRows(Object a, Object b) {
        // The sort-column values of the two row keys are compared, not the RowEntry objects
        // themselves.
        int res = super.compareRows( getKeyedModel().getValueForKey(((RowEntry)a).rowKey, getSortColumn()) ,
                           getKeyedModel().getValueForKey(((RowEntry)b).rowKey, getSortColumn()) );

        // il risultato si riferisce al confronto primario, a meno che non intervenga il tie-breaker
        primaryComparison = true;
        if (res==0 && tieBreaker!=null)
        {
            // The tie-breaker receives the raw RowEntry arguments. It is only consulted when the
            // primary values are equal and a tie-breaker has been set.
            res = tieBreaker.compare(a,b);
            primaryComparison = false;
        }
        return res;
    }

    public void setTieBreaker(Comparator tieBreaker) {
        this.tieBreaker = tieBreaker;
    }

    public Comparator getTieBreaker() {
        return tieBreaker;
    }

}
