/*
 * Specializes the shared risk-limit editor for position limits. It adds a yes/no cross-strike
 * netting combo to row 7 of the inherited fields grid, narrows the limit indicator to strike
 * price, and reads and writes two extra map keys, PositionLimitName and CrossStrikeNetting.
 * initFields relies on the combo that createFieldsPanel creates. A listener on the product type
 * combo calls setOptionFieldsEnabled, which clears and disables netting for product type F, except
 * in delete mode.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.AbstractRiskLimitEditor;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.FieldLabels;

import java.awt.GridBagConstraints;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ActionType;
import unnamed.DialogHandler;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.TreeItem;

/**
 * Panel for action (add/delete/modify) of the limit parameters.
 *
 */
@SuppressWarnings({"serial", "unchecked"})
public class PositionActionDialog extends AbstractRiskLimitEditor {

    // Its items are TreeItems keyed by the blank key, Y or N. The selected item's key is what
    // getFieldValues stores under CrossStrikeNetting.
    private JComboBox crossStrikeNetting;

    public PositionActionDialog(ToolHost toolHost,
                                String title,
                                boolean modal,
                                DialogHandler dialogHandler,
                                ActionType action) {

        super(toolHost, title, modal, dialogHandler, action);
    }

    @Override
    protected JPanel createFieldsPanel() {

        JPanel res = super.createFieldsPanel();

        // Reuses the inherited limit name label with the position-specific caption.
        limitNameLbl.setText(ResourceBundleRegistry.getString(getBundleName(), "POSITIONS_LIMIT_NAME"));

        JLabel crossStrikeNettingLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "CROSS_STRIKE_NETTING"));
        crossStrikeNettingLbl.setPreferredSize(preferredSizeLabel);
        crossStrikeNetting = new JComboBox();
        crossStrikeNetting.setPreferredSize(preferredSize);

        // The constraints object is shared with the superclass, so fill and both grid coordinates
        // are set again before each add: the label goes in column 2 and the combo in column 3.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        fields.add(crossStrikeNettingLbl, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        fields.add(crossStrikeNetting, gridBagConstraints);

        return res;
    }


    @Override
    protected void initFields() {
        // Each product type change re-evaluates whether netting is editable.
        productType.addItemListener(new ProductTypeListener(this));

        DefaultComboBoxModel defNoYes = new DefaultComboBoxModel();
        // The blank entry is index 0, which setOptionFieldsEnabled selects to clear the netting
        // value.
        defNoYes.addElement(new TreeItem("", ""));
        defNoYes.addElement(new TreeItem("Y", ResourceBundleRegistry.getString(getBundleName(), "YES")));
        defNoYes.addElement(new TreeItem("N", ResourceBundleRegistry.getString(getBundleName(), "NO")));
        crossStrikeNetting.setModel(defNoYes);

        // Runs after the netting model is installed and before the indicator model is replaced, so
        // whatever the superclass loads into limitIndicator is overwritten below.
        super.initFields();

        // si puo gestire solo LimitIndicator di tipo strike price
        DefaultComboBoxModel defLimiIndicator = (DefaultComboBoxModel) limitIndicator.getModel();
        // Replaces rather than appends. The only element added to the emptied model becomes its
        // selection, so S is preselected.
        defLimiIndicator.removeAllElements();
        defLimiIndicator.addElement(new TreeItem("S", "Strike Price"));

    }

    @Override
    protected Map getFieldValues() {

        Map res = super.getFieldValues();

        res.put("PositionLimitName", limitName.getText());
        // Stores the selected item's key (Y, N or the blank entry's key), not its visible label.
        res.put("CrossStrikeNetting", ((TreeItem) crossStrikeNetting.getSelectedItem()).getKey());

        return res;
    }

    @Override
    public void setValues(Map aMap) {
        super.setValues(aMap);

        limitName.setText((String) aMap.get("PositionLimitName"));
        // Selects a fresh TreeItem built from the stored key and its FieldLabels text, not one of
        // the model's own instances.
        crossStrikeNetting.getModel().setSelectedItem(new TreeItem((String) aMap.get("CrossStrikeNetting"),
                FieldLabels.getValue("CrossStrikeNetting", (String) aMap.get("CrossStrikeNetting"))));
    }

    final void setOptionFieldsEnabled(String productTypeKey) {
        // Delete mode leaves the netting combo untouched, so the loaded value is neither cleared
        // nor re-enabled.
        if (action == ActionType.DELETE) {
            return;
        }
        // Only key F disables netting. For example, F selects index 0 and greys the combo out. Any
        // other key, including null, re-enables it without restoring the earlier value.
        boolean isEnabled = !"F".equals(productTypeKey);

        if (!isEnabled) {
            crossStrikeNetting.setSelectedIndex(0);
        }
        crossStrikeNetting.setEnabled(isEnabled);

    }


}
