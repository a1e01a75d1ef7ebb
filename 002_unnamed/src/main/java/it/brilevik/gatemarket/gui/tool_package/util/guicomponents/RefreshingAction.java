/*
 * Action that runs the base commit and then has the editable combo fire its selection-changed
 * notification.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

class RefreshingAction extends ActionBase {
    RefreshingAction(EditableComboBox editableComboBox) {
        super(editableComboBox);
        owner = editableComboBox;
    }

    final EditableComboBox owner;

    @Override
    public void commitSelection() {
        super.commitSelection();
        owner.fireSelectionChanged();
    }
}
