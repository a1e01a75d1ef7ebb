/*
 * Wraps another list cell renderer and hands it the string the current match strategy gives for
 * each value, so the list shows that text instead of the raw object. It also sets the list's tool
 * tip to the selected row's text.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** renderes cells in our filtering combo box */
class FilteringCellRenderer extends BasicComboBoxRenderer
{
  MatchStrategy patternMatch;

  /** our proxied rendere */
  private ListCellRenderer renderer;

  final InstrComboBox combo;

  public FilteringCellRenderer(InstrComboBox combo,
                               ListCellRenderer delegate)
  {
    super();
    this.combo = combo;
    this.renderer = delegate;
  }

  public Component getListCellRendererComponent( JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus )
  {
    Object actual_value;

    // With no strategy set, the value reaches the delegate unchanged.
    actual_value = (patternMatch == null) ?
      value : patternMatch.getString(value);

    /* Update tool tip text */
    if(index > -1) {
      if(isSelected) {
        list.setToolTipText((actual_value == null) ? "" : actual_value.toString());
      }
    }

    // The delegate draws the cell, so this renderer's own label settings are not what appears.
    return this.renderer
      .getListCellRendererComponent( list, actual_value,
                                     index, isSelected, cellHasFocus );
  }

  /**
   * filters to match
   */
  public void setPatternMatch(MatchStrategy patternMatch)
  {
    this.patternMatch = patternMatch;
  }
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
