/*
 * Controls one tasks window per service member: it opens the dialog, queries the member's tasks,
 * shows returned data with the key masked, and submits edits, re-querying after each answer. A
 * static map keeps at most one controller per member; open disposes any earlier one before
 * registering the new one, and destroy removes the entry when the dialog is disposed. The dialog
 * stays in wait state from init until the first inquire notify arrives.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ScheduleTaskController extends DataComponent
                                   implements TradeFormController
{
  public TasksDialog dialog;

  /**
   * The member's list the tasks are in, asked and sent under.
   */
  static final String TASKS = "Tasks";

  private static final String CLASS_NAME =
    "ScheduleTaskController::";

  /**
   * Static, so one last size is shared by every controller; written in destroy just before the
   * dialog reference is dropped.
   */
  public static Dimension size;

  private ServiceMember member;

  /**
   * Keyed by service member; entries are put by open and removed by destroy.
   */
  private static Map tasksController = new HashMap();

  public static ScheduleTaskController open(ServiceMember m,
                                            JFrame frame,
                                            String title,
                                            ComponentListener2 l,
                                            ToolIdentifier unit)
  {
    ScheduleTaskController tc = (ScheduleTaskController)tasksController.get(m);

    if(tc != null)
    {
      // Disposing the old dialog runs its controller's destroy, which removes the old entry and
      // saves its size before the new controller is built and put.
      tc.dialog.dispose();
    }

    tc = new ScheduleTaskController(m,frame,title,l,unit.copy());
    tasksController.put(m,tc);

    return tc;
  }

  private ScheduleTaskController(ServiceMember member,
                                 JFrame frame,
                                 String title,
                                 ComponentListener2 l,
                                 ToolIdentifier unit)
  {
    super(title,l,unit);
    init(member,frame);
  }

  private void init(ServiceMember member,
                    JFrame frame)
  {
    this.member = member;
    // The controller is passed twice: as the owner whose destroy the dialog's dispose calls, and
    // as the listener the dialog forwards its calls to.
    dialog = new ScheduleTaskDialog(this,frame,member,this);
    // The dialog stays disabled until onInquireNotify arrives for the initial query.
    ToolFrame.setWaitState(dialog,false);
    // The inherited listener must be a ReportingListener here, or this cast throws.
    ReportingListener rl = (ReportingListener)listener;
    rl.attachTo(this);

    // An initial query asks for all tasks of this service.
    rl.requestMemberList(this,unit,member,TASKS);
  }

  /**
   * Guarded by member, which is nulled at the end, so a second call returns at once and the map
   * entry and view are released only once.
   */
  final void destroy()
  {
    if(member == null)
    {
      return;
    }

    tasksController.remove(member);

    ((ReportingListener)listener).closeView(this);

    // The dialog is still live here because its dispose calls this before super.dispose, so its
    // size can be read.
    size = dialog.getSize();
    listener = null;
    dialog = null;
    member = null;
  }

  /**
   * Ends the wait state set in init whatever the result; on failure it also shows an error naming
   * the member, with the specification text from the answer.
   */
  public void onInquireNotify(InquireMessageNotify resp)
  {
    if(listener.isLog(Level.INFO))
    {
      String msg = new StringBuffer().append(resp.toString()).toString();
      listener.log(Level.INFO,msg);
    }

    super.onInquireNotify(resp);
    boolean rt = resp.isResult();

    ToolFrame.setWaitState(dialog,true);

    if(!rt)
    {
      resp.getUnit();
      Map args = new HashMap();
      args.put("Member",member.toString());
      TransactionReportingConfig.showMessage(dialog,"Tasks",args,
                           resp.getSpecification(),JOptionPane.ERROR_MESSAGE,
                           JOptionPane.DEFAULT_OPTION);
    }

  }

  /**
   * Turns the returned data into a map using the semicolon separator and shows it; a null data
   * string is ignored and nothing is shown.
   */
  public void onInquireData(InquireMessageData resp)
  {
    if(listener.isLog(Level.INFO))
    {
      String msg = new StringBuffer().append(resp.toString()).toString();
      listener.log(Level.INFO,msg);
    }
    String rt = resp.getData();
    if(rt == null) return;
    Map pd = PropertyParser.parse(rt,Constants.semicolonSign);
    showMaskedData(pd);
  }

  /**
   * Overwrites the TaskPanel.key entry of the given map with six asterisks, so the dialog receives
   * the mask instead of the value; the same mask is passed as refreshPanel's first argument.
   */
  private void showMaskedData(Map pd)
  {
    String mask = "******";
    pd.put(TaskPanel.key,mask);
    dialog.refreshPanel(mask,pd);
  }

  public ToolIdentifier getSource()
  {
    return unit;
  }

  /**
   * Forwards a task's fields, member, id, action and list name to the reporting listener as a
   * multi-param submit for this unit.
   */
  public void setValues(Map pd,
                               ServiceMember m,
                               String id,
                               String ds,
                               String ty)
  {
    ((ReportingListener)listener).submitMultiParam(this, m, pd,unit, id, ds, ty);
  }
  
  public void reload()
  {
    
  }
  
  public void onChange(Object obj)
  {
  }

  /**
   * Answers of any other class name are ignored, so only multi-param submits reach handleResult.
   */
  public void onSubmitNotify(SubmitMessageNotify evt)
  {
    if(!evt.getClassName().equals(TransactionReportingConfig.MULTI_PARAM_TYPE)) return;
    handleResult(evt.getUnit(),evt.isResult(),evt.getSpecification());

  }

  /**
   * Re-queries the member's list named by the answer's PARAM_KEY property whether or not the
   * submit succeeded; on success it closes the member's edit dialog, on failure it shows the
   * message over that dialog and leaves it open.
   */
  public void handleResult(ToolIdentifier props,
                           boolean result,
                           String message)
  {

    ((ReportingListener)listener).requestMemberList(this,
                                              unit,
                                              member, props.getProperty(TransactionReportingConfig.PARAM_KEY));
    if(result)
    {
      TransactionDialog.closeFor(member);

    }
    else
    {
      TransactionDialog td = TransactionDialog.findDialog(member);
      TransactionReportingConfig.showMessage(td,
                           "Schedule Task", null,
                           "Request Failed: " +message,
                           JOptionPane.ERROR_MESSAGE,
                           JOptionPane.DEFAULT_OPTION);
    }
  }
}
