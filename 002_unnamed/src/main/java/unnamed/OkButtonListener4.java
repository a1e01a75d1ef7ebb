package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Presenta l'avviso di imminente modifica allocazione servizi e chiude il dialog. La risposta
 * dell'utente viene gestita da ReminderResultListener.
 */
class OkButtonListener4 implements ActionListener
{
 final ServiceAllocDialog dialog;
 
 OkButtonListener4(ServiceAllocDialog dialog)
  {
   this.dialog=dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent ae)
  {
   //Presento all'utente una finestra di avviso per la nuova allocazione dei servizi
   dialog.owner.getTool().showInfoDialog(ResourceBundleRegistry.getString(dialog.toolId,"INFO_DIALOG_REMINDER")).addPropertyChangeListener(new ReminderResultListener(this));
   //chiudo il dialog corrente
   dialog.setVisible(false);
   // This dialog is disposed at once, but its panel stays reachable through the listener chain for
   // reading entries.
   dialog.dispose();
  }
 }
