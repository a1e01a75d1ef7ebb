/*
 * On Save, submits the four risk-limit texts to the tool's risk configuration call in a fixed
 * order: position, trade, custom portfolio, then standard portfolio.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveRiskListener implements ActionListener {
    final SystemSettingsPanel owner;

    SaveRiskListener(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.getTool().submitRiskManConfig(this.owner.maxPositionLimits.getText(), this.owner.maxTradeLimits.getText(), this.owner.maxCustomPortfolios.getText(), this.owner.maxStandardPortfolios.getText());
    }
}
