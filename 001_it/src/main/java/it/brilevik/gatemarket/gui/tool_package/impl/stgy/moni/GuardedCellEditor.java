package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.MarketService;

class GuardedCellEditor extends ActionCellEditor
{
	final RuleTablePanel panel;
	
	
	GuardedCellEditor (RuleTablePanel aPanel, JScrollPane aScroller, JTable aTableComp, MarketService aNetService,
			ToolIdentifier aUnit, int aMode, Window aParent)
	{
		super (aScroller, aTableComp, aNetService, aUnit, aMode, aParent);
		panel=aPanel;
	}
	
    public boolean stopCellEditing ()
    {
  	    // The re-posted click ends editing right away; in every other case the value goes straight to
  	    // the inherited stopCellEditing.
  	    if (EventQueue.getCurrentEvent () instanceof EditorActionEvent)
		    return true;

	    String[] aGuard =(String[])getCellEditorValue ();
	    
	    if (aGuard!=null)
	    {
	        
	    }

	    return super.stopCellEditing ();
    }
}
