package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *  Dialog per l'allocazione dei servizi.
 */
@SuppressWarnings("all")
public class ServiceAllocDialog extends JDialog
{ 
 //Riferimento alla finestra chiamante
 LeiAdminToolFrame owner;
 /**
  * The tool id is the key for this dialog's resource strings.
  */
 String toolId;
 //Pannello che contiene la lista di servizi
 AllocationDialogPanel srvAllDialogPanel;
 
 //Indice del server passato durante l'allocazione
 int count=0;
 
 public ServiceAllocDialog(LeiAdminToolFrame owner, String title, List servers)
 {
  // The dialog is non-modal, so the owner stays interactive unless it is disabled elsewhere.
  super(owner, title, false);
  this.owner=owner;
  toolId=this.owner.getTool().getToolUnit().getToolId();
  //Alla chiusura del dialog riattivo la finestra chiamante
  this.addWindowListener(new ServiceAllocCloseListener(this));
  srvAllDialogPanel=new AllocationDialogPanel(this.owner);
  
  //Pannello bottoni
  JPanel buttonPanel=new JPanel();
  //bottone OK
  JButton okButton=new JButton(ResourceBundleRegistry.getString(toolId,"SRVALLOC_DIAL_OK_BUTTON"));
  okButton.addActionListener(new OkButtonListener4(this));
  //bottone CANCEL
  JButton cancelButton=new JButton(ResourceBundleRegistry.getString(toolId,"SRVALLOC_DIAL_CANCEL_BUTTON"));
  cancelButton.addActionListener(new CancelButtonListener5(this));
  //Aggiungo i bottoni al pannello
  buttonPanel.add(okButton);
  buttonPanel.add(cancelButton);
  //Riempio il pannello con i servizi allocabili
  for(int i=0; i<servers.size(); i++)
  {
   // Each element of servers must be a ServerEntry.
   ServerEntry server=(ServerEntry)servers.get(i);
   // Entries are added in list order, and that order later sets the index passed at allocation.
   srvAllDialogPanel.addEntry(server);
  }
  //aggiungo i pannelli al dialog
  getContentPane().setLayout(new BorderLayout());
  getContentPane().add(srvAllDialogPanel,BorderLayout.CENTER);
  // Buttons sit below the server list.
  getContentPane().add(buttonPanel,BorderLayout.SOUTH);
  
  //impostazioni generali di GUI
  this.setSize(640,480);
 }
}
