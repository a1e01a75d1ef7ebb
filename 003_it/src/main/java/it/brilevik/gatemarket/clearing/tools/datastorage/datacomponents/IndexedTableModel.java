/*
 * Mirrors the rows of another keyed table model into this one and keeps them in step through
 * TableModelEvents. Inserted rows are copied by key, updates are applied by key, and deleted rows
 * are removed by key. Because a DELETE event gives only source row positions, indexRowKey records
 * each copied row's key by its source position, and shiftIndex renumbers it as rows are inserted
 * or removed in the source.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class IndexedTableModel extends KeyedTableModel implements TableModelListener{

    protected KeyedTableModel decoratedModel;
    protected Map indexRowKey = new HashMap();

    public IndexedTableModel(KeyedTableModel decoratedModel, String keyColumnName){
        super(keyColumnName);
        this.decoratedModel = decoratedModel;
        for (int col=0; col<decoratedModel.getColumnCount(); col++){
            this.addColumn(decoratedModel.getColumnName(col));
        }
        for (int row=0; row<decoratedModel.getRowCount(); row++){
            try {
                this.addRow(decoratedModel.getRow(row));
                // Index entries are keyed by the source row position at copy time; later inserts
                // or deletes in the source renumber them.
                indexRowKey.put(row, (String)decoratedModel.getRowKey(row));
            }catch (TableException e){
                e.printStackTrace();
            }
        }
        decoratedModel.addTableModelListener(this);
    }

    @Override
    public void tableChanged(TableModelEvent e){
        // Events without concrete row bounds are ignored.
        if (e.getLastRow()==-1 || e.getFirstRow()==-1) return;
        KeyedTableModel model = (KeyedTableModel)e.getSource();
        int lastRow = e.getLastRow();
        int firstRow = e.getFirstRow();
        if (e.getType()==TableModelEvent.INSERT){
            try{
                // Rows are inserted before the new ones are indexed: positions at or past firstRow
                // move up by the number of inserted rows.
                shiftIndex(firstRow, lastRow-firstRow+1);
                for (int row=firstRow; row<=lastRow; row++){
                    String key = (String)model.getRowKey(row);
                    this.addRow(model.getRow(key));
                    // Existing entries were moved up, so this row number is free.
                    indexRowKey.put(row, key);
                }
            }catch (TableException tableException){
                tableException.printStackTrace();
            }
        }
        else if (e.getType()==TableModelEvent.UPDATE){
            try{
                for (int row=firstRow; row<=lastRow; row++){
                    String key = (String)model.getRowKey(row);
                    this.update(key,model.getRow(key));
                }
            }
            catch(TableException tableException){
                tableException.printStackTrace();
            }
        }
        else if (e.getType()==TableModelEvent.DELETE){
           // Keys are looked up by the positions the deleted rows had; then later entries move
           // down. For example, deleting rows 2 to 3 removes the entries at 2 and 3, and 5 becomes
           // 3.
           for (int row=firstRow; row<=lastRow; row++){
               this.removeRow(indexRowKey.remove(row));
           }
           shiftIndex(lastRow+1, -(lastRow-firstRow+1));

        }
    }

    /**
     * Moves every entry at or after fromRow by delta, leaving earlier ones. For example,
     * shiftIndex(3, 2) turns {2:a, 3:b, 5:c} into {2:a, 5:b, 7:c}. The shifted map is built first,
     * so moved entries can't overwrite one another.
     */
    private void shiftIndex(int fromRow, int delta){
        Map shifted = new HashMap();
        for (Object o : indexRowKey.entrySet()){
            Map.Entry entry = (Map.Entry)o;
            int row = ((Integer)entry.getKey()).intValue();
            shifted.put(row>=fromRow ? row+delta : row, entry.getValue());
        }
        indexRowKey.clear();
        indexRowKey.putAll(shifted);
    }
}
