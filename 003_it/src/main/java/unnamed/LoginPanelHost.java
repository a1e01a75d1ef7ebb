/*
 * A LoginInfo that also accepts JPanels to add and remove.
 */
package unnamed;

import javax.swing.JPanel;

public interface LoginPanelHost extends LoginInfo
{
    public abstract void addPanel(JPanel panel);

    public abstract void removePanel(JPanel panel);
}
