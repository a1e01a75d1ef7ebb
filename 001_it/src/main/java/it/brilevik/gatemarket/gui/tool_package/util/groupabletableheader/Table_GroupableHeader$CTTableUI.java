package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Extend JTable UI.
 * @see BasicTableUI
 */
class Table_GroupableHeader$CTTableUI extends BasicTableUI
{

  private Table_GroupableHeader$CTTableUI()
  {
  }

  /**
   * Override method in  BasicTableUI.
   * Instantiate GroupRendererPane.
   *
   * @param c current context of component.
   */
  public void installUI(JComponent c)
  {
    // The stock renderer pane is removed from the component before the replacement is added, so
    // only one pane stays attached.
    super.installUI( c );

    c.remove( rendererPane );
    //Replace the stock RendererPane with a GroupRendererPane.
    rendererPane = new GroupRendererPane();
    c.add( rendererPane );
  }
}
