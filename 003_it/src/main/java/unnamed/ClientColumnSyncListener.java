package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Questa classe è un TableModelListener che, quando il campo ClientCode o ClientInfo
 * viene aggiornato sulla prima riga, copia il nuovo valore su tutte le righe della tabella.
 */

class ClientColumnSyncListener implements TableModelListener {
    
    /**
     * This is the dialog whose table supplies the column names and the row map used to locate the
     * edited row.
     */
    final ToolTablePanel<SplitTable> QuickSearch;
    
    ClientColumnSyncListener(ToolTablePanel<SplitTable> dialog)
    {
    	QuickSearch = dialog;
    }
    
    @Override
    public void tableChanged(TableModelEvent event)
    {
    	// la correzione della riga avviene solo quando stàpassando per l'aggiornamento
        if(event.getType() == TableModelEvent.UPDATE)
        {
            ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).removeTableModelListener(this);
            // preleva nome della colonna che emette l'evento
            String s_colName=QuickSearch.myGTable.getCellText(0, event.getColumn());
            if (s_colName !=null  && s_colName.equals("ClientCode")){
            	// preleva indice righa e riga che emette l'evento
            	int rowIndex = event.getFirstRow();
            	Object rowKey= ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowKey(rowIndex);
            	// se l'aggornamento del ClientCode è sulla prima riga
            	if (rowIndex==0){
                	// The loop also writes back to the source row itself, with its own value.
                	for(int i = 0; i < ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowCount(); i++)
                	{
                		try {
                			// sostitusce il codice cliente con quello inserito durante l'editing con altre righe
                    		((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).setValueAt(((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getValueAt(rowKey, "ClientCode"), ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowKey(i), "ClientCode");
                		} catch (it.brilevik.gatemarket.gui.ui.table.TableException TableExceptionobj) {
                			// A row that fails to update is only printed, and the remaining rows
                			// are still processed.
                			TableExceptionobj.printStackTrace();
                		}
                    }
            	}
            }else 	if (s_colName !=null  && s_colName.equals("ClientInfo")){
            	// preleva indice riga e riga che emette l'evento
            	int rowIndex = event.getFirstRow();
            	Object rowKey= ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowKey(rowIndex);
            	// se l'aggiornamento del ClientInfo è sulla prima riga
            	if (rowIndex==0){
                	for(int i = 0; i < ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowCount(); i++)
                	{
                		try {
                			// sostitusce le informazioni cliente con quelle inserite durante l'editing con altre righe
                    		((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).setValueAt(((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getValueAt(rowKey, "ClientInfo"), ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).getRowKey(i), "ClientInfo");
                		} catch (it.brilevik.gatemarket.gui.ui.table.TableException TableExceptionobj) {
                			TableExceptionobj.printStackTrace();
                		}
                    }
            	}
            }
            ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)event.getSource()).addTableModelListener(this);
        }
    }
    
}
