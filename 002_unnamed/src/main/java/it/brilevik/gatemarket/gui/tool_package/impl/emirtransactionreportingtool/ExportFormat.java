/*
 * Two export formats, CSV and XLS; parse accepts only an exact, case-sensitive constant name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

public enum ExportFormat
{
  CSV,  XLS;
  
  private ExportFormat() {}
  
  public static ExportFormat[] all()
  {
    return values().clone();
  }
  
  public static ExportFormat parse(String s)
  {
    return Enum.valueOf(ExportFormat.class, s);
  }
}
