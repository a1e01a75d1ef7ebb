package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Azione di rimozione portafoglio 
 */
class RemovePortfolioListener implements ActionListener
{
 final PortfolioPanel panel;
 RemovePortfolioListener(PortfolioPanel panel)
 {
  this.panel = panel;
 }
 
 @Override
 public void actionPerformed(ActionEvent ae)
 {
  // Nothing is removed here; removal waits for the confirm dialog's answer, which
  // PortfolioDeleteConfirmListener handles.
  panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(panel.toolId,"CONFIRM_DIALOG_DELETE")).addPropertyChangeListener(new PortfolioDeleteConfirmListener(this));
 }
}
