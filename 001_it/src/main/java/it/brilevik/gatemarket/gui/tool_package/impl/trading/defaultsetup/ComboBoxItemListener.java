package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Auxiliary ItemListener attached to each JComboBox supporting the linking
 * feature. When enabled, the newly selected value is stored and, if linking
 * is active, forwarded to the host's listener.
 */

class ComboBoxItemListener implements ItemListener
{
  final EditorPanel host;

	ComboBoxItemListener( EditorPanel host )
	{
		this.host = host;
	}

  /**
   * DESELECTED events are dropped, so one selection change stores and propagates only once, for
   * the new item.
   */
  public void itemStateChanged( ItemEvent item )
  {
    if( !DefaultSetup.enabled )
    {
      return ;
    }
    JComboBox stg = ( JComboBox )item.getSource();
    if( item.getStateChange() == ItemEvent.DESELECTED )
    {
      return ;
    }
    DefaultSetup.storeComponentValue( stg, host.listener.getSettingsTree(), host.sign );

    if( host.listener.isLinked() )
    {
      String name = stg.getName();
      // The cast assumes the combo items are Strings.
      String value = ( String )stg.getSelectedItem();

      host.listener.propagateComboBox( host.sign, name, value );
     
    }
  }
}
