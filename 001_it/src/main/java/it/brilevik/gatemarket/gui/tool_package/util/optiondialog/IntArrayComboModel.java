/*
 * Combo model that presents an int array as strings by overriding getElementAt and getSize; index
 * -1 gives null, and selection stays with the inherited DefaultComboBoxModel.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

class IntArrayComboModel extends DefaultComboBoxModel implements ComboBoxModel {
  
  private int[] values;
  
  public IntArrayComboModel(int[] values) {
    this.values = values;    
  }
  
  @Override
  public Object getElementAt(int i) {
    if(i == -1) return null;
    return String.valueOf(values[i]);
  }

  @Override
  public int getSize() {
    return values.length;
  }
  
}
