/*
 * Presents a filtered view of another ComboBoxModel: visibleIndices maps each visible row to an
 * index in the underlying model, while the selection is read and written straight through to it.
 * applyFilter installs a new index list, clears the combo's selection and reports every row as
 * changed; showAll rebuilds the list from every index.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class FilteredComboModel extends AbstractListModel implements ComboBoxModel {

  private List visibleIndices;
  private ComboBoxModel model;
  
  final JComboBox combo;
  
  public FilteredComboModel(JComboBox combo, ComboBoxModel model) {
    
    this.combo = combo;
    visibleIndices = new ArrayList();
    setModel(model);
  }

  public Object getElementAt(int index)
  {
    // With visibleIndices [4, 7], row 1 returns underlying item 7.
    int intValue = ((Integer) visibleIndices.get(index)).intValue();
    return model.getElementAt(intValue);
  }

  public int getSize()
  {
    return visibleIndices.size();
  }

  public Object getSelectedItem() {
    return model.getSelectedItem();
  }

  public void setSelectedItem(Object selected) {
    model.setSelectedItem(selected);
  }

  public void applyFilter(List visibleIndices) {
    this.visibleIndices = visibleIndices;
    combo.setSelectedIndex(-1);
    // An empty list still reports the range 0 to 0.
    fireContentsChanged(this, 0, Math.max(0,visibleIndices.size()-1));
  }


  protected void fireContentsChanged(Object source, int index0, int index1) {
    super.fireContentsChanged(source, index0, index1);
  }
  
  /**
   * A change of the underlying model's items makes the filtered indices stale: all its items show
   * again, until the next filter.
   */
  public void setModel(ComboBoxModel combomodel)
  {
    model = combomodel;
    model.addListDataListener(new SourceChangeListener(this));
  }

  final void showAll() {
    List all = new ArrayList();
    // An underlying model of 3 items gives [0, 1, 2].
    for (int i = 0; i < model.getSize(); i++) {
      all.add(Integer.valueOf(i));
    }
    visibleIndices = all;
    fireContentsChanged(this, 0, Math.max(0, all.size() - 1));
  }
}
