/*
 * Time field type that formats through one TimeFormat built in the constructor and sorts with a
 * ColumnEditor returned as its comparator.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;

import java.text.Format;
import java.util.Comparator;

import unnamed.TimeFormat;

public class LongTimeField extends TypeTime {

  protected TimeFormat timeFormat;

  /** costruttore di default */
  public LongTimeField() {
    this(Integer.valueOf(17), Integer.valueOf(100));
  }

  public LongTimeField(Integer displayLen, Integer ordinal) {
    super( displayLen , ordinal);
    super.name = "Long Time";
    timeFormat = new TimeFormat();
  }

  @Override
  public Comparator getComparator() {
    // Each call builds a new ColumnEditor, so no comparator instance is shared between callers.
    return new ColumnEditor();
  }

  @Override
  public Format getFormatter() {
    return timeFormat;
  }


}
