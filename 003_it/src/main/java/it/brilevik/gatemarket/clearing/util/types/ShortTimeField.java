/*
 * Time field type that formats through one TimeFormat2 built in the constructor and sorts with a
 * ColumnEditor returned as its comparator.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;

import java.text.Format;
import java.util.Comparator;

import unnamed.TimeFormat2;

public class ShortTimeField extends TypeTime {

  protected TimeFormat2 timeFormat2;

  /** costruttore di default */
  public ShortTimeField() {
    this(Integer.valueOf(17), Integer.valueOf(101));
  }

  public ShortTimeField(Integer displayLen, Integer ordinal) {
    super( displayLen , ordinal);
    super.name = "Long Time";
    timeFormat2 = new TimeFormat2();
  }

  @Override
  public Comparator getComparator() {
    // Each call creates a new ColumnEditor, so no comparator instance is shared between callers.
    return new ColumnEditor();
  }

  @Override
  public Format getFormatter() {
    return timeFormat2;
  }


}
