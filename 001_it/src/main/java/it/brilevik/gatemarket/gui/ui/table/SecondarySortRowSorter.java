package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class SecondarySortRowSorter extends BaseComparator {

    private Comparator secondaryComparator; // Used when the primary comparison is equal

    /**
     * The model on which this comparator will operate
     */
    public SecondarySortRowSorter(KeyedTableModel model, Comparator secondaryComparator) {
        // The comparator goes to the superclass only; the secondaryComparator field here stays
        // null until setSecondaryComparator is called.
        super(model, secondaryComparator);
    }

    @Override
    protected int compareValues(Object r1, Object r2) {
        // Retrieve the value in the column for sorting
        int pc = super.compareValues(getTableModel().getValueAt(((RowEntry) r1).rowKey, getColumnName()),
                getTableModel().getValueAt(((RowEntry) r2).rowKey, getColumnName()));
        // descendingInverted records whether the last result came from the sort column alone or needed
        // the secondary comparator.
        descendingInverted = true;
        if (pc == 0 && secondaryComparator != null) {
            pc = secondaryComparator.compare(r1, r2);
            descendingInverted = false;
        }
        return pc;
    }

    public void setSecondaryComparator(Comparator secondaryComparator) {
        this.secondaryComparator = secondaryComparator;
    }

    public Comparator getSecondaryComparator() {
        return secondaryComparator;
    }

}
