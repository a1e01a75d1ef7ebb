/*
 * Keeps the portfolio dialog's detail grid and add button in step with the list. A non-empty
 * selected name shows that portfolio and enables adding, while no selection clears the details and
 * disables the button.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PortfolioSelectionListener implements ListSelectionListener {

    final PortfolioDialog2 dialog;

    PortfolioSelectionListener(PortfolioDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still changing are skipped, so the details update once
        // per final choice.
        if (!e.getValueIsAdjusting()) {
            String portfolioKey = (String) dialog.portfolioList.getSelectedValue();
            if (portfolioKey != null && !portfolioKey.isEmpty()) {
                dialog.showPortfolioDetails(portfolioKey);
                dialog.confirm.setEnabled(true);
            } else {
                dialog.confirm.setEnabled(false);
                dialog.clearDetails();
            }
        }
    }
}
