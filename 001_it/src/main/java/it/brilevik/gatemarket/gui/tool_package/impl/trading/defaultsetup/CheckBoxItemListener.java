package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Auxiliary ItemListener attached to each JCheckBox supporting the linking
 * feature. When enabled, the changed value is stored and, if linking is
 * active, forwarded to the host's listener.
 */
class CheckBoxItemListener implements ItemListener
{
  final EditorPanel host;

  /**
   * Creates an ItemListener for related JCheckBox
   * @param host
   */
  CheckBoxItemListener( EditorPanel host )
  {
    this.host = host;
  }

  /**
   * Ignored while DefaultSetup.enabled is false, during bulk restore or reset. Otherwise the value
   * is stored for the host's sign, then propagated if linked.
   */
  public void itemStateChanged( ItemEvent item )
  {
    if( !DefaultSetup.enabled )
    {
      return ;
    }
    JCheckBox stg = ( JCheckBox )item.getSource();
    DefaultSetup.storeComponentValue( stg, host.listener.getSettingsTree(), host.sign );

    if( host.listener.isLinked() )
    {
      String name = stg.getName();
      boolean state = stg.isSelected();
      host.listener.propagateCheckBox( host.sign, name, state );
    }
  }
}
