/*
 * A JTable subclass that shows and hides columns through a popup "Columns" submenu of check-box
 * items and sorts rows on header clicks. Its model is a chain built by addFilter, each filter
 * wrapping the previously added model, so data passes the base model, the order filter, the match
 * filter and the incremental filter, all disabled after construction. A toggled item runs
 * onColumnToggled, which rebuilds the name lists and the menu, saves widths, sends a visibility
 * mask to the outermost filtered model and reapplies widths. With a grouped header,
 * createDefaultColumnsFromModel rebuilds the column groups, and columnMoved records drag indices
 * that HeaderMouseHandler checks on release.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
  * Table component with a popup menu to show and hide columns, and a chain of
  * filters (ordering, match and incremental) applied to the table model.
  */
public class ColumnMenuTable extends JTable {
    // Stato
    private JPopupMenu columnsPopupMenu;
    /**
     * The "Columns" submenu; it always sits at index 0 of the popup, which is what lets
     * rebuildColumnMenu replace it by removing item 0.
     */
    private JMenu columnsMenuItem;
    /**
     * Check-box items in menu order; index i here is the index used for visibleCols, for
     * hiddenColNamesPos entries and for the saved widths in colWidths.
     */
    private ArrayList menuItems;
    ColumnSelectionDialog columnsDialog;
    /**
     * Null until the first accepted toggle; rebuildColumnMenu checks it to choose between the
     * all-checked initial menu and the merged visible/hidden menu.
     */
    private ArrayList realVisibleColNames;
    private ArrayList realHiddenColNames;
    /**
     * Menu positions of the hidden items, appended in ascending order; the merge in
     * rebuildColumnMenu relies on that order.
     */
    ArrayList hiddenColNamesPos;
    /**
     * One flag per menu position, true when that item is checked; its length is fixed when the
     * table is constructed.
     */
    boolean[] visibleCols;
    JFrame container;
    /**
     * Preferred widths as Long values in menu order, written by saveColumnWidths; a name with no
     * column in the column model is stored as DEFAULT_COLUMN_WIDTH.
     */
    private Vector colWidths;
    private static final int DEFAULT_COLUMN_WIDTH = 75;

    private RowFilter matchFilter;
    RowSorter orderFilter;
    private IncrementalFilter incrementalFilter;
    /**
     * The model the next addFilter call wraps; it starts as the plain model and then follows the
     * newest filter.
     */
    private TableModel lastAddedSheetFilter;
    /**
     * Maps the identifier of a group member missing from the model to its group's text, so a
     * column that reappears is counted in its old group again.
     */
    private HashMap deletedColumnsMap;
    /**
     * Maps a view column index to the direction of its last sort, so each further click on that
     * header flips the direction.
     */
    HashMap colOrdering;

    boolean ascending = true;
    private int prevColSorted = -1;
    /**
     * Column order appended at the start of a header drag; getGroupIndex searches it to find where
     * a group begins.
     */
    Vector tableCols;
    /**
     * Set by HeaderMouseHandler on press: the view index of the pressed column, then the text of
     * its group.
     */
    int colIndex;
    String movHeader;
    /**
     * True until the first columnMoved of a drag; mouseReleased sets it back so the next drag
     * records a new start index.
     */
    boolean firstTime = true;
    int startColIndex;
    int destColIndex;

    /**
     * Every constructor repeats this sequence: lastAddedSheetFilter must hold the plain model
     * before initFilters so the first filter wraps it, and the header is set last because the
     * setTableHeader override also installs the HeaderMouseHandler for sorting, the column dialog
     * and drag checks.
     */
    public ColumnMenuTable(JFrame container) {
        this.container = container;
        visibleCols = new boolean[getColumnCount()];
        deletedColumnsMap = new HashMap();
        colOrdering = new HashMap();
        tableCols = new Vector();
        createDefaultColumnsFromModel();
        rebuildColumnMenu();
        lastAddedSheetFilter = getModel();
        initFilters();
        getColumnModel().addColumnModelListener(new InquireRequest(this));
        setTableHeader(new SortableTableHeader(getColumnModel()));
    }

    public ColumnMenuTable(TableModel model, JFrame container) {
        super(model);
        this.container = container;
        visibleCols = new boolean[getColumnCount()];
        deletedColumnsMap = new HashMap();
        colOrdering = new HashMap();
        tableCols = new Vector();
        createDefaultColumnsFromModel();
        rebuildColumnMenu();
        lastAddedSheetFilter = getModel();
        initFilters();
        getColumnModel().addColumnModelListener(new InquireRequest(this));
        setTableHeader(new SortableTableHeader(getColumnModel()));
    }

    public ColumnMenuTable(int numRows, int numColumns, JFrame container) {
        super(numRows, numColumns);
        this.container = container;
        visibleCols = new boolean[getColumnCount()];
        deletedColumnsMap = new HashMap();
        colOrdering = new HashMap();
        tableCols = new Vector();
        createDefaultColumnsFromModel();
        rebuildColumnMenu();
        lastAddedSheetFilter = getModel();
        initFilters();
        getColumnModel().addColumnModelListener(new InquireRequest(this));
        setTableHeader(new SortableTableHeader(getColumnModel()));
    }


    public ColumnMenuTable(Vector rowData, Vector columnNames, JFrame container) {
        super(rowData, columnNames);
        this.container = container;
        visibleCols = new boolean[getColumnCount()];
        deletedColumnsMap = new HashMap();
        colOrdering = new HashMap();
        tableCols = new Vector();
        createDefaultColumnsFromModel();
        rebuildColumnMenu();
        lastAddedSheetFilter = getModel();
        initFilters();
        getColumnModel().addColumnModelListener(new InquireRequest(this));
        setTableHeader(new SortableTableHeader(getColumnModel()));
    }

    public ColumnMenuTable(Object[][] rowData, Object[] columnNames, JFrame container) {
        super(rowData, columnNames);
        this.container = container;
        visibleCols = new boolean[getColumnCount()];
        deletedColumnsMap = new HashMap();
        colOrdering = new HashMap();
        tableCols = new Vector();
        createDefaultColumnsFromModel();
        rebuildColumnMenu();
        lastAddedSheetFilter = getModel();
        initFilters();
        getColumnModel().addColumnModelListener(new InquireRequest(this));
        setTableHeader(new SortableTableHeader(getColumnModel()));
    }


    /**
     * Every call adds another HeaderMouseHandler to the new header; setHeaderNoHook is the path
     * that skips this.
     */
    @Override
    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        addHeaderListener();
    }


    /**
     * Returns the underlying base table model, unwrapping any filtered models.
     * @return TableModel
     */
    public TableModel getBaseModel() {
        TableModel m = super.getModel();
        while (m instanceof FilteredTableModel) {
            m = ((FilteredTableModel) m).getModel();
        }
        return m;
    }

     /**
      * When the order filter's index array is empty, col passes through unchanged; otherwise it is
      * looked up, so indexes {2,0,1} map 0 to 2, and col must lie inside the array.
      */
     public int mapColumnIndex(int col) {
         if (getOrderFilter().getFilteredModel().getIndexes().length > 0) {
           return getOrderFilter().getFilteredModel().getIndexes()[col];
         }
         else
           return col;
     }


    /**
     * Sets the table header without installing the header mouse listener.
     * @param header JTableHeader
     */
    public void setHeaderNoHook(JTableHeader header) {
        // Used by createDefaultColumnsFromModel so reinstalling a grouped header does not attach a
        // second HeaderMouseHandler.
        super.setTableHeader(header);
    }


    /**
     * Rebuilds only the Columns submenu from the current name lists, keeping the popup itself and
     * anything added after the submenu.
     */
    public void rebuildColumnMenu() {


        menuItems = new ArrayList();
        boolean firstBuild = columnsPopupMenu == null;
        if (columnsPopupMenu == null) {
            columnsPopupMenu = new JPopupMenu();
        }
        else {
            // Removes only the old Columns submenu at index 0; items added through addPopupItem,
            // addPopupMenu or addPopupSeparator come after it and survive.
            columnsPopupMenu.remove(0);
        }
        columnsMenuItem = new JMenu("Columns");
        columnsPopupMenu.insert(columnsMenuItem, 0);
        ArrayList colNames = getColumnNames(), colNamesReview = new ArrayList(); // riordina i nomi come visualizzati
        colNamesReview.addAll(colNames);
        // Moves each model name to its view slot: with names [A,B,C] shown as C,A,B, j=0 goes to
        // 1, j=1 to 2 and j=2 to 0, giving [C,A,B]; names with no view column keep their model
        // slot.
        for (int j = 0; j < colNames.size(); j++) {
            int viewIndex = convertColumnIndexToView(j);
            if (viewIndex!=-1) colNamesReview.set(viewIndex, colNames.get(j));
        }
        // Before any toggle every column is shown, so every item starts checked and uses
        // ColumnItemListener.
        if (realVisibleColNames == null) {
            for (int i = 0; i < colNamesReview.size(); i++) {
                JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem( (String) colNamesReview.get(i), true);
                menuItem.addActionListener(new ColumnItemListener(this ));
                columnsMenuItem.add(menuItem);
                menuItems.add(menuItem);
            }
        }
        else {
            // Interleaves the two lists by stored position: visible [A,C], hidden [B] and
            // positions [1] give A checked, B unchecked, C checked; this requires
            // hiddenColNamesPos to be ascending.
            int visibleIndex = 0, hiddenIndex = 0;
            for (int i = 0; i < realVisibleColNames.size() + realHiddenColNames.size(); i++) {
                if (hiddenIndex < hiddenColNamesPos.size() &&
                    i == ( (Integer) hiddenColNamesPos.get(hiddenIndex)).intValue()) {
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem( (String) realHiddenColNames.get(hiddenIndex), false);
                    menuItem.addActionListener(new HiddenColumnListener(this ));
                    columnsMenuItem.add(menuItem);
                    menuItems.add(menuItem);
                    hiddenIndex++;
                }
                else {
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem( (String) realVisibleColNames.get(visibleIndex), true);
                    menuItem.addActionListener(new VisibleColumnListener(this ));
                    columnsMenuItem.add(menuItem);
                    menuItems.add(menuItem);
                    visibleIndex++;
                }
            }
        }
        // The popup mouse listener is added once, when the popup is first created.
        if (firstBuild) addMouseListener( new PopupMenuMouseListener(this ,columnsPopupMenu, this));
    }


    private void addHeaderListener() {
        HeaderMouseHandler h = new HeaderMouseHandler(this, this);
        getTableHeader().addMouseListener(h);
    }

    /**
     * Builds the chain with the sorter innermost and the incremental filter outermost, and
     * disables each one so none is active until a setter or a header click enables it.
     */
    private void initFilters() {
        orderFilter = new RowSorter();
        addFilter(orderFilter);
        orderFilter.getFilteredModel().setFilterEnabled(false);
        matchFilter = new RowFilter();
        addFilter(matchFilter);
        matchFilter.getFilteredModel().setFilterEnabled(false);
        incrementalFilter = new IncrementalFilter();
        addFilter(incrementalFilter);
        incrementalFilter.getFilteredModel().setFilterEnabled(false);
    }

    /**
     * Reads every menu item's checked state into visibleCols and fresh name and position lists; if
     * nothing is left checked it restores the previous state and rechecks the clicked item,
     * otherwise it stores the lists, rebuilds the menu and sends the new mask to the outermost
     * filtered model.
     */
    final void onColumnToggled(ActionEvent e) {
        boolean anyVisible = false;
        // The old lists and flags are kept so a rejected change can be undone exactly.
        ArrayList visibleBak = realVisibleColNames, hiddenBak = realHiddenColNames, hiddenPosBak = hiddenColNamesPos;
        realVisibleColNames = new ArrayList();
        realHiddenColNames = new ArrayList();
        hiddenColNamesPos = new ArrayList();
        boolean[] visibleColsBak=new boolean[visibleCols.length];
        for( int i=0; i<visibleCols.length; i++) visibleColsBak[i]=this.visibleCols[i];
        for (int i = 0; i < menuItems.size(); i++) {
            JCheckBoxMenuItem mi = (JCheckBoxMenuItem) menuItems.get(i);
            // Unchecked items record their menu position, so hiddenColNamesPos comes out in
            // ascending order.
            if (!mi.getModel().isSelected()) {
                visibleCols[i] = false;
                realHiddenColNames.add(mi.getText());
                hiddenColNamesPos.add(new Integer(i));
            }
            else {
                visibleCols[i] = true;
                realVisibleColNames.add(mi.getText());
                anyVisible = true;
            }
        }
        boolean[] columnsToVisible=new boolean[visibleCols.length];  // ora in posiz. visiva
        for (int i = 0; i < this.visibleCols.length; i++) {
            int pos=convertColumnIndexToView(i);
            if (pos!=-1) columnsToVisible[i]=this.visibleCols[pos];
            else columnsToVisible[i] = this.visibleCols[i];
        }


        if (!anyVisible) {
            visibleCols=visibleColsBak;
            realVisibleColNames = visibleBak;
            realHiddenColNames = hiddenBak;
            hiddenColNamesPos = hiddenPosBak;
            JOptionPane.showMessageDialog(null, "At least one column must be selected",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            ( (JCheckBoxMenuItem) e.getSource()).setState(true);
        }
        else {
            setVisibleColNames(this.realVisibleColNames);
            setHiddenColNames(this.realHiddenColNames);
            setHiddenColNamesPos(this.hiddenColNamesPos);
            // The menu is rebuilt before widths are saved so colWidths follows the new menu order
            // that restoreColumnWidths walks; widths are read before the mask is applied.
            rebuildColumnMenu();
            saveColumnWidths();
            ((FilteredTableModel) getModel()).setVisibleColumns(columnsToVisible);
        }
        // Runs on both branches; without a dialog, saved widths are applied only once they
        // exist.
        restoreColumnWidths();

    }

    /**
     * Popup additions go after the Columns submenu, so they survive rebuildColumnMenu.
     */
    public void addPopupMenu(JMenu menu) {
                columnsPopupMenu.add(menu);
    }

    public void addPopupItem( JMenuItem newItem ){
                columnsPopupMenu.add(newItem);
        }

    public void addPopupSeparator(JSeparator newSeparator) {
        columnsPopupMenu.add(newSeparator);
    }

    /**
     * Wraps the last added model, makes the filtered model the table's model and remembers it, so
     * each call adds one outer layer; under JTable's default auto-create setting, setModel also
     * recreates columns through the createDefaultColumnsFromModel override.
     */
    public void addFilter(RowFilter2 filter) {
        filter.setModel(lastAddedSheetFilter, this);
        setModel(filter.getFilteredModel());
        lastAddedSheetFilter = filter.getFilteredModel();
    }


    /**
     * Names come from the outermost filtered model, in its column order, not from the base model.
     */
    public ArrayList getColumnNames() {
        ArrayList myColumns = new ArrayList();
        for (int i = 0; i < getModel().getColumnCount(); i++)
            myColumns.add(getModel().getColumnName(i));
        return myColumns;
    }

    public void setMatchFilterEnabled(boolean enable) {
        matchFilter.getFilteredModel().setFilterEnabled(enable);
    }

    public void setIncrementalFilterEnabled(boolean enable) {
        incrementalFilter.getFilteredModel().setFilterEnabled(enable);
    }

    /**
     * Clears the sort shown by a sortable or grouped header and repaints it on both enabling and
     * disabling, so no old sort marker remains on the header.
     */
    public void setOrderFilterEnabled(boolean enable) {
        if (getTableHeader() instanceof SortableTableHeader)
            ((SortableTableHeader) getTableHeader()).resetSorting();
        else if (getTableHeader() instanceof GroupableTableHeader)
            ((GroupableTableHeader) getTableHeader()).clearSorting();
        JTableHeader t = getTableHeader();
        t.validate();
        t.repaint();
        orderFilter.getFilteredModel().setFilterEnabled(enable);
    }



    public boolean isMatchFilterEnabled() {
        return matchFilter.getFilteredModel().isFilterEnabled();
    }

    public boolean isIncrementalFilterEnabled() {
        return incrementalFilter.getFilteredModel().isFilterEnabled();
    }

    public boolean isOrderFilterEnabled() {
        return orderFilter.getFilteredModel().isFilterEnabled();
    }

    public RowFilter getMatchFilter() {
        return matchFilter;
    }

    public RowSorter getOrderFilter() {
        return orderFilter;
    }

    public IncrementalFilter getIncrementalFilter() {
        return incrementalFilter;
    }

    /**
     * A header is filled in only when the column has none; the model index picks the name, so a
     * column with model index 1 gets realVisibleColNames.get(1) after a toggle, or colNames.get(1)
     * before any toggle.
     */
    public void addColumnWithHeader(TableColumn newColumn, ArrayList colNames) {
        // Now define the column's header:
        if (newColumn.getHeaderValue() == null) {
            String headerText;
            int col = newColumn.getModelIndex();
            if (realVisibleColNames != null) headerText = (String) realVisibleColNames.get(col);
            else headerText = (String) colNames.get(col) ;
            newColumn.setHeaderValue(headerText);
        }
        getColumnModel().addColumn(newColumn);
    }

    /**
     * Rebuilds every TableColumn from the model. For a grouped header it first works out each
     * group's new size and the positions to skip when filling groups, then recreates the groups
     * from those counts and puts back the first column's header renderer; otherwise it just adds
     * plain columns.
     */
    @Override
    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m != null) {
            //regola per tenere conto di col nascoste
            ArrayList colNames=new ArrayList();
            Map groupColCount = new HashMap();
            Vector columnGroups = new Vector();
            // Names are gathered in view order; when the view lookup throws for index k, the model
            // name at k is used instead.
            for (int k = 0; k < m.getColumnCount(); k++) {
              try {
                  colNames.add(getModel().getColumnName(convertColumnIndexToModel(k)));
              }catch (Exception e) {
                  colNames.add(getModel().getColumnName(k));
              }
            }
            ArrayList groupedColsToRemove = new ArrayList();
            ArrayList nongroupedColsToRemove = new ArrayList();
            TableCellRenderer cellRenderer = null;
            if (getTableHeader() instanceof GroupableTableHeader) {
                columnGroups = ( (GroupableTableHeader) getTableHeader()).getColumnGroups();
                // A group member whose identifier is no longer among the names is recorded as
                // deleted, and the group's count is reduced by the number of such members.
                for (int g = 0; g < columnGroups.size(); g++) {
                    int nCol = 0;
                    ColumnGroup group = (ColumnGroup) columnGroups.get(g);
                    Vector columns = group.getChildren(); // recupera le colonne del gruppo
                    for (int c = 0; c < columns.size(); c++) {
                        TableColumn col = (TableColumn) columns.get(c);
                        if (!colNames.contains(col.getIdentifier())) {
                            // se una colonna del gruppo non esiste può essere stata cancellata
                            nCol++;
                            deletedColumnsMap.put(col.getIdentifier(), group.getText()); //memorizza col cancellata
                        }
                    }
                    if (nCol != 0) { // alcune colonne sono state cancellate
                        groupColCount.put(group.getText(), new Integer(group.getChildren().size() - nCol)); // salva il nuovo numero di colonne
                    }
                    else {
                        groupColCount.put(group.getText(), new Integer(group.getChildren().size())); // numero corretto di col
                    }
                }
                // prendo in una lista le colonne dentro gruppi che possono essere state TUTTE cancellate
                for (int i = 0; i < colNames.size(); i++) {
                    // recupera una nuova colonna e cerca se esiste
                    boolean colFound = false;
                    // A name with no matching column in the current column model is either a
                    // returning deleted member, which raises its group's count, or a new column,
                    // whose position is kept for skipping.
                    String col = (String) colNames.get(i);
                    for (int k = 0; k < getColumnModel().getColumnCount(); k++) {
                        if (getColumnModel().getColumn(k).getIdentifier().equals(col)) {
                            colFound = true;
                            break;
                        }

                    }
                    if (!colFound) { // la col non è stata trovata, può essere stata appena aggiunta
                        // An unknown name gives a null group and then a null count, so it falls to
                        // the new-column branch.
                        String group = (String) deletedColumnsMap.get(col); //cerca se è una di quelle cancellate
                        Integer count = (Integer) groupColCount.get(group);
                        if (count != null) { // era una delle cancellate
                            groupColCount.put(group, new Integer(count.intValue() + 1)); // salva il nuovo numero di colonne
                        }
                        else { // trovata una nuova colonna aggiunta
                            groupedColsToRemove.add(new Integer(i));
                        }
                    }
                }
                // n counts columns already gone from the names and offset advances until the names
                // list reaches this column's identifier, so i - n + offset is its position in
                // colNames; positions of columns outside every group are kept for skipping.
                int n = 0;
                int offset = 0;
                for (int i = 0; i < getColumnModel().getColumnCount(); i++) { //per ogni colonna del modello delle colonne
                    TableColumn col = getColumnModel().getColumn(i);
                    if (colNames.contains(col.getIdentifier())) { // la colonna non è stata cancellata
                        while ( (colNames.size() > (i + offset - n)) && !colNames.get(i + offset - n).equals(col.getIdentifier()))
                             offset++;
                        columnGroups = ( (GroupableTableHeader) getTableHeader()).getColumnGroups();
                        boolean isGrouped = false;
                        for (int g = 0; g < columnGroups.size(); g++) {
                            if ( ( (ColumnGroup) columnGroups.get(g)).getChildren().contains(col)) {
                                isGrouped = true;
                                break;
                            }
                        }
                        if (!isGrouped) nongroupedColsToRemove.add(new Integer(i - n + offset));
                    }
                    else {
                        n++;
                    }
                }
                // Merged and sorted so the group rebuild below can walk the skip positions with
                // one increasing cursor k.
                nongroupedColsToRemove.addAll(groupedColsToRemove);
                Collections.sort(nongroupedColsToRemove);
            }

            convertColumnIndexToView(0);
            TableColumnModel cm = getColumnModel();
            // The header renderer of the first existing column is saved before the columns are
            // removed and later set on every new column; it stays null when there were no columns.
            if (cm.getColumnCount() > 0)
                cellRenderer = cm.getColumn(0).getHeaderRenderer();

            cm.removeColumnModelListener(new GroupableTableHeader(cm));
            while (cm.getColumnCount() > 0) { // prima toglie tutte le colonne
                cm.removeColumn(cm.getColumn(0));
            }
            if (getTableHeader() instanceof GroupableTableHeader) {
                for (int i = 0; i < m.getColumnCount(); i++)
                    addColumnWithHeader(new TableColumn(i) , colNames);

                GroupableTableHeader newHeader = (GroupableTableHeader) getTableHeader();
                int gr = columnGroups.size();
                int col = 0;
                // The current groups are copied before new ones are added, so the removal loop
                // below removes only the old ones.
                Vector oldgroups = new Vector();
                oldgroups.addAll(newHeader.getColumnGroups());
                for (int g = 0, k = 0; g < gr; g++) {
                    String groupname = ( (ColumnGroup) columnGroups.get(g)).getText();
                    ColumnGroup nGroup = new ColumnGroup(groupname);

                    // Fills each group with its counted number of columns, stepping over skip
                    // positions without counting them: a count of 2 with skip list [1], starting
                    // at column 0, takes columns 0 and 2.
                    for (int i = 0; i < ( (Integer) groupColCount.get(groupname)).intValue(); i++) {
                        if ( (nongroupedColsToRemove.size() > k) && (col == ( (Integer) nongroupedColsToRemove.get(k)).intValue())) {
                            k++;
                            col++;
                            i--;
                        }
                        else {
                            nGroup.add(cm.getColumn(col));
                            col++;
                        }
                    }
                    newHeader.addColumnGroup(nGroup);
                }
                for (int i = 0; i < oldgroups.size(); i++) {
                    newHeader.removeColumnGroup( (ColumnGroup) oldgroups.get(i));
                }
                for (int i = 0; i < cm.getColumnCount(); i++) { // ripristina il renderer dell'intestazione
                    cm.getColumn(i).setHeaderRenderer(cellRenderer);
                }
                // Reinstalls the header without setTableHeader, so no second HeaderMouseHandler is
                // attached.
                setHeaderNoHook(newHeader);
            }
            else {
                for (int i = 0; i < m.getColumnCount(); i++) { // crea le nuove colonne
                    addColumnWithHeader(new TableColumn(i) , colNames);
                    // Without a grouped header, dragging columns to reorder them is switched off.
                    if (getTableHeader() != null) getTableHeader().setReorderingAllowed(false);
                }
            }
        }
    }


    /**
     * These setters store the given list itself, so later changes to that list show in the menu on
     * the next rebuild.
     */
    public void setVisibleColNames(ArrayList alParam) {
        realVisibleColNames = alParam;
    }

    public void setHiddenColNames(ArrayList alParam) {
        realHiddenColNames = alParam;
    }


    public void setHiddenColNamesPos(ArrayList hidden){
        hiddenColNamesPos = hidden;
    }

    public ArrayList getVisibleColNames() {
        return realVisibleColNames;
    }

    public ArrayList getHiddenColNames() {
        return realHiddenColNames;
    }

    public ArrayList getHiddenColNamesPos(){
        return hiddenColNamesPos;
    }

    public void refreshHeaderListener(){
        new HeaderMouseHandler(this, this);
        getTableHeader();
    }


    /**
     * Requires a GroupableTableHeader; returns the text of the first group holding tc, or null
     * when no group does.
     */
    public String getHeaderTextForColumn(TableColumn tc) {
        Vector groups = ((GroupableTableHeader) getTableHeader()).getColumnGroups();
        for (int i = 0; i < groups.size(); i++) {
            ColumnGroup cg = (ColumnGroup) groups.elementAt(i);
            if ((cg.getChildren().contains(tc)))
                return cg.getText();
        }
        return null;
    }

    /**
     * Requires a GroupableTableHeader; returns the child count of the first group with this text,
     * or 0 when there is none.
     */
    public int getGroupColumnCount(String text) {
        Vector groups = ((GroupableTableHeader) getTableHeader()).getColumnGroups();
        for (int i = 0; i < groups.size(); i++) {
            ColumnGroup cg = (ColumnGroup) groups.elementAt(i);

            if ((cg.getText().equals(text)))
                return cg.getChildren().size();
        }
        return 0;
    }

    /**
     * Returns the first position in tableCols whose column belongs to the group with this text,
     * that is where the group starts in the recorded order, or -1 if none is found.
     */
    public int getGroupIndex(String text) {
        Vector groups = ((GroupableTableHeader) getTableHeader()).getColumnGroups();
        for (int k = 0; k < tableCols.size(); k++) {
            TableColumn tc = (TableColumn) tableCols.get(k);
            for (int i = 0; i < groups.size(); i++) {
                ColumnGroup cg = (ColumnGroup) groups.elementAt(i);
                if ((cg.getText().equals(text))) {
                    if (cg.getChildren().contains(tc)) {
                        return k;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Walks the Columns submenu in menu order and sets each column's preferred width from the
     * dialog's widths when a dialog was opened, else from colWidths; items with no column are
     * skipped, and with neither source nothing changes.
     */
    private void restoreColumnWidths() {
            for (int i = 0; i < columnsMenuItem.getItemCount(); i++) {
              String itemText = columnsMenuItem.getItem(i).getText();
                TableColumn col = null;
                try {
                  // JTable.getColumn throws IllegalArgumentException when no column has this
                  // identifier.
                  col = getColumn(itemText);
                } catch (IllegalArgumentException e) {
                  continue;
                }
                int width = 0;
                if (columnsDialog != null) {
                  // Index i of the dialog's widths is read as the width for menu item i, stored as
                  // a Long.
                  width = ( (Long) columnsDialog.getColumnWidths().get(i)).intValue();
                   col.setPreferredWidth(width);
                } else if (colWidths != null) {
                  width = ( (Long) colWidths.get(i)).intValue();
                  col.setPreferredWidth(width);
                }

            }
    }


    /**
     * Records the current width of every menu item's column in menu order; a name with no column
     * gets DEFAULT_COLUMN_WIDTH, so colWidths has one entry per item.
     */
    private void saveColumnWidths() {
            colWidths = new Vector();
            for (int i = 0; i < menuItems.size(); i++) {
                JMenuItem mi = (JMenuItem) menuItems.get(i);
                String itemText = mi.getText();
                TableColumn col = null;
                try {
                  col = getColumn(itemText);
                } catch (IllegalArgumentException e) {
                  colWidths.add(new Long(DEFAULT_COLUMN_WIDTH));
                  continue;
                }
                long width = (long) col.getWidth();
                colWidths.add(new Long(width));
            }
    }

    /**
     * Records the start and destination index of a column drag in a grouped header.
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Swing calls this repeatedly during one drag, so the start index and the column order are
        // captured only on the first call while the destination is updated each time;
        // HeaderMouseHandler.mouseReleased compares them and sets firstTime back.
        super.columnMoved(e);
        if (getTableHeader() instanceof GroupableTableHeader) {
            if (firstTime) {
                startColIndex = e.getFromIndex();
                Enumeration en = getColumnModel().getColumns();
                while (en.hasMoreElements()) {
                    TableColumn tc = (TableColumn) en.nextElement();
                    tableCols.add(tc);
                }
                firstTime=false;
            }
            destColIndex = e.getToIndex();
        }
    }

}
