/*
 * Single, lazily built table cell renderer that formats each non-null value with the formatter and
 * alignment of type 1 from TypeRegistry, read once at construction. Values the formatter rejects
 * are shown raw and right-aligned, and null shows as empty text.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

/**
 * Renderer per le celle che formatta i valori con il formatter
 * della tipizzazione.
 */
public class FormattedCellRenderer2 extends BaseCellRenderer {

  /** istanza unica */
  private static FormattedCellRenderer2 instance;

  /** formatter in uscita */
  public Format outputFormatter;

  /** allineamento del contenuto */
  public int align;

  private FormattedCellRenderer2() {

    TypeDefinition t = TypeRegistry.getInstance().getType(1);

    outputFormatter = t.getFormatter();
    align = t.getAlignment();

  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized FormattedCellRenderer2 getInstance() {
    if (instance == null) {
      instance = new FormattedCellRenderer2();
    }
    return instance;
  }

  @Override
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // The superclass runs first, and setValue below then replaces the text it set.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (value != null) {
    	try {
      String s = outputFormatter.format(value);

      setHorizontalAlignment(align);
      setValue(s);
    	} catch (Exception e) {
    		// This covers any exception from format, such as IllegalArgumentException for an
    		// unsupported value class.
    		setHorizontalAlignment(RIGHT);
    		setValue(value);
    	}
    }
    else
      setValue("");

    return this;
  }

} //end class FormattedCellRenderer2
