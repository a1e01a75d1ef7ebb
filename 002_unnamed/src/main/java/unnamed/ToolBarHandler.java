/*
 * A LoginInfo that can also attach a JToolBar and detach it again.
 */
package unnamed;

import javax.swing.JToolBar;

public interface ToolBarHandler extends LoginInfo
{
    public void attachToolBar(JToolBar tb);

    public void detachToolBar(JToolBar tb);

}
