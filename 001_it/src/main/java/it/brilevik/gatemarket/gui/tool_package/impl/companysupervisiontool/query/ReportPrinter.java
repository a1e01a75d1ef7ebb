/*
 * TablePrinter subclass adding print and preview calls that check for rows first: each returns
 * false without printing when the table has zero rows, otherwise prints or previews and returns
 * true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

import javax.swing.JTable;

class ReportPrinter extends TablePrinter
{
  public ReportPrinter(String sTitle)
  {
    super(sTitle);
  }

  public ReportPrinter(String sTitle, int lPrintCharsPerInch)
  {
    super(sTitle, lPrintCharsPerInch);
  }

  public boolean printIfRows(JTable gTable)
  {
    if(gTable.getRowCount()==0)
      return false;
    super.printTable(gTable);
    return true;
  }

  public boolean previewIfRows(JTable gTable)
  {
    if(gTable.getRowCount()==0)
      return false;
    super.previewTable(gTable);
    return true;
  }
}
