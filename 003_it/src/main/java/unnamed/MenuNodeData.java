/*
 * Holds a key, a Swing component and a shown flag for one node of the menu tree; toString returns
 * the key.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Item of JMenuItem's tree structure implementation 
 * @see     unnamed.MenuBuilder
 *
 */
public class MenuNodeData {
  private String key;
  private JComponent component;
  private boolean shown;
  
  public MenuNodeData(String key, JComponent component) {
    this.key = key;
    this.component = component;
  }
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public JComponent getComponent() {
    return component;
  }
  public void setComponent(JMenuItem component) {
    this.component = component;
  }
  public String toString() {
    return key;
  }
  public void setVisible(boolean value) {
    shown = value;
    component.setVisible(value);
  }
  public boolean isShown() {
    return shown;
  }
  /**
   * Sets only the flag, unlike setVisible; showNeighbors marks a section this way without showing
   * its separator.
   */
  public void setShown(boolean shown) {
    this.shown = shown;
  }
}
