package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * Removes a value change listener from a field.
 */

class ValueFieldBinding implements Runnable {

  private TPFormattedTextField field;
  private ValueChangeListener value;
  
  public ValueFieldBinding(final TPFormattedTextField field, final ValueChangeListener value){
    this.field = field;
    this.value = value;
  }
  
  @Override
  public void run() {
    // Removes exactly the listener instance passed to the constructor.
    this.field.removeValueChangeListener(value);
  }

}
