/*
 * Connects table data events to a remit transaction panel: some cell changes refresh the panel's
 * count title, filter changes are reapplied through the panel, and row-change and message events
 * are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class RemitTableListener implements TableDataListener {
    final  RemitTransactionPanel panel;

    RemitTableListener(RemitTransactionPanel param) {
        panel = param;
    }

    @Override
    public void onCellChanged(Object source, int index, int changeType) {
        // Only change types 1 and -1 refresh the title; every other value is ignored.
        if(changeType==1||changeType==-1){
            panel.refreshFilterView();
        }
    }

    @Override
    public void onFiltersChanged(GTable table, TableFilter[] filters) {
        panel.applyFilter(filters);
    }

    @Override
    public void onRowsChanged(int first, int last, int type) {}

    @Override
    public void showMessage(String message) {}


}
