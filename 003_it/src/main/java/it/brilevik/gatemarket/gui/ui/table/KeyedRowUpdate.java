package it.brilevik.gatemarket.gui.ui.table;

import java.util.Iterator;
import java.util.Map;

/**
 * Aggiornamento di righe identificate tramite chiave di riga
 */
public class KeyedRowUpdate extends KeyedTableModel {

    /**
     * Indico la colonna di chiave della tabella
     *
     * @param keyCol
     */
    public KeyedRowUpdate(String keyCol) {
        super(keyCol);
    }

    /**
     * Aggiornamento bulk di riga identificata tramite chiave di riga
     * Se ci sono update pre-esistenti, rimangono in memoria
     *
     * @param key    chiave di riga
     * @param rowVal mappa di nomeCol - valoreCol
     */
    @Override
    public void update(Object key, Map rowVal) throws TableException
    {
        // The map may repeat the key column. If it does, the value must equal key, otherwise the
        // update is rejected before anything is written. If it is absent or null, the check is
        // skipped.
        Object keyVal = rowVal.get(this.key);

        if ( keyVal != null && !keyVal.equals(key) )
            throw new TableException();

        lock();
        try
        {
            Object[] row = (Object[]) keyToData.get(key);
            for (Iterator iterator = rowVal.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                String columnName = (String) entry.getKey();
                Object value = entry.getValue();

                int col = getColumnIndex( columnName );
                // Columns that are not in the schema are skipped, so a partial or wider map is
                // still accepted.
                if ( col == -1 ) // colonna non presente nello schema
                {
                    if (debug) {
                        System.out.println("[GTableModelUpdate].[update] key=" + key + ", col=" + columnName + ", val=" + value);
                        System.out.println(stackTraceToString(new Exception()));
                    }
                    continue;
                }

                if ( col >= row.length )
                {
                    // la riga ha meno celle dello schema: la riallineo
                    row = rearrangeRowData( key );
                }

                Object oldValue = row[ col ];

                // The cell is written before the comparison, so the stored value is replaced even
                // when it is equal.
                row[ col ] = value;

                // No event is fired when the new value equals the old one. A null new value always
                // fires, even if the old value was also null.
                if ( value != null && value.equals( oldValue ) ) // valore invariato: nessun evento
                    continue;

                if ( col != -1 )
                    fireTableCellUpdated( key, getColumnIndex(columnName), oldValue, this.event );
            }
        }
        catch(Throwable t)
        {
            // Any failure is printed and reported to the caller. Cells written before the failure
            // stay updated, and the lock is always released.
            t.printStackTrace();
            throw new TableException();
        }
        finally
        {
            unlock();
        }
    }

}
