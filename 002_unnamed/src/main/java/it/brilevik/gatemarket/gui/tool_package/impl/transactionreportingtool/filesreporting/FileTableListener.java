/*
 * Bridges table events to the reporting panel. Filter changes go to updateFilterView, and row
 * changes whose third argument is 1 or -1 make the panel run refreshFilter; column and repaint
 * events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.GTable;

class FileTableListener implements TableDataListener{
    final FilesReportingTool panel;
    FileTableListener(FilesReportingTool panel){
        this.panel=panel;
    }

    @Override
    public void columnChanged(final String string){

    }

    @Override
    public void setFilters(final GTable table, final TableFilter[] rowFilters){
        panel.updateFilterView(rowFilters);
    }

    @Override
    public void rowChanged(final Object obj, final int i, final int j){
      if(j==1 || j==-1) {
		panel.refreshFilter();
      }
    }

    @Override
    public void repaintEvent(final int first, final int last, final int code){
    }

}
