/*
 * Lets the user pick and order a GTable's visible columns through a DualListPanel, then applies or
 * reverts the choice on the table. restoreState loads every identifier, the visible ones and their
 * labels into the panel. prepare takes one snapshot of the table's visible order into
 * savedColumnOrder. applySelection and applyAll push the panel's visible list to the table through
 * syncColumns and record it in selectedItems, while cancel rebuilds the table from the snapshot
 * and the panel from selectedItems. ColumnMoveListener reaches selectedItems and savedColumnOrder
 * through package access and rewrites both when a table column is dragged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableEditorBase;

/**
 * Pannello che permette di scegliere le colonne da visualizzare.
 */
public class ColumnChooserPanel extends TableEditorBase {

    DualListPanel listPanel;
    /**
     * Holds the same list object as restoreState's state[2], so destroy also clears the caller's
     * list.
     */
    private List names;
    private List allItems;
    /**
     * A separate copy, never the panel's live list: cancel passes it to setVisibleItems, whose
     * load clears the model before copying, which would empty a shared list.
     */
    List selectedItems; //order-dependent !
    /**
     * Table order saved by prepare for cancel; null means no snapshot, and each apply, cancel or
     * column drag resets it to null.
     */
    List savedColumnOrder;
    private ColumnMoveListener listener;

    public ColumnChooserPanel( String title, GTable parentTable, ContainerSettings containerSettings, TextSource tp) {
        super(title, parentTable, containerSettings, tp);
        listPanel=new DualListPanel( containerSettings, tp);
        listener=new ColumnMoveListener( this );
        
        allItems=new ArrayList();;
        selectedItems=new ArrayList();
    }
    
    @Override
    public void prepare(){
        // Only the first prepare after an apply or cancel takes the snapshot, so repeated prepares
        // keep the oldest order.
        if(savedColumnOrder==null){
            savedColumnOrder = table.getVisibleIdentifiers();
        }
        List selectedItems=listPanel.getVisibleItems();//salviamo prima di modificare.
        
        //questo o listener muovono la roba !!!
        onPrepare( selectedItems );
        // The local list shadows the field; inside syncColumns the field still holds the
        // previously applied list, which decides what gets hidden.
        syncColumns(selectedItems);
    }

    @Override
    public void cancel() {
        //resetto quanto cambiato nel dual panel:
        onCancel( selectedItems ); //selezione
        String column;
        int tempIndex;
        
        // Without a snapshot the table is left as it is and only the panel is reset below.
        if( savedColumnOrder != null ){
            //resetto le colonne del table:
            for(Object oo:new ArrayList(table.getVisibleIdentifiers())){
                column = (String) oo;
                if(!savedColumnOrder.contains(column))
                    table.setColumnVisible( column, false);
            }

            // Hiding each unsaved column first and then showing each saved one restores the set of
            // visible columns before their order is fixed.
            for(int i=0;i<savedColumnOrder.size();i++) {
                column = (String) savedColumnOrder.get(i);
                table.setColumnVisible( column, true);
            }

            // x only advances on a successful move, so a saved identifier rejected with
            // IllegalArgumentException is skipped; e.g. saved [A,B,C] with B rejected puts A at 0
            // and C at 1.
            int x=0;
            for(int j=0;j<savedColumnOrder.size();j++) {
                column =(String) savedColumnOrder.get(j);
                try {
                    tempIndex=table.getColumnIndexByKey(column);
                    table.moveColumn(tempIndex, x);
                    x++;
                } catch(IllegalArgumentException ex) {
                    continue;
                }
            }
            savedColumnOrder=null;

        }

        // Returns the panel to the last applied list, dropping unapplied transfers between the two
        // lists.
        listPanel.setVisibleItems( selectedItems );

    }

    @Override
    public JPanel getPanel() {
        return (JPanel) listPanel;
    }

    @Override
    public void applySelection() {
        List selectedItems=listPanel.getVisibleItems();
        onApplySelection( selectedItems );

        // Has to run before the field is overwritten below, since syncColumns compares against the
        // previous selection to find the columns to hide.
        syncColumns(selectedItems);

        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        savedColumnOrder=null;
    }

    @Override
    public void applyAll() {
        List selectedItems=listPanel.getVisibleItems();
        // Same steps as applySelection; only the hook called differs.
        onApplyAll( selectedItems );
        syncColumns(selectedItems);

        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        savedColumnOrder=null;
    }


    /**
     * Prepares the dialog. Firstly, the DualListPanel shall be set with the data.
     *
     * @param state: state array. Format {List allValues, List values, List externalNames}
     */
    @Override
    public void restoreState(Object[] state) {
        // state[0] must hold every identifier and state[2] their labels at the same positions,
        // because registerNames pairs them by index.
        List allVisibleNames=(List) state[0];
        List selectedItems=(List) state[1];
        names=(List) state[2];

        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);

        allItems.clear();
        allItems.addAll(allVisibleNames);

        listPanel.setData( names, allVisibleNames, selectedItems );
    }

    @Override
    public void setObject(Object obj){
        // Only the panel changes here; the table and selectedItems stay as they are until an
        // apply.
        List columns=(List) obj;
        listPanel.setVisibleItems(columns);
    }
    
    /**
     *
     * @param tempItems: lista degli identifier delle colonne visibili, in ordine visibile
     */
    private void syncColumns( List tempItems){

        String identifier;
        // Works on a copy, since tempItems may be the panel model's live list.
        List v2=new LinkedList(tempItems);

         //nascondo le colonne tolte dalla lista visibile rispetto a prima.
        
        for(Object oo:selectedItems){
            // Only previously applied columns can be hidden here; a table column that is visible
            // but was never in selectedItems stays visible.
            identifier=(String)oo;
            if(!tempItems.contains(identifier))
                 table.setColumnVisible( identifier, false);
        }

        for( Object oo:v2 ){
            identifier=(String)oo;
                if(!table.isColumnVisible(identifier))
                    table.setColumnVisible( identifier, true);
        }

        // Moving each identifier in turn to x leaves the listed columns at positions 0..n-1 in
        // list order; unknown identifiers throw IllegalArgumentException and are skipped without
        // advancing x.
        int x=0;
        int tempIndex;
        for(int j=0;j<v2.size();j++) {
            identifier=(String) v2.get(j);
            try{
                tempIndex=table.getColumnIndexByKey(identifier);
                table.moveColumn(tempIndex, x);
                x++;
            } catch(IllegalArgumentException ex){
            }                
        }
    }


    @Override
    public void destroy() {
    	super.destroy();

    	if(listPanel!=null)
            listPanel.destroy();
        if(names!=null)
            names.clear();
        if(allItems!=null)
            allItems.clear();
        if(selectedItems!=null)
            selectedItems.clear();
        if(savedColumnOrder!=null)
            savedColumnOrder.clear();
        listener=null;
    }

}
