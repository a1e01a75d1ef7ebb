package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the filter panel's refresh button in step with its combo boxes whenever the position-type
 * box fires an action: refresh is enabled only while market, account type and position type all
 * hold a selection.
 */
class TypePosChangeListener implements ActionListener {

    final PositionFilterPanel positionPanel;

    /**
     * simple passing constructor for holding the reference
     *
     * @param positionPanel the containing panel
     */
    TypePosChangeListener(final PositionFilterPanel positionPanel) {
        this.positionPanel = positionPanel;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // This is the same test as hasAllSelections, so selecting the single ordinary entry
        // enables refresh only if market and account type are also set.
        if (positionPanel.marketIdComboBox.getSelectedItem() != null &&
                positionPanel.accTypeComboBox.getSelectedItem() != null &&
                positionPanel.typePosComboBox.getSelectedItem() != null) {
            positionPanel.refreshButton.setEnabled(true);
        } else {
            positionPanel.refreshButton.setEnabled(false);
        }
    }
}
