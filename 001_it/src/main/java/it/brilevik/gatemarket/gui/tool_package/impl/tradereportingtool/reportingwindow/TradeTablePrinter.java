/*
 * Adds printing and preview methods to TablePrinter that skip an empty table. Each returns false
 * without calling the printer when the table has no rows; otherwise it calls the inherited print
 * or preview and returns true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

class TradeTablePrinter extends TablePrinter
{

    public TradeTablePrinter(String s)
    {
        super(s);
    }

    public TradeTablePrinter(String s, int i)
    {
        super(s, i);
    }

    /**
     * The boolean result lets the caller tell an empty table from one that was sent to print.
     */
    public boolean printTable3(JTable jtable)
    {
        if(jtable.getRowCount() == 0)
        {
            return false;
        } else
        {
            super.printTable(jtable);
            return true;
        }
    }

    /**
     * Despite its name, this opens the inherited preview and does not write a file.
     */
    public boolean exportTable(JTable jtable)
    {
        if(jtable.getRowCount() == 0)
        {
            return false;
        } else
        {
            super.previewTable(jtable);
            return true;
        }
    }
}
