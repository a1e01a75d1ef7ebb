/*
 * Receives the new enabled state that CheckBoxPanel.setEnabled passes on when transmitting is
 * allowed.
 */
package unnamed;

public interface Toggleable
{
    public abstract void onEnableChanged(boolean enabled);
}
