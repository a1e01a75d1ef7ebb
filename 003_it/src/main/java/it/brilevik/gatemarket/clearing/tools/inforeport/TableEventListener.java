/*
 * Listens to one table's events and reacts only to sorting. After a sort event other than null or
 * "key", the owner adds its default key to the table. Row, cell and repaint events are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;


import it.brilevik.gatemarket.gui.ui.table.GTable;

class TableEventListener implements it.brilevik.gatemarket.gui.ui.table.TableEventListener {
    final GTable selection;
    
    final InfoReportPanel2 owner;

    // constructor
    TableEventListener(InfoReportPanel2 irp, GTable s) {
        owner = irp;
        selection = s;
    }

    public void rowSorted(String evt) {
        if (evt == null || evt.equals("key")) 
            return;

        owner.addDefaultKey(selection);
    }

    public void rowEvent(Object a0, int a1, int a2, boolean a3) {
    }

    public void cellUpdated(Object a0, int a1, int a2) {
    }

    public void repaintEvent(int a0, int a1, int a2) {
    }
}
