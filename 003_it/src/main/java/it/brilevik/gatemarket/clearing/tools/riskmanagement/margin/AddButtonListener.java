/*
 * Forwards a click on the tree view's Add button to the view's handler by calling onAdd;
 * createFooterButton attaches one of these to the button.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
    final PortfolioTreeView portfolioView;
    
    AddButtonListener(PortfolioTreeView portfolioView) {
        this.portfolioView = portfolioView;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    	portfolioView.handler.onAdd();		  
    }
}
