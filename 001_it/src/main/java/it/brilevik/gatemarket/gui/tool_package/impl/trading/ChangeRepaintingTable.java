package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.Rectangle;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

public class ChangeRepaintingTable extends GTable {

    public ChangeRepaintingTable(TableModel dm,
                                 ContainerSettings containerSettings,
                                 TextSettings textSettings) {
        super(dm, containerSettings, textSettings);
    }


    /**
     * Repaints only the changed rows; inserts, deletes and events with no rows go to the full
     * default handling.
     */
    protected void superTableChanged(TableModelEvent e) {

        if (e == null || e.getFirstRow() == -1) {
            super.superTableChanged(e);
            return;
        }
        if (e.getType() == TableModelEvent.INSERT) {
            super.superTableChanged(e);
            return;
        }
        if (e.getType() == TableModelEvent.DELETE) {
            super.superTableChanged(e);
            return;
        }

        int modelColumn = e.getColumn();
        int modelFirstRow = e.getFirstRow();
        int modelLastRow = e.getLastRow();

        Rectangle dirty;

        // All columns: a strip as wide as the table starting at the first row, with height filled
        // in below.
        if (modelColumn == TableModelEvent.ALL_COLUMNS) {
            // tutte le colonne sono cambiate
            // costruisco un rect con la larghezza di tutta la tabella
            dirty = new Rectangle(0, modelFirstRow * getRowHeight(), getColumnModel().getTotalColumnWidth(), 0);
        } else {
            // e' cambiata una colonna specifica
            // ricavo il rect della cella
            dirty = getCellRect(modelFirstRow, convertColumnIndexToView(modelColumn), false);
        }

        // se la lastRow non e' marcata come infinita
        if (modelLastRow != Integer.MAX_VALUE) {
            // modifico l'altezza del rettangolo di repaint accorpando le righe successive
            dirty.height = 0;

            int viewLastRow = getRowCount();

            // Stops at the view row count so rows past the end add nothing.
            for (int i = modelFirstRow; i <= modelLastRow && i < viewLastRow; i++) {
                dirty.height += getRowHeight(i);
            }

            // eseguo il repaint di questa parte di tabella
            repaint(dirty.x, dirty.y, dirty.width, dirty.height);
        } else {
            // eseguo il repaint di tutta la tabella
            repaint();
        }
    }
}
