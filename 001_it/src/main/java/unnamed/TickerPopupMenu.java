/*
 * Popup menu that refuses to close on ordinary selection changes. It lets the superclass handle
 * the change only when it is still included in the selection or its canceled client property is
 * true.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class TickerPopupMenu extends JPopupMenu
{

    final TickerTool tickerTool;

    public void menuSelectionChanged(boolean included)
    {
        Boolean canceledProperty = (Boolean)getClientProperty("JPopupMenu.firePopupMenuCanceled");
        // A missing client property counts as not canceled.
        boolean canceled = canceledProperty != null && canceledProperty.booleanValue();
        System.out.println((new StringBuilder("isIncluted <")).append(included).append("> MenuCanceled <").append(canceled).append(">").toString());
        if(included || canceled)
        {
            super.menuSelectionChanged(included);
        } else
        {
            // keep the popup open by re-selecting it
            MenuElement path[] = new MenuElement[1];
            // Setting the selected path to this menu alone re-selects it, instead of letting the
            // superclass hide it.
            path[0] = this;
            MenuSelectionManager.defaultManager().setSelectedPath(path);
        }
    }

    public void hide()
    {
        super.hide();
    }

    TickerPopupMenu(TickerTool tickerTool)
    {
        super();
        this.tickerTool = tickerTool;
    }
}
