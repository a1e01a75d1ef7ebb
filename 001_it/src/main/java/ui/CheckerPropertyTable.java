/*
 * Shows one InputVariable as a two-column property sheet with six fixed rows: labels in column 0
 * and the parameter's name, type, mandatory and changeable flags, listened reference and default
 * value in column 1. setCurrentObject copies the parameter into column 1, and clear blanks it;
 * both cancel any open edit first. getCellEditor hands out one dedicated editor per row and
 * refills the type and reference combo boxes each time an editor is requested. The default-value
 * row is editable only while the selected type's ParamType mode is 2. resolveCellValue turns a
 * type plus a referenced input name into a cell string. Focus and edit helpers defer their work
 * with SwingUtilities.invokeLater.
 */
package ui;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.InputVariable;
import unnamed.ParamUiFactory;
import unnamed.ValueChangeEvent;

public class CheckerPropertyTable extends ColorScheme {


	protected InputVariable checker;

	protected DefaultCellEditor editorName;

	protected DefaultCellEditor editorTypes;

	protected DefaultCellEditor editorMandatory;

	protected DefaultCellEditor editorChgble;

	protected DefaultCellEditor editorRefPar;

	protected TextCellEditor2 editorDefValue;


	public CheckerPropertyTable(PropertiesPanel propsUI) {
		super(propsUI);

		
		// Adds six rows of two empty cells. This row order (0 name, 1 type, 2 mandatory, 3
		// changeable, 4 reference, 5 default value) is the index used by isCellEditable,
		// getCellEditor, setCurrentObject and clear.
		for(int i = 0; i < 6; i++) {
			DefaultTableModel model = (DefaultTableModel) getModel();
			model.addRow(new Object[2]);
		}


		this.setValueAt("Name", 0, 0);
		this.setValueAt("Type", 1, 0);
		this.setValueAt("Mandatory", 2, 0);
		this.setValueAt("Changeable", 3, 0);
		this.setValueAt("Listener Of", 4, 0);
		this.setValueAt("Default Value", 5, 0);




		// Every editor except the default-value one opens only on a double click.
		this.editorName = new NameCellEditor2(this, new JTextField(), propsUI); 
		this.editorName.setClickCountToStart(2);


		this.editorTypes = new TypeCellEditor2(this, new JComboBox<>(), propsUI);
		this.editorTypes.setClickCountToStart(2);


		this.editorMandatory = new FlagCellEditor2(this, new MarginCheckBox(this), propsUI);
		this.editorMandatory.setClickCountToStart(2);


		this.editorChgble = new ExtraFlagCellEditor(
			this, new InsetCheckBox2(this), propsUI);
		this.editorChgble.setClickCountToStart(2);


		// Starts empty because getCellEditor refills its model with reference names each time row
		// 4 is edited.
		JComboBox anJComboBox =  new JComboBox();

		this.editorRefPar = new DefaultValueCellEditor(this, anJComboBox, propsUI);
		this.editorRefPar.setClickCountToStart(2);


		this.editorDefValue = new DefaultValueCellEditor2(this, this, propsUI.getEditor(), propsUI);

		this.setDefaultRenderer(Object.class, new PropsCellRenderer2()); 
	}


	@Override
	public Component getViewComponent() {
		return this;
	}


	@Override
	public boolean isCellEditable(int x, int y) {
		// The first argument is the row. Only row 5 adds a condition: it is editable when the
		// ParamType of the type stored at (1,1) has mode 2, and read-only for any other mode.
		if(super.isCellEditable(x, y)) {
			if(x == 5) {
				TypeDefinition type = (TypeDefinition) ((DefaultTableModel) getModel()).getValueAt(1, 1);
				ParamType typedValue = ParamUiFactory.getParamType(type);
				if(typedValue.getMode() == 2) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public TableCellEditor getCellEditor(int row, int column) {
		if(row == 0) {
			return this.editorName;
		} else if(row == 1) {
			// Rebuilds the type list on every request, so the choices always match
			// ParamUiFactory.getTypes(false) at that moment.
			DefaultComboBoxModel comboType = (DefaultComboBoxModel) 
				((JComboBox) this.editorTypes.getComponent()).getModel();
			comboType.removeAllElements();
			TypeDefinition[] allTypes = ParamUiFactory.getTypes(false);
			for (int i = 0; i < allTypes.length; i++)
				comboType.addElement(allTypes[i]); 
			return this.editorTypes;
		} else if(row == 2) {
			return this.editorMandatory;
			
		} else if(row == 3) {
			return this.editorChgble;
			
		} else if(row == 4) {
			DefaultComboBoxModel comboAlignBox = (DefaultComboBoxModel) ((JComboBox) editorRefPar.getComponent())
					.getModel();
			comboAlignBox.removeAllElements();
			// The single space is the "no reference" choice, matching the " " that
			// setCurrentObject and clear put in this row.
			comboAlignBox.addElement(" ");

			// Candidates are added only when the parameter's type listens to an event subject; the
			// owner supplies them, filtered by that subject and this parameter's name. A current
			// checker must have been set.
			if (checker.getParam().getType().getListenedEventSubject() != null) {
				List idList = checker.getOwner().getInputNamesMatching
					(checker.getParam().getType().getListenedEventSubject(), checker.getParam().getName());
				for (int i = 0; i < idList.size(); i++)
					comboAlignBox.addElement(idList.get(i));
			}
			return this.editorRefPar;

		} else if(row == 5) {
			return this.editorDefValue;

		} else {
			return super.getCellEditor(row, column);
		}
	}
	
	@Override
	public void setCurrentObject(Object mdl) {
		// Stops any open editor before the rows it shows are overwritten with another object's
		// values.
		if(this.getEditingRow() != -1) {
			this.getCellEditor().cancelCellEditing();
		}
		this.checker = (InputVariable) mdl;
		
		this.setValueAt(this.checker.getParam().getName(), 0, 1);
		this.setValueAt(this.checker.getParam().getType(), 1, 1);
		this.setValueAt(this.checker.getParam().isMandatory() ? Boolean.TRUE : Boolean.FALSE, 2, 1);
		this.setValueAt(this.checker.getParam().isChangeable() ? Boolean.TRUE : Boolean.FALSE, 3, 1);
		// A null or blank reference becomes " ", so "  " shows as the blank combo entry rather
		// than as spaces.
		this.setValueAt((this.checker.getParam().getRefParam() != null &&
			this.checker.getParam().getRefParam().trim().length() != 0) 
			? this.checker.getParam().getRefParam() : " ", 4, 1);

		this.setValueAt(this.checker.getParam().getDefaultValue(), 5, 1);
	}
	
	protected String resolveCellValue(TypeDefinition type, String name, 
			ValueChangeEvent valueChge, boolean initialConflict, String conflictName) {
		// Mode 1 returns the ParamType's own value at once and ignores the name, event and
		// conflict arguments.
		ParamType typedValue = ParamUiFactory.getParamType(type);
		if(typedValue.getMode() == 1) {
			return (String) typedValue.getValue();
		}
		
		
		// Every fallback below uses the ParamType value when initialConflict is true, otherwise
		// conflictName.
		String result = "";
		if(type.getListenedEventSubject() == null) {
			result = (initialConflict) ? (String) typedValue.getValue() : conflictName;
		} else {
			if(name != null && name.trim().length() != 0) {
				// The reference is looked up by name among the editor's InputVariable elements.
				// resolveValue is used only when that variable's type is compatible with the
				// listened subject; a missing or incompatible reference takes the fallback.
				InputVariable refPar = (InputVariable)
					propsUI.getEditor().findElementByName(InputVariable.class, name);	
				
				if(refPar != null) {
					if(refPar.getParam().getType().isCompatibleWith(type.getListenedEventSubject())) {
						result = InputVariable.resolveValue(refPar.getParam(),
							type, (initialConflict) ? (String) typedValue.getValue() :
							conflictName, valueChge, this.propsUI.getEditor());
					} else {
						result = (initialConflict) ?
							(String) typedValue.getValue() : conflictName;	
					}
					refPar = null;
				} else {
					result = (initialConflict) ? (String) typedValue.getValue() :
						conflictName;
				}
			} else {
				result = (initialConflict) ? (String) typedValue.getValue() :
					conflictName;
			}
		}
		return result;
	}
	
	@Override
	public void clear() {
		if(this.getEditingRow() != -1) {
			this.getCellEditor().cancelCellEditing();
		}
		this.setValueAt(null, 0, 1);
		this.setValueAt(null, 1, 1);
		this.setValueAt(null, 2, 1);
		this.setValueAt(null, 3, 1);
		// Row 4 gets " " rather than null so it matches the blank reference entry.
		this.setValueAt(" ", 4, 1);
		this.setValueAt(null, 5, 1);
		
		this.checker = null;
	}
	
	@Override
	public Object getCurrentObject() {
		return this.checker;
	}
	
	@Override
	public void refreshCurrent() {

		// Refreshing only schedules the first-cell focus; the values are not reloaded here.
		focusFirstCell();
	}
	
	@Override
	public void focusFirstCell() {
		
		// invokeLater runs the task on the event dispatch thread after the events already queued.
		SwingUtilities.invokeLater(new EditCellFocusTask(this));
	}
	
	
	@Override
	public void editSecondRow() {
		SwingUtilities.invokeLater(new EditSecondRowTask2(this));
	}
	
	public void scheduleFourthRowEdit() {		
		SwingUtilities.invokeLater(new EditFourthRowTask(this));
	}
	
	public void scheduleCellEdit() {
		SwingUtilities.invokeLater(new CellEditRunnable(this));
	}
}
