/*
 * Copies the table's selected rows to the system clipboard as tab-separated text when Ctrl-C is
 * pressed, using the selected columns or, if column selection is off, every visible column.
 * install must run first: it stores the table, binds Ctrl-C under the "Copy" command to this
 * listener and fetches the clipboard, while uninstall removes that binding and destroy drops the
 * table. actionPerformed turns selected view rows into row keys and columns into identifiers, then
 * reads each cell through getCellValue, so the text follows keys rather than view positions.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

/**
 * This is a CTRL-C handler for a ConfigurableTable.
 * It copies the selected cells to the system clipboard
 * as tab separated text.
 */

public class CopyActionHandler implements ActionListener {
    private String copyHeader;
    private String value;
    protected Clipboard clipboard;
    protected StringSelection selection;
    protected ConfigurableTable table;
    /**
     * The same KeyStroke instance is used to register and to unregister, so uninstall removes
     * exactly the binding install added.
     */
    private KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    private boolean enabled;
    protected boolean copyHeaders = false;



    public ConfigurableTable getTable(){
        return table;
    }


    public void install(ConfigurableTable table) {
        this.table = table;
        // WHEN_FOCUSED means the shortcut fires only while the table itself has keyboard focus.
        table.registerKeyboardAction(this, "Copy", copyKey, JComponent.WHEN_FOCUSED);
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    public void uninstall() {
        // Calling uninstall before install, or after destroy, returns without touching any table.
        if(table == null) {
            return;
        }
        table.unregisterKeyboardAction(copyKey);
    }
    public void setCopyHeaders(boolean copyHeaders)
    {
        this.copyHeaders = copyHeaders;
    }

    /**
     * To process the user input
     * @param ae the Event from the component on which the listener was added
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        // Only the "Copy" command registered in install is handled; any other command does
        // nothing.
        if(ae.getActionCommand().compareTo("Copy") == 0) //Pressed Ctrl-C
        {
            StringBuffer sbf=new StringBuffer();
            TableColumnModel columnModel=table.getColumnModel();
            List rowSelection = new ArrayList();
            List columnSelection = new ArrayList();
            if(table.getColumnSelectionAllowed() == false)
            {
                // With whole-row selection every visible column is copied, in the order
                // getVisibleIdentifiers returns.
                columnSelection.addAll(table.getVisibleIdentifiers());
            }
            else
            {
                int[] cols=table.getSelectedColumns();
                for(int i = 0;i<cols.length;i++)
                {
                    // View column indexes become column identifiers here, so later cell lookups do
                    // not depend on column position.
                    columnSelection.add(columnModel.getColumn(cols[i]).getIdentifier());
                }
            }
            int rows[] = table.getSelectedRows();

            for(int i = 0; i < rows.length;i++)
            {
                // Each selected view row becomes its row key; rows {2,5} give the keys of the rows
                // shown at positions 2 and 5 under the current sort.
                rowSelection.add(table.getRowController().getRowKey(rows[i]));
            }
            int numCols=columnSelection.size();
            int numRows=rowSelection.size();

            //The elements are separated by tabs and lines.
            if(copyHeaders)
            {
                ColumnController cc = table.getColumnController();
                for(int i = 0;i<numCols;i++)
                {
                    try
                    {
                        // Identifiers are cast to String, so a non-String identifier throws
                        // ClassCastException, which the catch below swallows.
                        sbf.append(cc.getColumnTitle((String)columnSelection.get(i)));
                        if(i < (numCols - 1))
                            sbf.append("\t");
                    }
                    catch(Exception e)
                    {
                        //columns that cannot be resolved are skipped
                    }
                }
                sbf.append("\n");
                for(int i = 0;i<numCols;i++)
                {
                    if(i < (numCols - 1))
                        sbf.append("\t");
                }
                sbf.append("\n");
            }
            // Each row becomes one line of cells joined by tabs, with no trailing tab; two columns
            // holding a and b give "a\tb\n".
            for(int i=0;i<numRows;i++)
            {
                Object rowKey = rowSelection.get(i);
                for(int j=0;j<numCols;j++){
                    sbf.append(table.getCellValue(rowKey, (String)columnSelection.get(j)));
                    if(j<numCols-1) sbf.append("\t");
                }
                sbf.append("\n");
            }
            selection = new StringSelection(sbf.toString());

            // The clipboard is fetched again on every copy instead of relying on the one stored by
            // install.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

            // The selection is passed as its own owner, which StringSelection allows because it
            // implements ClipboardOwner.
            clipboard.setContents(selection,selection);
        }

    }

    /**
     * After destroy, uninstall returns early, so unbind first if the Ctrl-C binding must be
     * removed.
     */
    public void destroy(){
        table = null;
    }
}
