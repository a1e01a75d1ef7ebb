/*
 * Date field type that formats through one MonthYearFormat built in the constructor and sorts with
 * a ColumnEditor returned as its comparator.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.typedef.defaults.TypeDate;

import java.text.Format;
import java.util.Comparator;

import unnamed.MonthYearFormat;

public class ShortDateField extends TypeDate {


  protected MonthYearFormat monthYearFormat;

  /** costruttore di default */
  public ShortDateField() {

    this(Integer.valueOf(6),Integer.valueOf(101));
  }

  public ShortDateField(Integer displayLen, Integer ordinal) {
    super( displayLen , ordinal);
    super.name = "Short Date";
    monthYearFormat = new MonthYearFormat();
  }


  @Override
  public Comparator getComparator() {
    // A new ColumnEditor is returned on every call, so each caller gets its own comparator
    // instance.
    return new ColumnEditor();
  }

  @Override
  public Format getFormatter() {

    return monthYearFormat;
  }

}
