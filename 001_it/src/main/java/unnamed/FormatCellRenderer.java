/*
 * A single shared table renderer that turns non-null cell values into text with the formatter and
 * alignment of TypeRegistry type 2. If formatting throws, it shows the raw value left-aligned, and
 * it shows an empty string for null. Whichever getInstance call runs first creates the instance,
 * and every later call returns that same one whatever locale it passes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

/**
 * Default renderer for values with formatter/format
 */
public class FormatCellRenderer extends BaseCellRenderer {

  protected Format outputFormatter;

  private static FormatCellRenderer instance;

  private int align = SwingConstants.RIGHT;

  private FormatCellRenderer() {
    this(Locale.getDefault() );
  }


  private FormatCellRenderer( Locale locale ) {
    TypeRegistry tr = TypeRegistry.getInstance();
    // The formatter and alignment are read once and stay fixed for the life of the shared
    // instance.
    TypeDefinition doubletype = tr.getType(2);
    outputFormatter = doubletype.getFormatter();
    align = doubletype.getAlignment(); 
  }


  public static synchronized  FormatCellRenderer getInstance() {
    if (instance ==null)
      instance = new FormatCellRenderer();
      return instance;
  }


  public static synchronized FormatCellRenderer getInstance( Locale locale ) {
    if (instance == null) {
      instance = new FormatCellRenderer( locale );
    }

    return instance;
  }

  // =======================================
  // Implementation of the CellRenderer Interface
  // =======================================
  public Component getTableCellRendererComponent( JTable table,
                                                  Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

    // The superclass call sets up the selection and focus appearance; the text is replaced
    // afterward.
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    if ( value != null ) {
      try {
        String s = outputFormatter.format( value );
        // Alignment is set again on every call because the shared instance may still hold the left
        // alignment from an earlier failed format.
        setHorizontalAlignment( align );
        setValue( s );


      } catch ( Exception e ) {
        // java.text.Format.format throws IllegalArgumentException for objects it cannot format.
        // That case lands here and falls back to the value's own text.
        setHorizontalAlignment( SwingConstants.LEFT );
        setValue( value );
      }

    } else

      setValue( "" );


    return this;
  }
}
