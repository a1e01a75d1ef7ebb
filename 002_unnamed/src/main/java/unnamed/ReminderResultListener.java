package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Se il risultato del dialog è affermativo ("si"), richiede l'allocazione di tutti i server presenti
 * nel pannello del dialog, passando per ciascuno il suo indice.
 */
class ReminderResultListener implements PropertyChangeListener
{
 final OkButtonListener4 okAction;
 
 ReminderResultListener(OkButtonListener4 okAction)
 {
  this.okAction=okAction;
 }
 
 @Override
 public void propertyChange(PropertyChangeEvent pce)
 {
  // Only a real answer is acted on; null and UNINITIALIZED_VALUE are intermediate values.
  if(pce.getPropertyName().equals("value")&&pce.getNewValue()!=null&&pce.getNewValue()!=JOptionPane.UNINITIALIZED_VALUE)
  {
   Integer i=(Integer)pce.getNewValue();
   // Option 0 means Yes; any other answer allocates nothing.
   if(i.intValue()==0)
   {
    //L'utente ha cliccato su Si
    List services = okAction.dialog.srvAllDialogPanel.getEntries();
    //Aggiungo i servizi alla lista di quelli da allocare 
    for(Iterator iter=services.iterator();iter.hasNext();)
    {
     ServerEntry server=(ServerEntry)iter.next();
     // The index is each server's position in the panel list, counting up from 0.
     okAction.dialog.owner.getTool().modifyServiceAllocation(server,okAction.dialog.count);  //Passo anche l'indice nella lista
     okAction.dialog.count++;
    }
    // The counter is reset to 0 so a later confirmation starts numbering from 0 again.
    okAction.dialog.count=0;
   }
  }
 }
}
