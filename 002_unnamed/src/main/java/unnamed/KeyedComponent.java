/*
 * Pairs a string key with a Swing component. toString returns the key, and a separate visibility
 * flag is stored next to the component's own visibility.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class KeyedComponent  {
  private String key;
  private JComponent component;
  private boolean visibleFlag;

  public KeyedComponent(String key, JComponent component) {
    this.key=key;
    this.component = component;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public JComponent getComponent() {
    return this.component;
  }

  /**
   * Only a JMenuItem can be set here, though the constructor accepts any JComponent.
   */
  public void setComponent(JMenuItem component) {
    this.component = component;
  }

  public String toString() {
    return key;
  }

  /**
   * Updates both the flag and the component, while setVisibleFlag records only the flag and leaves
   * the component as it is.
   */
  public void setVisible(boolean value){
    visibleFlag = value;
    component.setVisible(value);
  }

  public boolean isVisibleFlag() {
    return visibleFlag;
  }

  public void setVisibleFlag(boolean visible) {
    visibleFlag = visible;
  }
}
