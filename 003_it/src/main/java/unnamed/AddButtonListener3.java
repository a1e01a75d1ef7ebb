/*
 * Handles the portfolio dialog's add button. It turns the dialog's position key into a
 * comma-separated list and resolves the selected portfolio's key through the owner frame's tool
 * context. It then asks the owner frame to add those positions to that portfolio.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.regex.Pattern;

class AddButtonListener3 implements ActionListener {

    final PortfolioDialog2 dialog;

    AddButtonListener3(PortfolioDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The button is disabled before the request, so further clicks are ignored until a new
        // list selection enables it again.
        dialog.confirm.setEnabled(false);

        // Every backslash becomes a comma. For example, "K1\K2\" becomes "K1,K2,", and the
        // trailing comma is cut below, giving "K1,K2".
        String positionKeysList = dialog.positionKey.replaceAll(Pattern.quote("\\"), ",");
        if (positionKeysList.endsWith(",")) {
            positionKeysList = positionKeysList.substring(0, positionKeysList.length() - 1);
        }
        String portfolioName = (String) dialog.portfolioList.getSelectedValue();
        Map portfolioMap = (Map) dialog.portfoliiMap.get(portfolioName);

        String portfolioKey = ((RiskMarginsTool) dialog.owner.getContext()).buildKey(portfolioMap, "PortfolioName");
        dialog.owner.addPositionToPortfolio(portfolioKey, positionKeysList);
    }
}
