/*
 * Modeless, fixed-size editor for one task of a service member, kept in a static synchronized map
 * so each member has at most one editor. open reuses the member's editor when the owner matches
 * and otherwise replaces it; the editor sends its fields through the callback as New or Modify and
 * hands the opening fields back on cancel. Disposing removes the map entry and clears the
 * references, which lets closeFor and findDialog tell whether an editor is still open.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class TransactionDialog extends JDialog
                               implements ScheduleTaskListener
{

  private ScheduleTaskPanel transactionInputPanel;

  /**
   * Action names sent with a submit; onOk picks one by whether the editor was opened for an
   * existing task.
   */
  static final String NEW = "New";
  static final String MODIFY = "Modify";

  private ScheduleCallback reportingController;

  /**
   * The form's fields as opened, handed back when it is cancelled; a task already there is modified.
   */
  private Map settings;

  /**
   * Set from commandMode in init; true sends Modify, false sends New.
   */
  private boolean existing;

  /**
   * Holds the open editor per member; entries are put by open and removed by destroy.
   */
  private static Map dialogs = Collections.synchronizedMap(new HashMap());

  private ServiceMember member;

  /**
   * Cases: with no editor for the member, one is built and registered; an editor with the same
   * owner is only shown again, keeping its fields and ignoring aMap and commandMode; an editor
   * under another owner is disposed, which removes its entry, and a new one is built and
   * registered.
   */
  public static TransactionDialog open(ScheduleCallback controller,
                                        Window owner,Map aMap,
                                       boolean commandMode,
                                        String aTitle,
                                        ServiceMember aService)
  {
    TransactionDialog td = findDialog(aService);
    if (td != null)
    {
      // an existing dialog is reused only when it belongs to the same owner
      if(td.getOwner().equals(owner))
      {
        td.setVisible(true);
      }
      else
      {
        td.dispose();
        td = null;

        // The owner must be a JFrame or a JDialog; the type picks the constructor, and any other
        // Window fails the cast.
        if(owner instanceof JFrame)
        {
          td = new TransactionDialog(controller, (JFrame)owner,aMap,aTitle,aService,
                                     commandMode);
        }
        else
        {
          td = new TransactionDialog(controller, (JDialog)owner,aMap,aTitle,aService,
                                     commandMode);
        }
        // The constructor has already shown the editor, so it is visible before it is registered
        // here.
        dialogs.put(aService, td);
      }
    }
    else
    {
      if(owner instanceof JFrame)
      {
        td = new TransactionDialog(controller, (JFrame)owner,aMap,aTitle,aService,
                                   commandMode);
      }
      else
      {
        td = new TransactionDialog(controller, (JDialog)owner,aMap,aTitle,aService,
                                   commandMode);
      }
      dialogs.put(aService, td);
    }
    return td;
  }

  /**
   * Unregisters and clears the editor first, then releases the window.
   */
  public void dispose()
  {
    destroy();
    super.dispose();
  }

  private void destroy()
  {
    try
    {
      TransactionDialog td = (TransactionDialog)dialogs.remove(member);
      member = null;

      reportingController = null;

      // The panel is null after a first destroy, so a repeated disposal skips its destroy.
      if(transactionInputPanel != null)
      {
        transactionInputPanel.destroy();
      }
      transactionInputPanel = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public ToolIdentifier getSource()
  {
    return reportingController.getSource();
  }

  /**
   * Sends the task of this dialog's own member; the controller closes the dialog when the service
   * accepts it.
   */
  public void onOk(Map pd)
  {
    // The task name is read from the KEY_NAME entry and sent as the id; the list name is always
    // TASKS.
    reportingController.setValues(pd,member,(String)pd.get(TransactionReportingConfig.KEY_NAME),
                                  existing ? MODIFY : NEW,ScheduleTaskController.TASKS);
  }
  
  public void onCancel()
  {
    // The callback gets the opening fields before dispose clears reportingController; in the other
    // order the call would find it null.
    reportingController.onClose(settings);
    dispose();
  }
  
  public void refresh(Object obj)
  {
    // Re-packs to the content's preferred size; the editor is not resizable, so this is how its
    // size follows a changed form.
    this.pack();
  }
  
  private TransactionDialog(ScheduleCallback controller,
                             JDialog owner,
                             Map aMap,
                             String aTitle,
                             ServiceMember aService,
                             boolean commandMode)
  {
    // With a title of Schedule Task and a member printing as M, the window reads Schedule Task
    // <M>.
    super(owner, aTitle + " <" + aService + ">", false);
    init(aService, controller, aMap, owner,commandMode);
  }

  private TransactionDialog(ScheduleCallback controller,
                             JFrame owner,
                             Map aMap,
                             String aTitle,
                             ServiceMember aService,
                             boolean commandMode)
  {
    super(owner, aTitle + " <" + aService + ">", false);
    init(aService, controller, aMap, owner,commandMode);

  }

  private void init(ServiceMember aMember,
                    ScheduleCallback controller,
                    Map aMap, Window parent,
                    boolean commandMode)
  {
    member = aMember;

    setResizable(false);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    reportingController = controller;
    settings = aMap;
    existing = commandMode;

    // The panel gets this dialog as its listener together with the opening fields and mode.
    transactionInputPanel = new ScheduleTaskPanel(this,aMap,commandMode);

    Container contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());

    contentPane.add(transactionInputPanel, BorderLayout.CENTER);

    // Packed before centring, so setLocationRelativeTo places the window by its final size.
    pack();

    setLocationRelativeTo(parent);

    // Modeless, so this returns at once and open goes on to register the editor.
    setVisible(true);
  }

  /**
   * Does nothing when the member has no open editor; ScheduleTaskController calls it after a
   * successful submit.
   */
  public static void closeFor(ServiceMember aMember)
  {
    TransactionDialog td = findDialog(aMember);
    if(td != null)
    {
      td.dispose();
    }
  }

  /**
   * Returns null when no editor is registered for the member; the lookup relies on the member's
   * equals and hashCode.
   */
  public static TransactionDialog findDialog(ServiceMember aService)
  {
    return (TransactionDialog)dialogs.get(aService);
  }
}
