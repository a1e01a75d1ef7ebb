/*
 * Wraps the move-up, move-down and remove buttons of a function table so each action is recorded
 * for undo. The block's function list is copied before and after the base action. Both copies,
 * with the old and new selections, go into an edit posted to the properties panel.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JTable;

import unnamed.BlockModel;
import unnamed.FunctionCall;

public class PropsTableEditorListener extends TableButtonsPanel
{
   FunctionsTable propsInnerFuncInsts;

   public PropsTableEditorListener( JTable table, TableEditorListener editorListener, FunctionsTable propsInnerFuncInsts, ToolIdentifier toolId, boolean inGroups )
   {
      super( table, editorListener, toolId, inGroups );
      this.propsInnerFuncInsts = propsInnerFuncInsts;
   }

   @Override
   protected void refreshState()
   {
      super.refreshState();
   }
   @Override
   protected void onMoveUp( int[] selectedRows )
   {
      FunctionCall[] oldRows = propsInnerFuncInsts.getFunctionsCopy();
      BlockModel block = (BlockModel)propsInnerFuncInsts.getPropsEvHnd().getCurrentObject();
      // Each handler passes an action code to runAction: 0 moves up, 1 moves down, 2 removes; any
      // other code runs no action.
      runAction( 0, block, selectedRows, oldRows, true );

      block = null;
   }
   @Override
   protected void onMoveDown( int[] selectedRows )
   {
      FunctionCall[] oldRows = propsInnerFuncInsts.getFunctionsCopy();
      BlockModel block = (BlockModel)propsInnerFuncInsts.getPropsEvHnd().getCurrentObject();
      runAction( 1, block, selectedRows, oldRows, true );

      block = null;
   }
   @Override
   protected void onRemove( int[] selectedRows )
   {
      FunctionCall[] oldRows = propsInnerFuncInsts.getFunctionsCopy();
      BlockModel block = (BlockModel)propsInnerFuncInsts.getPropsEvHnd().getCurrentObject();
      runAction( 2, block, selectedRows, oldRows, true );

      block = null;
   }
   private void runAction( int id, BlockModel block, int[] selectedRows, FunctionCall[] oldRows, boolean storeUndoable )
   {
      // With storeUndoable set, the panel's undo is called before the action and its redo after
      // the edit is posted; every handler here passes true.
      if ( storeUndoable == true )
         propsInnerFuncInsts.getPropertiesPanel().undo();
      if ( id == 0 )
         super.onMoveUp( selectedRows );
      else if ( id == 1 )
         super.onMoveDown( selectedRows );
      else if ( id == 2 )
         super.onRemove( selectedRows );

      // Selection and list are read after the base action, so the edit holds both the before and
      // after state of the block.
      int[] newSelRows = table.getSelectedRows();
      FunctionCall[] newRows = propsInnerFuncInsts.getFunctionsCopy();
      if ( storeUndoable == true )
      {
         PropsInnerUndoEdit undoItem = new PropsInnerUndoEdit( this, block, selectedRows, oldRows, newSelRows, newRows );
         propsInnerFuncInsts.getPropertiesPanel().postEdit( undoItem );
         undoItem = null;
      }
      if ( storeUndoable == true )
         propsInnerFuncInsts.getPropertiesPanel().redo();
   }
}
