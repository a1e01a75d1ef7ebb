package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableModelEditor;

/**
 * Check if a 'cleaning' is necessary, when a table row has just been terminated
 * editing.
 * When the user presses ESC while editing the name cell of a row, and that
 * row has no name (is empty), then the row itself is removed from the table.
 */
class EmptyRowCleanupEditor extends TableModelEditor {
  final ParamsPanel paramsPanel;
  
  EmptyRowCleanupEditor(ParamsPanel paramsPanel, TableModel model) {
    super(model);
    this.paramsPanel = paramsPanel;
    }
  
  /**
   * Removes the editor, then removes the edited row if ESC left its name empty.
   */
  @Override
	public void removeEditor() {
    
    int rowValChanged = -1;
    
    // Whether ESC caused the removal is read from the event now being dispatched, not from a flag.
    AWTEvent event = EventQueue.getCurrentEvent();
    if(event instanceof KeyEvent) {
      if(((KeyEvent)event).getKeyCode() == KeyEvent.VK_ESCAPE) {
        // Esc pressed
        if(paramsPanel.table.getEditingColumn() == 0) {
          // The name of the param is being edited: remember the row,
          // to remove it if its name is empty once the editor is gone.
          rowValChanged = paramsPanel.table.getEditingRow();
          } 
        }
      }
    
    // The row is captured before the editor is removed, because getEditingRow is no longer valid
    // after that.
    super.removeEditor();
    
    if(rowValChanged != -1) {
      String paramName = (String)paramsPanel.table.getValueAt(rowValChanged, 0);
      // The name is read again after the editor is gone, so only a row still empty after ESC is
      // removed.
      if(paramName == null || paramName.length() == 0) {
        ((DefaultTableModel)paramsPanel.table.getModel()).removeRow(rowValChanged);
        }
      }
    
    }
  }
