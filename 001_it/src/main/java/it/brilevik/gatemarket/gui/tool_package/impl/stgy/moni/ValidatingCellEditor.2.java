package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.MarketService;

class ValidatingCellEditor extends CondsCellEditor
{
    /**
     * Holds the source unit, not the aUnit passed to the constructor, so messages here are looked
     * up under the source unit.
     */
    final ToolIdentifier aUnit;

    final RuleTablePanel panel;

    ValidatingCellEditor (RuleTablePanel aPanel, JScrollPane aScroller, JTable aTableComp, RuleTablePanel aMonitor,
                          MarketService aNetService, ToolIdentifier aUnit, int aMode, Window aParent, ToolIdentifier aSourceUnit)
    {
        super (aScroller, aTableComp, aMonitor, aNetService, aUnit, aMode, aParent);
        panel=aPanel;
        this.aUnit=aSourceUnit;
    }

    public boolean stopCellEditing ()
    {
        // A cancel event ends editing without any checks and without going on to commit.
        if (EventQueue.getCurrentEvent () instanceof CancelEvent)
            return true;

        // Checks run in order: arguments present, combinable, arguments valid. The first failure
        // shows its message and keeps the editor open.
        StringBuffer aAssertMsg=new StringBuffer ();
        Condition[] aCondititions=(Condition[]) getCellEditorValue ();
        if (!panel.checkArgsPresent (aCondititions, aAssertMsg, null))
        {
            JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                           ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

            return false;
        }

        if (!panel.checkCombinable (aCondititions, aAssertMsg, null))
        {
            JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                           ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

            return false;
        }

        List newDataDependencies=new ArrayList ();

        if (!panel.checkArgs (aCondititions, aAssertMsg, newDataDependencies, null))
        {
            JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                           ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

            return false;
        }

        // Any message the checks added counts as a failure, even when every check returned true.
        if (aAssertMsg.length ()>0)
        {
            JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (), ToolInstance.getI18NString (panel.unit, "WARNING"),
                                           JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The dependencies are applied only after every check passes, before the event references
        // are removed and the edit is committed.
        panel.templateEditor.updateDataDependencies (newDataDependencies, null);

        panel.removeEventRefs (aCondititions);

        return super.stopCellEditing ();
    }
}
