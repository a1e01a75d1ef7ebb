/*
 * Undoes and redoes a change to a checker's condition list. Both directions show the checker's
 * properties first, install one of the two condition arrays, have the event handler recollect
 * events, and then restore the matching row selection in the owner's table.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import unnamed.BlockModel;

class ConditionsUndoableEdit extends AbstractUndoableEdit {
    ConditionsUndoableEdit(ProxyTableEditor owner,final BlockModel aChecker,final int[] anOldRs,final Condition[] anOldConds,int[] rs,Condition[] conds) {
        super();
        this.owner=owner;
        this.aChecker=aChecker;
        this.anOldRs=anOldRs;
        this.anOldConds=anOldConds;
        this.rs=rs;
        this.conds=conds;
        // The e-prefixed fields start out as the same array references as the constructor's final
        // copies, so later changes to those arrays are visible through both.
        this.eChk=aChecker;
        this.eOldRs=anOldRs;
        this.eOldConds=anOldConds;
        this.eRs=rs;
        this.eConds=conds;
    }

    @Override
    public void redo() {
        super.redo();
        // The checker is shown first, so the conditions that follow are set on the panel
        // displaying that checker.
        owner.propsInnerEvs.getPropertiesPanel().showPropertiesFor(eChk);
        owner.propsInnerEvs.setConditions(eConds);
        owner.propsInnerEvs.getPropsEvHnd().collectEvents();
        // The selection runs as one interval from the first to the last stored index: for {2,5},
        // rows 2 through 5 are selected, including 3 and 4. An empty array leaves the selection as
        // it is.
        if(eRs.length>0) {
            owner.table.getSelectionModel().setSelectionInterval(eRs[0],eRs[eRs.length-1]);
        }
    }

    @Override
    public void undo() {
        super.undo();
        owner.propsInnerEvs.getPropertiesPanel().showPropertiesFor(eChk);
        owner.propsInnerEvs.setConditions(eOldConds);
        owner.propsInnerEvs.getPropsEvHnd().collectEvents();
        // The same interval rule applies to the pre-edit rows.
        if(eOldRs.length>0) {
            owner.table.getSelectionModel().setSelectionInterval(eOldRs[0],eOldRs[eOldRs.length-1]);
        }
    }

    BlockModel eChk;
    int[] eOldRs;
    Condition[] eOldConds;
    int[] eRs;
    Condition[] eConds;
    final BlockModel aChecker;
    final int[] anOldRs;
    final Condition[] anOldConds;
    final int[] rs;
    final Condition[] conds;
    final ProxyTableEditor owner;
}
