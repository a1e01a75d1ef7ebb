/*
 * Undo manager that ties each editor part's own undo manager to one shared history. Each
 * significant edit goes into the part's manager. A wrapper naming that manager, the part and the
 * current selection goes here, or into the open global compound edit.
 */
package unnamed;

import edit.StgyEditor;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** Undo manager that coordinates the undo/redo
 * of the strategy editor and of its parts. */
public class StgyUndoManager extends UndoManager {
    
    public static final int UNDOABLE_NO_UNDO = -1;
    public static final int UNDOABLE_FIREONLY = 0;
    public static final int UNDOABLE_START_FIRE = 1;
    public static final int UNDOABLE_FIRE_STOP = 2;
    public static final int UNDOABLE_START_FIRE_STOP = 3;  
    private StgyEditor stgyEditor;
    
    public StgyUndoManager(StgyEditor be) {
        stgyEditor = be;
        globalEditContainer = null;
        // Recording starts on. While onOff is false, addUndoableEdit drops every edit.
        onOff = true;
    }
    
    public void initUndoRedo(){
        // The shared history keeps at most 400 edits. Every part is set up before the editor
        // refreshes its undo/redo state.
        setLimit(400);
        stgyEditor.getStructureTree().iniUndoRedo();
        stgyEditor.getSourceEditor().iniUndoRedo();
        stgyEditor.getDesignPanel().iniUndoRedo();
        stgyEditor.getPropertiesPanel().iniUndoRedo();
        stgyEditor.getMetaPanel().iniUndoRedo();
        stgyEditor.iniUndoRedo();
        stgyEditor.updateUndoRedoState();
    }
    
    // Edits added until endGlobalEdit are collected into one compound edit.
    public void beginGlobalEdit(){
        globalEditContainer = new OnOffCompoundEdit(this);
    }

    public void endGlobalEdit(){
        // Must be called after beginGlobalEdit, since the container is null otherwise. Ending the
        // compound edit before adding it makes the whole group undo as one step.
        globalEditContainer.end();
        addEdit(globalEditContainer);
        stgyEditor.updateUndoRedoState();
        globalEditContainer = null;
    }

    @Override
    public synchronized void undo(){
        // Ends the source editor's current edit first, so changes still in progress there are
        // closed off before the undo runs.
        stgyEditor.getSourceEditor().endCurrentEdit();
        super.undo();
    }
    
    boolean onOff;
    private OnOffCompoundEdit globalEditContainer;

    public void addUndoableEdit(UndoableEdit wrappedEdit, boolean asGlobal, UndoManager undoManagerObject, Object manBasedObject){
        if ( !onOff )
            return;
        if ( !wrappedEdit.isSignificant() )          
            return;
        // While a global edit is open, edits not flagged asGlobal are dropped entirely and never
        // reach the part's own manager.
        if ( globalEditContainer!=null && !asGlobal )
            return;
        // manBasedObject must be non-null, since its class name is read for the log line.
        System.out.println("adding undoable from "+manBasedObject.getClass().getName().substring(manBasedObject.getClass().getName().lastIndexOf('.')+1)+" global="+(globalEditContainer!=null)+" signf="+wrappedEdit.isSignificant());                                         
        undoManagerObject.addEdit(wrappedEdit);
        UndoableEditWrapper uew = new UndoableEditWrapper(undoManagerObject, manBasedObject, stgyEditor.captureSelection());
        // Outside a global edit the wrapper becomes its own step and the state is refreshed at
        // once. Inside one, it joins the compound edit and the refresh waits for endGlobalEdit.
        if ( globalEditContainer==null ){
            addEdit(uew);
            stgyEditor.updateUndoRedoState();
        }else
            globalEditContainer.addEdit(uew);
    }
    
    @Override
    public synchronized void discardAllEdits(){
        // Every part is terminated before the shared history is cleared.
        stgyEditor.getStructureTree().terminateUndoRedo();
        stgyEditor.getSourceEditor().terminateUndoRedo();
        stgyEditor.getDesignPanel().terminateUndoRedo();
        stgyEditor.getPropertiesPanel().terminateUndoRedo();
        stgyEditor.getMetaPanel().terminateUndoRedo();
        stgyEditor.terminateUndoRedo();
        super.discardAllEdits();
    }

}
