package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the sort of the entry chosen in the sort panel's list: each level's column in its combo
 * and its direction in its radio buttons.
 */
class SortSelectionListener
	implements ListSelectionListener {
  final SortPanel panel;

  SortSelectionListener(SortPanel sortPanel) {
    this.panel = sortPanel;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    int i = panel.customList.getSelectedIndex();
    if (i == -1) {
      return;
    }
    // A copy: each combo set below stores the panel's levels into the entry again.
    List l = new ArrayList((List) ((Map) panel.data.get(i)).values().iterator().next());
    show(l, 0, panel.firstComboBox, panel.firstAscRadioButton, panel.firstDescRadioButton);
    show(l, 2, panel.secondComboBox, panel.secondAscRadioButton, panel.secondDescRadioButton);
    show(l, 4, panel.thirdComboBox, panel.thirdAscRadioButton, panel.thirdDescRadioButton);
    panel.repaintCombos();
  }

  private void show(List l, int level, JComboBox combo, JRadioButton asc, JRadioButton desc) {
    if (Boolean.TRUE.equals(l.get(level + 1))) {
      asc.setSelected(true);
    }
    else {
      desc.setSelected(true);
    }
    combo.setSelectedIndex(panel.toModelIndex(panel.columns.indexOf(l.get(level))));
  }
}
