/*
 * Builds and manages the table of report files on top of FilesReportingTool. configure creates the
 * shared column descriptor once, fills the model's columns if needed, and wraps a GTable in a
 * scroll pane. It also hooks up FileTableListener, which calls back refreshFilter and
 * updateFilterView as rows and filters change. Row filters arrive in onFilesSelected, and the
 * scroll pane's border title shows total and visible counts. saveState and applyState round-trip
 * the table settings, and onDestroy detaches the listeners and releases the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import unnamed.TablePopupListener2;
import unnamed.MissingTableException;
import unnamed.TableDescriptor;
import unnamed.TableLayoutComponent;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

public class FileReportingPanel extends FilesReportingTool {

    /**
     * Static, so it is built once, together with its colours, and shared by every panel.
     */
    private static TableDescriptor tableDefinition;
    private GTable gTable;
    private TablePopupListener2 tableMouseListener;
    private JScrollPane jScrollPane;
    private TableDataListener gTableListener;

    public FileReportingPanel(ReportingDataListener dataListener, KeyedTableModel tableModel,boolean isAdmin) {
        super(dataListener, tableModel, isAdmin);
    }

    @Override
    public void onShow() {
        // gTable stays null until configure succeeds and again after onDestroy, so these calls are
        // ignored then.
        if (gTable == null) return;
        gTable.openSettings();
    }

    @Override
    public void onHide() {
        new TablePrinter().previewTable(gTable);
    }

    @Override
    public void onClose() {
        new TablePrinter().printTable(gTable);
    }

    @Override
    public void saveState(Map map) {
        super.saveState(map);
        Map stateMap = getOrCreateStateMap(map);
        // Saved as a one-element list, which applyState requires before it restores anything.
        List list = new ArrayList();
        list.add(gTable.getGTableSettings());
        stateMap.put(TransactionReportingConfig.toolbarType, list);
    }

    @Override
    public void applyState(Map map) {
        super.applyState(map);
        Map stateMap = getStateMap(map);
        if (stateMap == null) {
            return;
        }
        List list = (List) stateMap.get(TransactionReportingConfig.toolbarType);
        if (list != null && list.size() == 1) {
            // The cast requires the saved settings to be a String.
            String s = (String) list.get(0);
            gTable.setGTableSettings(s);
            TableFactory.refreshTable(gTable);
        }
    }

    @Override
    public void configure(boolean frozen) {
        super.configure(frozen);
        try {
            if (tableDefinition == null) {
                tableDefinition = TableFactory.createDescriptor(
                        TableLayoutComponent.getTableLayout(TableLayoutComponent.FILE_REPORTING_TABLE));
                HashMap uiResource = new HashMap();
                uiResource.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
                uiResource.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
                uiResource.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
                uiResource.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
                
                uiResource.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
                uiResource.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
                tableDefinition.setColors(uiResource);
            }            

            // Columns are added only to an empty model, so running configure again on the same
            // model does not duplicate them.
            if (tableModel.getColumnCount() == 0) {    
                    Iterator iter = tableDefinition.getColumnNames().iterator();
                    while (iter.hasNext()) {
                        String columnName = (String) iter.next();
                        tableModel.addColumn(columnName);                       
                    }
            }

                gTable = TableFactory.createTable(
                        GTable.class, tableDefinition, tableModel, true, null, null,false,false);
            TableFactory.configureTable(gTable, true, false, true, false, false);
            gTable.setRowController(new ReversedTableModel(gTable));
            tableMouseListener = new TablePopupListener2(this);
            gTable.addMouseListener(tableMouseListener);
            jScrollPane = new JScrollPane(gTable);
            jScrollPane.setPreferredSize(TransactionReportingConfig.defaultDialogSize);
            updateFilterView((TableFilter[]) null);
            gTableListener = new FileTableListener(this);
            gTable.addGTableListener(gTableListener);
            add(jScrollPane, BorderLayout.CENTER);
        } catch (MissingTableException mte) {
            mte.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the table from the scroll pane before the table itself is destroyed.
        if (jScrollPane != null) {
            jScrollPane.setViewportView(null);
            jScrollPane.removeAll();
            jScrollPane = null;
        }
        if (gTable != null) {
            // Listeners are removed before destroy, and the fields are nulled so the guarded
            // callbacks return early afterwards.
            gTable.removeGTableListener(gTableListener);
            gTable.removeMouseListener(tableMouseListener);
            tableMouseListener = null;
            gTable.destroy();
            gTable = null;
        }

    }

    @Override
    protected void onFilesSelected(TableFilter[] rowFilters) {
        if (gTable == null) return;
        gTable.applyFilter(rowFilters);
    }

    @Override
    protected void refreshFilter() {
        if (gTable == null || jScrollPane == null) return;
        // Total counts every row in the model and Visible the rows the table shows. For example,
        // 10 model rows with 3 shown gives a title ending in - Total: 10 - Visible: 3.
        int n = ((KeyedTableModel) gTable.getModel()).getRowCount();
        int m = gTable.getRowCount();
        String title = "Files" + viewfilter + " - Total: " + n + " - Visible: " + m;
    	jScrollPane.setBorder(new TitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), filterColor));
    }

    @Override
    protected Comparator createComparator(String s) {
        // Depends on configure having set the static tableDefinition.
        return tableDefinition.getComparator(s);
    }

}
