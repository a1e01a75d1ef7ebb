package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberGroupedUnsigned;

import javax.swing.DefaultCellEditor;

/**
 * Editor for non-negative grouped numbers, using the formatter registered for
 * SubNumberGroupedUnsigned.
 */
public class NumericCellEditor extends DefaultCellEditor {
   public NumericCellEditor() {
      // The registered type must have a NumberFormatter2 formatter, or this cast throws
      // ClassCastException.
      super(new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(SubNumberGroupedUnsigned.class.getName()).getFormatter()));
      ((TPFormattedTextField)editorComponent).setNegativeValue(false);
   }

   /** An editor on the given field, for non-negative numbers; its owner hears of the edits through the table. */
   public NumericCellEditor(CellChangeListener owner, TPFormattedTextField field) {
      super(field);
      field.setNegativeValue(false);
   }
}
