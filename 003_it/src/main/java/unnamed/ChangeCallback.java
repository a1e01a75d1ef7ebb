/*
 * Callback that reports a named property turning active or inactive.
 */
package unnamed;

public interface ChangeCallback {

  public void notifyValue(String propertyName, boolean active);

}
