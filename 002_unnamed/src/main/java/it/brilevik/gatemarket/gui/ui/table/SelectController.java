/*
 * Drives column search on a ConfigurableTable. It lazily builds a FindDialog and a not-found
 * InfoDialog, opens the dialog for a chosen column, and receives search and cancel calls back from
 * it. A search selects every row whose formatted cell text in that column matches, then scrolls to
 * the first match. When nothing matches, it shows the popup centered on the find dialog. It also
 * keeps a set of checked column keys for callers, and destroy releases the table, both dialogs and
 * that set.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.util.HashSet;
import java.util.Set;

import unnamed.TextSource;

public class SelectController implements TableSelectListener {
    private static final String EMPTY = "";
    private ConfigurableTable table;
    private FindDialog findDialog;
    /**
     * Index of the searched column; open resets it to -1, and each search looks it up again from
     * the key.
     */
    private int column;
    /**
     * Holds the column key passed to open, not the display name shown in the dialog title.
     */
    private String columnName;
    private Rectangle cellRect;
    /**
     * Column keys marked through setChecked; because it is a set, marking a key twice keeps one
     * entry.
     */
    protected Set checkedNames;
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    private InfoDialog popup;

    /**
     * Ricerca un valore nella colonna selezionata
     * @param value il valore
     * @param matchCase true se e' case sensitive
     * @param isExact true se bisogna matchare esattamente la stringa
     */
    public void search(Object value, boolean matchCase, boolean isExact) {
        ensureDialog();
        // Row and column selections are both cleared, so only this search's matches stay selected.
        table.getSelectionModel().clearSelection();
        table.getColumnModel().getSelectionModel().clearSelection();
        
        String sample = (String) value;
        // A null value becomes the empty string; in substring mode every row then matches, since
        // indexOf of an empty string returns 0.
        if (sample == null) sample = EMPTY;
        
        if (!matchCase) {
            // Case-insensitive mode lowercases the sample and each cell with the same locale, so
            // both sides compare in one form.
            sample = sample.toLowerCase(containerSettings.getLocale());
        }
        
        int rowCount = table.getRowCount();
        int firstRow = Integer.MAX_VALUE;
        boolean notFounded = true;
        boolean found = false;
        
        this.column = table.getColumnIndexByKey(columnName);
        
        // The row count is read again after each row, so the loop follows a table whose row count
        // changes while it runs.
        for (int i=0; i < rowCount; i++, rowCount=table.getRowCount()) {
            Object valueAt = table.getValueAt(i, column);
            // Cell text comes from the view's format for that row and column when one exists, and
            // otherwise from toString; null becomes empty.
            Format format = table.getTableView().getCellFormat(table.getRowController().getRowAt(i), columnName);
            String cellValue = (format != null ? format.format(valueAt) : (valueAt != null ? valueAt.toString() : null));
            if (cellValue == null) cellValue = EMPTY;
                
            if (!matchCase) {
                cellValue = cellValue.toLowerCase(containerSettings.getLocale());
            }
            
            if (isExact) {
                if (cellValue.equals(sample)) {
                    found = true;
                }
            } else {
                // Non-exact mode is a substring test: the sample "ab" matches the cell "cab".
                if (cellValue.indexOf(sample) != -1) {
                    found = true;
                }    
            }
            
            if (found) {
                notFounded = false;
                // The flag is reset so the next row starts unmatched; each match adds only its own
                // row, so several non-adjacent rows can end up selected.
                found = false;
                table.getSelectionModel().addSelectionInterval(i, i);
                // Rows are visited in increasing order, so firstRow ends as the first match;
                // Integer.MAX_VALUE survives only when nothing matched, and that case never reads
                // it.
                if (firstRow > i) {
                    firstRow = i;
                }
            }
        }
        
        if (notFounded) {
            Point loc = findDialog.getLocationOnScreen();
            Rectangle bnd = findDialog.getBounds();
            
            // Half the dialog's width and height. For example, a dialog at (100,200) of size
            // 300x120 gives offsets (150,60), so a 100x40 popup lands at (200,240).
            int centerX = (int) (bnd.getMaxX() - bnd.getMinX()) / 2;
            int centerY = (int) (bnd.getMaxY() - bnd.getMinY()) / 2;
            
            popup.setLocation(
                    centerX + (int) loc.getX() - popup.getWidth() / 2, 
                    centerY + (int) loc.getY() - popup.getHeight() / 2);
            popup.setVisible(true);
        } else {
            // Scrolls the table so the first matching cell in the searched column is visible.
            cellRect = table.getCellRect(firstRow, column, false);
            table.scrollRectToVisible(this.cellRect);
        }
    }

    /**
     * Costruttore
     * @param table la tabella
     * @param containerSettings impostazioni
     * @param textSettings parametri localizzazione
     */
    public SelectController(ConfigurableTable table, ContainerSettings containerSettings, TextSource textSettings) {
        this.table = table;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        
        checkedNames = new HashSet();
        
        cellRect = new Rectangle();
        column = -1;
    }
    
    /**
     * Costruisce la finestra di ricerca, se non ancora creata
     */
    private void ensureDialog() {
        // Built once and reused; search, cancel and open all call this first, so the dialog and
        // popup exist before use.
        if (this.findDialog != null) return;
        
        Component divisor = table.getParent();
        
        // Walks up the parents to the enclosing Frame; if none is found, the dialog gets a null
        // owner.
        while (divisor != null && !(divisor instanceof Frame)) {
            divisor = divisor.getParent();
        }
        
        this.findDialog = new FindDialog((Frame) divisor, 
                    this.containerSettings, this.textSettings);
        
        // Registering this controller routes the dialog's find-next and cancel actions back to
        // search and cancel.
        this.findDialog.setSelectListener(this);
        
        this.popup = new InfoDialog(findDialog, containerSettings, textSettings);
    }

    /**
     * Annulla operazione di ricerca
     */
    public void cancel() {
        ensureDialog();
        this.findDialog.setVisible(false);
    }
    
    /**
     * Apre la finestra di ricerca
     * @param columnKey chiave colonna selezionata
     * @param columnName nome colonna selezionata
     */
    public void open(String columnKey, String columnName) {
        ensureDialog();
        // The name is set before showing, because the dialog builds its title from it.
        this.findDialog.setColumnName(columnName);
        this.findDialog.setVisible(true);   
        // This key is what search resolves to a column index.
        this.columnName = columnKey;
        
        this.column = -1;
    }
    
    /**
     * Determina se la chiave e' marcata
     * @param key chiave colonna
     * @return vero se e' marcata
     */
    public boolean isChecked(String key) {
        return checkedNames.contains(key);
    }
    
    /**
     * Marca o smarca una chiave
     * @param key chiave colonna
     * @param isChecked vero se e' marcata
     */
    public void setChecked(String key, boolean isChecked) {
        if (isChecked) {
            checkedNames.add(key);
        } else {
            checkedNames.remove(key);
        }
    }

    /**
     * Dealloca la classe
     */
    public void destroy() {
        this.table = null;
        // The dialog is destroyed before being dropped, so the listeners it registered are
        // detached.
        if (this.findDialog != null) {
            this.findDialog.destroy();
            this.findDialog = null;
        }
        
        if (this.checkedNames != null) {
            this.checkedNames.clear();
            this.checkedNames = null;
        }
        
        if (this.popup != null) {
            this.popup.destroy();
            this.popup = null;
        }
    }
}
