/*
 * Keeps the chooser in step when a table column is dragged: a real move is mirrored in the panel's
 * visible list, selectedItems is refreshed from the table and the cancel snapshot is dropped.
 * Other column-model events are ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMoveListener implements TableColumnModelListener{
    final ColumnChooserPanel adaptee;

    ColumnMoveListener(ColumnChooserPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void columnMoved(TableColumnModelEvent e){
        int from=e.getFromIndex();
        int to=e.getToIndex();
        // A move to the same index changes nothing, so it is skipped.
        if(from==to)
            return;
        System.out.println("from="+from+", to="+to);
        // Relies on table column i matching visible list row i, so the same from and to indices
        // apply to the panel.
        adaptee.listPanel.onColumnMoved(from,to);

        adaptee.selectedItems.clear();
        adaptee.selectedItems.addAll(adaptee.table.getVisibleIdentifiers());//lista esterna, parallela alla lista visibile !!!
        // A drag counts as applied, so a later cancel will not undo it.
        adaptee.savedColumnOrder=null;
    }


    @Override
    public void columnMarginChanged(ChangeEvent e){
    }
    @Override
    public void columnRemoved(TableColumnModelEvent e){
    }
    @Override
    public void columnSelectionChanged(ListSelectionEvent e){
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

}
