/*
 * Date field type that formats through one DateOnlyFormat built in the constructor and sorts with
 * a ColumnEditor returned as its comparator.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.typedef.defaults.TypeDate;

import java.text.Format;
import java.util.Comparator;

import unnamed.DateOnlyFormat;

public class LongDateField extends TypeDate {

  protected DateOnlyFormat dateOnlyFormat;

  /** costruttore di default */
  public LongDateField() {
    this(Integer.valueOf(6), Integer.valueOf(100));
  }

  public LongDateField(Integer displayLen, Integer ordinal) {
    super( displayLen , ordinal);
    super.name = "Long Date";
    dateOnlyFormat = new DateOnlyFormat();
  }


  @Override
  public Comparator getComparator() {
    // A new ColumnEditor is created on each call, so separate callers never receive the same
    // comparator instance.
    return new ColumnEditor();
  }

  @Override
  public Format getFormatter() {
    return dateOnlyFormat;
  }


}
