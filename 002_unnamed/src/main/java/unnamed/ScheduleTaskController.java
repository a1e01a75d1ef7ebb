package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Drives the task list for one service; the static map holds at most one controller per service.
 */
public class ScheduleTaskController extends DataComponent
                                   implements ReportingController
{
  public TasksDialog dialog;

  private static final String CLASS_NAME =
    "ScheduleTaskController::";

  /**
   * Size of the last closed task dialog, recorded in destroy.
   */
  public static Dimension size;

  private Service member;

  /**
   * Plain HashMap, unlike the synchronized dialog map, so it is only used from the thread that
   * opens and disposes dialogs.
   */
  private static Map tasksController = new HashMap();

  public static ScheduleTaskController open(Service m,
                                            JFrame frame,
                                            String title,
                                            DataComponentListener l,
                                            ToolIdentifier unit)
  {
    ScheduleTaskController tc = (ScheduleTaskController)tasksController.get(m);

    if(tc != null)
    {
      // Disposing the old dialog runs destroy on the old controller, which removes its map entry
      // before the new one is stored.
      tc.dialog.dispose();
    }

    // The unit is copied, so each controller keeps a state of its own.
    tc = new ScheduleTaskController(m,frame,title,l,unit.copy());
    tasksController.put(m,tc);

    return tc;
  }

  private ScheduleTaskController(Service member,
                                 JFrame frame,
                                 String title,
                                 DataComponentListener l,
                                 ToolIdentifier unit)
  {
    super(title,l,unit);
    init(member,frame);
  }

  private void init(Service member,
                    JFrame frame)
  {
    this.member = member;
    dialog = new ScheduleTaskDialog(this,frame,member,this);
    // The dialog stays disabled until onResponse arrives for the initial query.
    ToolFrame.setComponentEnabled(dialog,false);
    ReportingListener rl = (ReportingListener)listener;
    rl.refreshReport(this);

    // An initial "*" query asks for all tasks of this service.
    rl.submitQuery(this,unit,member,"*");
  }

  /**
   * Runs once: member is nulled at the end, so the later call from dispose returns early.
   */
  final void destroy()
  {
    if(member == null)
    {
      return;
    }

    tasksController.remove(member);

    ((ReportingListener)listener).closeReport(this);

    // Read before dialog is nulled.
    size = dialog.getSize();
    listener = null;
    dialog = null;
    member = null;
  }

  public void onResponse(Inquire resp)
  {
    if(listener.isLoggable(Level.INFO))
    {
      String msg = new StringBuffer().append(resp.toString()).toString();
      listener.log(Level.INFO,msg);
    }

    super.onResponse(resp);
    boolean rt = resp.isSuccessful();

    // Enabled again whether the query succeeded or failed.
    ToolFrame.setComponentEnabled(dialog,true);

    if(!rt)
    {
      // The return value is not used.
      resp.getProperties();
      Map args = new HashMap();
      args.put("Member",member.toString());
      ReportingConstants.showMessage(dialog,"Tasks",args,
                           resp.getSpecification(),JOptionPane.ERROR_MESSAGE,
                           JOptionPane.DEFAULT_OPTION);
    }

  }

  public void onMessage(InquireData resp)
  {
    if(listener.isLoggable(Level.INFO))
    {
      String msg = new StringBuffer().append(resp.toString()).toString();
      listener.log(Level.INFO,msg);
    }
    String rt = resp.getData();
    // A response without data is ignored.
    if(rt == null) return;
    Map pd = PropertyParser.parse(rt,Constants.semicolonSign);
    showMaskedData(pd);
  }

  private void showMaskedData(Map pd)
  {
    String mask = "******";
    // The value under the panel key is replaced with asterisks before it reaches the view.
    pd.put(ScheduleTaskPanel2.key,mask);
    dialog.updateData(mask,pd);
  }

  public ToolIdentifier getUnit()
  {
    return unit;
  }

  public void submit(Map pd,
                               Service m,
                               String id,
                               String ds,
                               String ty)
  {
    ((ReportingListener)listener).updateRecords(this, m, pd,unit, id, ds, ty);
  }
  
  public void close()
  {
    
  }
  
  public void refresh(Object obj)
  {
  }

  public void onEvent(Submit evt)
  {
    if(!evt.getClassName().equals(ReportingConstants.SCHEDULE_TASK_CLASS_NAME)) return;
    handleResult(evt.getProperties(),evt.isSuccessful(),evt.getSpecification());

  }

  public void handleResult(ToolIdentifier props,
                           boolean result,
                           String message)
  {

    ((ReportingListener)listener).submitQuery(this,
                                              unit,
                                              member, props.getProperty(ReportingConstants.FILTER_PROPERTY));
    if(result)
    {
      // On success the editor for this service is closed.
      TransactionDialog.closeFor(member);

    }
    else
    {
      // On failure the message is shown over the editor, if one is open; if none is open td is
      // null.
      TransactionDialog td = TransactionDialog.findDialog(member);
      ReportingConstants.showMessage(td,
                           "Schedule Task", null,
                           "Request Failed: " +message,
                           JOptionPane.ERROR_MESSAGE,
                           JOptionPane.DEFAULT_OPTION);
    }
  }
}
