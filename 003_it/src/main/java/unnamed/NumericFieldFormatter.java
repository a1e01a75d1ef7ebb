/*
 * Sets up a formatted text field as a cell editor for whole numbers, and vets each new value with
 * a pattern before the table accepts it.
 */
package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class NumericFieldFormatter extends AbstractTableCellEditor {
	
	public NumericFieldFormatter(JFormattedTextField field) {
		this(field, 7);
	}

	public NumericFieldFormatter(JFormattedTextField field, int maxDigits) {
		super(field);
		
		// Plain integers with no grouping separators and at most maxDigits digits; seven with the
		// one-argument constructor.
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		formatter.setGroupingUsed(false);
		formatter.setParseIntegerOnly(true);
		formatter.setMaximumFractionDigits(0);
		formatter.setMaximumIntegerDigits(maxDigits);
		
		NumberFormatter nf = new NumberFormatter(formatter);
		nf.setMinimum(1);
		// With allowsInvalid off, an edit giving a value below 1 is refused as it is typed.
		nf.setAllowsInvalid(false);
		
		DefaultFormatterFactory factory = new DefaultFormatterFactory(nf);
		field.setFormatterFactory(factory);
	}


	@Override
	protected boolean shouldAcceptValue(GTable table, int row, int column, Object oldValue, Object newValue) {
		
		String s = (String) newValue;
		// Accepts "12", "-3" and "4.5", but not "1e3" or "+5".
		boolean result = s.matches("-?\\d+(\\.\\d+)?");
		return result;
	}




}
