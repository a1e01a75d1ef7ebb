/*
 * Menu that keeps a HashMap from each StrategyMenuItem's strategy id value to the item and updates
 * it with the menu. Adding an item stores it under getStrategy().getId(), and removing it deletes
 * the entry for that id. removeAll empties the whole map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import unnamed.StrategyId;

/**
 * Menu which indexes its StrategyMenuItems by strategy id.
 */
public class StrategyMenu
                extends JMenu
{   
    /**
     * The field has no initializer, so each constructor must call initStrategyMenuItems after
     * super, or add and remove will fail on a null map.
     */
    private Map strategyMenuItems;

    /*  ............................................  */
    public StrategyMenu()
    { super();    
      initStrategyMenuItems(); 
    }

    /*  ............................................  */
    public StrategyMenu(Action a)
    {   super(a); 
        initStrategyMenuItems();
    }

    /*  ............................................  */
    public StrategyMenu(String s)
    { super(s);    
      initStrategyMenuItems();
    }

    /*  ............................................  */
    public StrategyMenu(String s, boolean b)
    {    super(s, b);    
      initStrategyMenuItems();
    }

    /*  ............................................  */
    private void initStrategyMenuItems()
    {
      strategyMenuItems = new HashMap();
    }

    /*  ............................................  */
    @Override
    public void removeAll(){
      super.removeAll();
      strategyMenuItems.clear();
    }

    /*  ............................................  */
    @Override
    public void remove(JMenuItem item) {
      super.remove( item );
      if ( item instanceof StrategyMenuItem ){
        StrategyId id = ( (StrategyMenuItem) item).getStrategy();
        // The entry is removed by id alone, so it goes even if it points to another item with the
        // same id.
        strategyMenuItems.remove( id.getId() );
      }
    }

    /*  ............................................  */
    @Override
    public JMenuItem add( JMenuItem item ){
      // Other kinds of JMenuItem are added to the menu but not indexed.
      JMenuItem retItem = super.add( item );
      if ( item instanceof StrategyMenuItem ){
        StrategyMenuItem smi = ( StrategyMenuItem )item;
        // A second item with the same id replaces the first in the map, while both stay in the
        // menu.
        strategyMenuItems.put( smi.getStrategy().getId(), smi );
      }
      return retItem;
    }
    
    /*  ............................................  */
    public StrategyMenuItem getStrategyMenuItem(StrategyId id) {
      // This returns null when no item has been added for the id.
      return (StrategyMenuItem)strategyMenuItems.get( id.getId() );
    }

    /*  ............................................  */
    public int getStrategyMenuItemCount() {
      // The count covers indexed strategy items only, not other menu entries.
      return strategyMenuItems.size();
    }

}
