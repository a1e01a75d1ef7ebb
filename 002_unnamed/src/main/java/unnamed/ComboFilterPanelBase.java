/*
 * Builds a filter panel with an "active" checkbox above a bordered row holding an editable,
 * auto-completing combo box and the inherited multi-selection list. Items reach the list either
 * one at a time from the combo's selection or all at once from the combo's model. The checkbox is
 * the single source of truth for isActive. setActive keeps the combo's enabled state and the
 * checkbox in line with it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ComboFilterPanelBase extends MultiSelectPanel {

    JCheckBox activeCheckBox;
    private JPanel jPanel15;
    private JPanel jPanel16;
    protected SelectableComboBox combo;
    private ItemListModel comboModel;

    public ComboFilterPanelBase(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener) {
        super(containerSettings, textSettings, key, tabListener);
        // Runs during construction, so createEditor overrides are called before subclass fields
        // are initialized.
        initComponents();
    }
    private void initComponents() {
        jPanel15 = new JPanel();
        activeCheckBox = new JCheckBox();
        jPanel16 = new JPanel();
        comboModel = new ItemListModel();
        combo = new SelectableComboBox(comboModel);
        combo.setEditable(true);
        combo.setEditor(createEditor(combo));

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel15.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel15.add(activeCheckBox, gridBagConstraints);

        jPanel16.setLayout(new GridBagLayout());

        jPanel16.setBorder(new EtchedBorder());

        // Setting minimum, maximum and preferred sizes to the same 200x20 keeps GridBagLayout from
        // stretching or shrinking the combo.
        Dimension size = new Dimension(200, 20);
        combo.setMinimumSize(size);
        combo.setMaximumSize(size);
        combo.setPreferredSize(size);
        combo.setFont(containerSettings.getFont());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel16.add(combo, gridBagConstraints);

        // Places the multi-selection list at column 1 of the same row, to the right of the combo
        // at column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel16.add(multiSelectionPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel15.add(jPanel16, gridBagConstraints);

        add(jPanel15);

        activeCheckBox.addActionListener(new ActiveCheckBoxListener(ComboFilterPanelBase.this));

        // The panel starts inactive with the box unchecked.
        setActive(false);
        activeCheckBox.setSelected(false);

    }
    
    /**
     * Overridable hook for the combo's editor; the default gives auto-completion.
     */
    protected ComboBoxEditor createEditor(SelectableComboBox combo) {
        return new AutoCompleteEditor(combo);
    }

    @Override
    protected void onAddAll() {
        // Copies every element of the combo's model into the list, in model order.
        int size = combo.getModel().getSize();
        for(int i=0; i<size; i++) {
            listModel.addItem(combo.getModel().getElementAt(i));
        }
    }

    @Override
    public void setActive(boolean a) {
        super.setActive(a);
        combo.setEnabled(a);
        // Syncs the checkbox only when it disagrees. On a user click, ActiveCheckBoxListener
        // passes the box's own state, so the box stays as clicked.
        if(activeCheckBox.isSelected() != a)
            activeCheckBox.setSelected(a);
    }

    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    @Override
    protected void onAdd() {
        // Nothing is added while the combo model has no selection, for example right after
        // setComboItems sets index -1.
        if(comboModel.getSelectedItem() != null) {
            listModel.addItem(combo.getSelectedItem());
        }
    }

    public void setComboItems(List combo) {
        comboModel.clear();
        comboModel.addItems(combo);
        // For a non-empty list, the selection is cleared to index -1 so the editor starts blank
        // instead of showing the first item.
        if(combo != null && combo.size() > 0)
            this.combo.setSelectedIndex(-1);
        this.combo.updateUI();

    }

    public List getComboItems() {
        return comboModel.getItems();
    }

}
