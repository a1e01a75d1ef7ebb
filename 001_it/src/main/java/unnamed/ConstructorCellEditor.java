package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Table cell editor that builds the cell value by calling the column class's one-argument String
 * constructor on the typed text.
 */
public class ConstructorCellEditor extends DefaultCellEditor {

	Class<?>[] argTypes = new Class<?>[] { String.class };
	java.lang.reflect.Constructor<?> constructor;
	Object value;

	private static ConstructorCellEditor instance = null;
	
	/**
	 * Lazily creates one shared editor; synchronized so concurrent first calls cannot create two.
	 */
	public static synchronized ConstructorCellEditor getInstance() {
		if(instance == null) {
			instance = new ConstructorCellEditor();
		}
		return instance;
	}
	
	private ConstructorCellEditor() {
		super(new JTextField());
		JTextField jTextField = (JTextField) getComponent();
		jTextField.setHorizontalAlignment(JTextField.RIGHT);
		getComponent().setName("Table.editor");
	}

	public boolean stopCellEditing() {

		String s = (String) super.getCellEditorValue();
		// Empty text: String columns keep the empty value
		if ("".equals(s)) {
			// Only a String column accepts empty text as a value; other types are left with a null
			// value.
			if (constructor.getDeclaringClass() == String.class) {
				value = s;
			}
			return super.stopCellEditing();
		}
		try {
			// A constructor that rejects the text leaves editing active and marks the field with a
			// red border.
			value = constructor.newInstance(new Object[] { s });
		} catch (Exception e) {
			((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Cleared so a cancelled edit never reports the previous cell's value.
		this.value = null;
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
		try {
			Class<?> type = table.getColumnClass(column);
			// Since our obligation is to produce a value which is
			// assignable for the required type it is OK to use the
			// String constructor for columns which are declared
			// to contain Objects. A String is an Object.
			if (type == Object.class) {
				type = String.class;
			}
			constructor = type.getConstructor(argTypes);
		} catch (Exception e) {
			// A column type without a public String constructor yields no editor component, so the
			// cell cannot be edited.
			return null;
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		return value;
	}
}
