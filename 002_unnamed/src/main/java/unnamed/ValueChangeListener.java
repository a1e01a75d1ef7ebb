/*
 * Callback taking an activator string and the new boolean value.
 */
package unnamed;

public interface ValueChangeListener {
    public void valueChanged(String activator, boolean value);
}
