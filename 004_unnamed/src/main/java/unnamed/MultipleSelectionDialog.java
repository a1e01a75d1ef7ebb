/*
 * Wraps a multiple-selection panel in a dialog, creating and packing it at construction and
 * forwarding item lists and selection updates to it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class MultipleSelectionDialog extends AbstractDialog
{
  public MultipleSelectionDialog(Frame owner, String title, boolean modal, SelectionModel model)
  {
    super(owner, title, modal);
    // The panel is created only if the field is still null once the superclass constructor
    // returns.
    if (multipleSelectionDialogPanel == null) {
      multipleSelectionDialogPanel = new MultipleSelectionDialogPanel(model, this);
    }
    getContentPane().add(multipleSelectionDialogPanel);
    pack();
  }

  public void setItems(List items)
  {
    // The fixed 1200x400 size replaces the size set by pack.
    setSize(new Dimension(1200, 400));
    ((MultipleSelectionDialogPanel)multipleSelectionDialogPanel).setItems(items);
  }

  public void updateSelection(boolean isCheckAll, String name, int total) {
    multipleSelectionDialogPanel.updateSelection(isCheckAll, name, total);
  }

  public void updateSelectionWithFlag(boolean isCheckAll, String name, int total, boolean isCheckChange) {
    // The change flag moves from last argument to first for the panel.
    multipleSelectionDialogPanel.updateSelectionWithFlag(isCheckChange, isCheckAll, name, total);
  }
}
