/*
 * Holds one deal's fields as a key-to-string map. The fields are copied from the given map, with
 * trade-type and yes/no indicator codes rewritten into a common form. The deal date and deal time
 * columns are then merged into one timestamp string stored under DEAL_DATE. Values are read back
 * by column key through getValue.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DealRecord {

  public DealRecord(String dealId, Map valuesMap) {
    this.dealId = dealId;
    values = new HashMap();
    Set entries = valuesMap.entrySet();
    Iterator iterator = entries.iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      String key = (String)entry.getKey();
      // Each value passes through normalizeValue before storing, so the original map's entries are
      // not kept as given.
      String value = normalizeValue(key, (String)entry.getValue());
      values.put(key, value);
    }
    // A missing date or time column joins in as the text "null", and that text then fails to
    // parse.
    String dateString = (String)getValue(ReportFieldFormatter.DEAL_DATE) + ' ' + (String)getValue(ReportFieldFormatter.dealTimeColumn);
    try {
      // For example, a time of "14.30" in the HH.mm pattern comes out as "14:30:00.000" after the
      // date. On ParseException the joined text is stored unchanged and the error is only printed.
      Date date = dealDateFormat.parse(dateString);
      dateString = timestampFormat.format(date);
    }
    catch (ParseException e) {
      e.printStackTrace();
    }
    values.put(ReportFieldFormatter.DEAL_DATE, dateString);
  }
  
  /**
   * For TRADE_TYPE, O or P in any case become "1", and only an uppercase "T" becomes "101". For
   * the five indicator columns, Y or S in any case become "Y", and N becomes "N". Every other
   * value passes through, null included, so "t" stays "t".
   */
  private String normalizeValue(String key, String value) {
    if (ReportFieldFormatter.TRADE_TYPE.equals(key)) {
      if ("O".equalsIgnoreCase(value) || 
          "P".equalsIgnoreCase(value)) {
        return "1";
      }
      else if ("T".equals(value)) {
        return "101";
      }
    }
    if ((ReportFieldFormatter.otherFactorColumn.equals(key)) ||
        (ReportFieldFormatter.alternativeMktIndColumn.equals(key)) ||
        (ReportFieldFormatter.negotiatedPxIndColumn.equals(key)) ||
        (ReportFieldFormatter.largeTradeIndColumn.equals(key)) ||
        (ReportFieldFormatter.publishSizeIndColumn.equals(key))) {
      if ("Y".equalsIgnoreCase(value) ||
          "S".equalsIgnoreCase(value)) 
      {
        return "Y";
      }
      if ("N".equalsIgnoreCase(value)) return "N";
    }
    return value;
  }
  
  public String getDealId() {
    return dealId;
  }
  
  public Object getValue(String tag) {
    return values.get(tag);
  }
  
  private String dealId;
  private Map values;
  
  private static SimpleDateFormat dealDateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm");
  private static SimpleDateFormat timestampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

}
