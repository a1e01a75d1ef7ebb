/*
 * Callbacks for the parameters table of a ParamsPanel: most hooks do nothing, newRowValues fills
 * an added row, editingStarted queues an EditorStopper, and rowsDeleted tells the panel about each
 * removed named parameter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Listener for the parameters table: supplies new rows and updates
 * the parameters when rows change.
 */
class ParamTableListener implements TableEditorListener {
  final JScrollPane scrollPane;
  final ParamsPanel paramsPanel;
  
  ParamTableListener(ParamsPanel paramsPanel, JScrollPane scrollPane) {
    this.paramsPanel = paramsPanel;
    this.scrollPane = scrollPane;
    }

  @Override
  public void rowEdited(int row) {
    }

  @Override
  public void rowsSelected(int[] selectedRows) {
    }
  
  @Override
  public Object[] newRowValues() {
    // A new row starts with no name, the registry's string type, then TRUE and FALSE in the last
    // two columns.
    return new Object[]{null, TypeRegistry.getInstance().getType(TypeString.class.getName()), Boolean.TRUE, Boolean.FALSE};
    }

  @Override
  public void beforeAdd() {
    }

  @Override
	public void afterAdd() {
    }
  
  @Override
  public void editingStarted(TableCellEditor editor) {
    // invokeLater queues the EditorStopper, so it runs only after the current event has been
    // processed.
    SwingUtilities.invokeLater(new EditorStopper(this, editor));
    }

  /**
   * Override of basic behaviour. Update each named parameter after edit.
   */
  @Override
	public void rowsDeleted(int[] rows, Object[][] values) {
    String name;
    // Rows with a null or empty name are skipped; for the rest, the column 1 type is passed as the
    // old type, with true as the last argument.
    for(int i=0; i<values.length; i++) {
      name = (String)values[i][0];
      if(name != null && name.length() != 0) {
        paramsPanel.updateParam(name, null, (TypeDefinition)values[i][1], null, true);
        }
      }
    }

  @Override
  public void rowsRemoved() {
    }

  @Override
  public void rowsMoved() {
    }
  }
