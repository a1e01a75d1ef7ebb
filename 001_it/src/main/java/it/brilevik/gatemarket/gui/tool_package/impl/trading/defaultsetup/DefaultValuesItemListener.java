/*
 * Keeps buy and sell defaults in step when a toggle fires. On selection it finds every paired
 * default and alternate control whose values differ, resets both, and stores them in the settings
 * tree under the buy and sell labels. Every enabled event, selected or not, then stores chSign
 * under both labels.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DefaultValuesItemListener implements ItemListener
{
  final ToolConstants defaultValuesPanel;

  DefaultValuesItemListener( ToolConstants defaultValuesPanel )
  {
    this.defaultValuesPanel = defaultValuesPanel;
  }

  public void itemStateChanged( ItemEvent e )
  {
    if( !DefaultSetup.enabled )
    {
      return ;
    }
    
    if( e.getStateChange() == ItemEvent.SELECTED )
    {
      HashMap comps = defaultValuesPanel.getDefaultComponents();
      HashMap alterComps = defaultValuesPanel.getAlternateComponents();
      Set eSet = comps.entrySet();
      Set aSet = alterComps.entrySet();
      Iterator entries = eSet.iterator();
      Iterator alterEntries = aSet.iterator();
      // walks both maps side by side, resetting pairs whose values differ
      while( entries.hasNext() )
      {
        // Entries are paired by iteration position, so both maps must yield matching keys in the
        // same order, and the alternate map must have at least as many entries, or next() throws
        // NoSuchElementException.
        Map.Entry grp = ( Map.Entry )entries.next();
        Map.Entry alterGrp = ( Map.Entry )alterEntries.next();
        Component buy = ( Component )grp.getValue();
        Component sell = ( Component )alterGrp.getValue();
        if( DefaultSetup.getComponentValue( buy ).equals( DefaultSetup.getComponentValue( sell ) ) )
          continue;
        // Only the default entry's key is used to reset both controls.
        String grpName = ( String )grp.getKey();
        DefaultSetup.resetComponent( buy, grpName );
        DefaultSetup.storeComponentValue( buy, defaultValuesPanel.tree, DefaultSetup.buyLabel );
        DefaultSetup.resetComponent( sell, grpName );
        DefaultSetup.storeComponentValue( sell, defaultValuesPanel.tree, DefaultSetup.sellLabel );
      }
    }
    DefaultSetup.storeComponentValue( defaultValuesPanel.chSign, defaultValuesPanel.tree, DefaultSetup.buyLabel );
    DefaultSetup.storeComponentValue( defaultValuesPanel.chSign, defaultValuesPanel.tree, DefaultSetup.sellLabel );
  }

}
