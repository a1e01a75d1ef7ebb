package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ritorna lo stato attivo alla finestra in cui è stato generato il dialog, associato alla chiusura.
 */
class ServiceAllocCloseListener extends WindowAdapter
{
 final ServiceAllocDialog dialog; 
 
 ServiceAllocCloseListener(ServiceAllocDialog dialog)
  {
   this.dialog=dialog;
  }
  
  @Override
  public void windowClosing(WindowEvent we)
  {
   // The owner is re-enabled before dispose so it can take focus again.
   dialog.setVisible(false);
   dialog.owner.setEnabled(true);
   dialog.owner.toFront();
   dialog.dispose();
  }
 }
