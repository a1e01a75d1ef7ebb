/*
 * One entry of the customization table: a toolbar and its selected flag, compared and displayed by
 * the toolbar's name.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JPanel;

class ToolBarRow {
  final ToolBarItemTable toolBarItemTable;

  ToolBarRow(ToolBarItemTable toolBarItemTable) {
    super();
    this.toolBarItemTable = toolBarItemTable;
  }

  public JPanel toolBar;
  public boolean selected;

  /**
   * Accepts a String or another ToolBarRow and compares its toString text with this toolbar's
   * name; a row without a toolbar returns false.
   */
  public boolean equals(Object obj) {
    if (obj instanceof ToolBarRow == false && obj instanceof String == false) {
      return false;
    }
    String name = obj.toString();
    if (toolBar == null && name == null) {
      return false;
    } else if (toolBar == null && name != null) {
      return false;
    } else if (toolBar != null && name == null) {
      return false;
    } else {
      return toolBar.getName().equals(name);
    }
  }

  public String toString() {
    return toolBar.getName();
  }
}
