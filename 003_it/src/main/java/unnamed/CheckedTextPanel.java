/*
 * Builds a filter panel with an activation check box above a text field, next to the inherited
 * multi-selection controls. The check box's listener calls setActive, which enables or disables
 * the text field. When setActive is called from code, it also moves the check box to match. The
 * add and add-all actions both add the field's text as one item. Applied values replace the whole
 * item list.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class CheckedTextPanel extends MultiSelectPanel {

  /**
   * Package-private so that CheckBoxListener can read its selection.
   */
  JCheckBox activeCheckBox;
  private JPanel jPanel15;
  private JPanel jPanel16;
  private JTextField textField;

  public CheckedTextPanel(ContainerSettings settings, TextSettings textSettings,
                          String title, ChangeCallback callback) {
    super(settings, textSettings, title, callback);
    initComponents();
  }

  private void initComponents() {
    jPanel15 = new JPanel();
    activeCheckBox = new JCheckBox();
    jPanel16 = new JPanel();
    textField = new JTextField();

    setLayout(new FlowLayout(FlowLayout.LEFT));

    jPanel15.setLayout(new GridBagLayout());

    activeCheckBox.setFont(containerSettings.getFont());
    activeCheckBox.setText(textSettings.getActiveText());
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    jPanel15.add(activeCheckBox, gridBagConstraints1);

    jPanel16.setLayout(new GridBagLayout());

    jPanel16.setBorder(new EtchedBorder());
    textField.setPreferredSize(new Dimension(200, 20));
    textField.setFont(containerSettings.getFont());
    // The document is built with Integer.MAX_VALUE, so the length of the typed text is not limited
    // in practice.
    textField.setDocument(new MaxLengthDocument(Integer.MAX_VALUE));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    jPanel16.add(textField, gridBagConstraints2);

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    // The inherited selection panel sits in column 1, to the right of the text field.
    jPanel16.add(multiSelectionPanel, gridBagConstraints3);

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    jPanel15.add(jPanel16, gridBagConstraints4);

    add(jPanel15);
    activeCheckBox.addActionListener(new CheckBoxListener(this));
    // The panel starts inactive. The box is unselected at this point, so setActive leaves it as it
    // is.
    setActive(false);
    activeCheckBox.setSelected(false);

    // The inherited add-all button is removed, because onAddAll here only repeats onAdd.
    multiSelectionPanel.remove(addallButton);
  }

  @Override
  public void setActive(boolean inpActive) {
    super.setActive(inpActive);
    textField.setEnabled(inpActive);
    // The guard skips setSelected when the box already matches, as when the call comes from the
    // check box's own listener.
    if (activeCheckBox.isSelected() != inpActive)
      activeCheckBox.setSelected(inpActive);
  }

  @Override
  public boolean isActive() {
    // Whether the panel is active is read from the check box selection.
    return activeCheckBox.isSelected();
  }

  @Override
  protected void onAdd() {
    // Adds the field text as it stands, with no trimming.
    listModel.addItem(textField.getText(), true);
  }

  @Override
  protected void onAddAll() {
    onAdd();
  }

  @Override
  public void setValues(Object[] values) {
    // Only element 0 is read, and it is taken as the item list.
    setItems((List) values[0]);
  }

  @Override
  public void applyValue(Object obj) {
    // The whole object is taken as the item list.
    setItems((List) obj);
  }

}
