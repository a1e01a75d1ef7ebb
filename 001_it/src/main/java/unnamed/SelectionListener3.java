package unnamed;

import java.util.Set;

/**
 * <p>
 * Interface for an object (typically an "item filter") listening
 * to item selected in an item selector.  
 * </p>
 *  
 */
public interface SelectionListener3 {

  /**
   * Sets if filters reachable by this settings are read only or not.
   * @param readOnly <code>true</code> if filters must be read only, <code>false</code> otherwise
   */
  public void setReadOnly(boolean readOnly);
  
  /**
   * Called to set selected items
   * @param data
   */
  public void setSelectedItems(Set data, boolean doFilter);

  /**
   * @param active <code>true</code> if components in the filter are enabled, false otherwise   
   */
  public void setActive(boolean active);

    /**
     * Sets the given value.
     * @param value
     * @param ignoreCase
     */
    void setValue(Object value, boolean ignoreCase);

}
