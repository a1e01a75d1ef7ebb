/*
 * Pop button that keeps a map from each StrategyMenuItem's strategy id value to the item,
 * alongside the menu items CustomPopButton manages. Adds, removeMenuItem and removeAll keep the
 * map in step with the button's items.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.StrategyId;

/** Pop button which indexes its StrategyMenuItems by strategy id.
 */
public class StrategyPopButton extends CustomPopButton
{
    /*  ............................................  */
    public StrategyPopButton()
    {   super(); 
    }

    /*  ............................................  */
    public StrategyPopButton( String s, ImageIcon i )
    {   super(s,i);
    }

    /*  ............................................  */
    @Override
    public JMenuItem add( JMenuItem mi )
    {   JMenuItem rv = super.add( mi );
        if ( mi instanceof StrategyMenuItem )
        {   StrategyMenuItem smi = (StrategyMenuItem)mi;
            // Unlike StrategyMenu, this keeps the first item added for an id. A later item with
            // the same id is added to the button but not indexed.
            if ( !strategyMenuItems.containsKey( smi.getStrategy().getId() ))
            {   strategyMenuItems.put( smi.getStrategy().getId(), smi );
            }
        }
        return rv;
    }
    
    /*  ............................................  */
    @Override
    public void removeMenuItem(JMenuItem item) 
    {   super.removeMenuItem(item);        
        if ( item instanceof StrategyMenuItem )
        {   StrategyId id = ((StrategyMenuItem)item).getStrategy();
            // Removing any item with a given id drops the entry, even when the entry points to the
            // first item that had that id.
            strategyMenuItems.remove( id.getId() );
        }
    }

    /*  ............................................  */
    @Override
    public void removeAll() 
    {   super.removeAll();        
        // The map is emptied after the superclass removes its items.
        strategyMenuItems.clear();
    }
    
    /*  ............................................  */
    public StrategyMenuItem getStrategyMenuItem(StrategyId id) 
    {   return (StrategyMenuItem)strategyMenuItems.get( id.getId() );
    }

    /*  ............................................  */
    public int getStrategyMenuItemCount() 
    {   return strategyMenuItems.size();
    }
    
    /*  ............................................  */
    public Map getStrategyMenuItems()
    {   return strategyMenuItems;
    }
    
    /*  ............................................  */
    private Map strategyMenuItems = new HashMap();
}
