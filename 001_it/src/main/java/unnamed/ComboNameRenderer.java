/*
 * Renders each combo box item by its name, on top of the standard combo renderer's setup of colors
 * and font.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboNameRenderer extends BasicComboBoxRenderer
{
  final NamedItemCombo owner;

  ComboNameRenderer(NamedItemCombo vBDCustomCellEditor)
  {
    super();
    owner = vBDCustomCellEditor;
  }

  @Override
public Component getListCellRendererComponent(JList vClient, Object vBD, int vRegulationType, boolean vIsContent, boolean vIsUIInVTScreen)
  {
    super.getListCellRendererComponent(vClient, vBD, vRegulationType, vIsContent, hasFocus());
  
    // Every item must be a Member2 or this throws ClassCastException; a null name shows as two
    // spaces.
    final String n = ((Member2) vBD).getName();
    
    if (n != null)
    {
      setText(n);
    }
    else
    {
      setText("  ");
    }

    return this;
  }
}
