/*
 * Reacts to a portfolio-type radio button by recording the type on the dialog without
 * re-dispatching and showing the matching card, with "Shares/Derivatives" mapped to the "Custom"
 * card.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortfolioTypeListener2 implements ActionListener
{
   final PortfolioDialog3 owner;

   PortfolioTypeListener2(PortfolioDialog3 owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      String actionCommand = event.getActionCommand();
      owner.selectPortfolioType(actionCommand, true);
      CardLayout cardLayout = (CardLayout) owner.cardPanel.getLayout();
      if ("Shares/Derivatives".equals(actionCommand))
         actionCommand = "Custom";
      cardLayout.show(owner.cardPanel, actionCommand);
   }
}
