package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the sort selection whenever a sort combo or radio button fires an action.
 */
class SortActionListener
	implements ActionListener {
  final SortPanel panel;

  /**
   * Constructor.
   * @param sortPanel the panel whose selection is stored
   */
  SortActionListener(SortPanel sortPanel) {
    this.panel = sortPanel;
  }

  /**
   * Perform the action on click.
   * @param event the click event.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Every action from a combo box or radio button stores all three levels again for the selected
    // entry.
    panel.applySortSelection();
  }
}
