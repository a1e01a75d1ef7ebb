/*
 * Sends a strategy instance's changed parameter values to its server and tracks the reply. The
 * constructor picks the parameters to send by comparing new values with previous ones; start
 * registers the object in the inherited tool's action map under its id, updates the monitor frame
 * and sends one submit message. The reply arrives in onServerResponse: success hands the object to
 * ParamsChangedTask on the event dispatch thread, failure calls end, which unregisters it and
 * drops its arrays.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public class ModifiedParamsSubmitTool extends DataSourceListener
{
  Instance stgyInstance;
  /**
   * New values, indexed like the class's parameter array.
   */
  private String[] originalValues;
  /**
   * changedInputs and changedValues are parallel arrays of the parameters to send and their new
   * values; currentValues is a copy of the instance's values taken at construction.
   */
  StgyParam[] changedInputs;
  String[] changedValues;
  String[] currentValues;

  public ModifiedParamsSubmitTool(StgyMonitorToolFrame stgyMonitorToolFrame, Instance instance, String[] values, String[] previousValues, boolean flag)
  {
    super(stgyMonitorToolFrame);
    stgyInstance = instance;
    originalValues = values;
    ArrayList paramList = new ArrayList(stgyInstance.getStgyClass().getParams().length);
    ArrayList valueList = new ArrayList(stgyInstance.getStgyClass().getParams().length);
    for (int i = 0; i < stgyInstance.getStgyClass().getParams().length; i++)
    {
      StgyParam stgyParam = stgyInstance.getStgyClass().getParams()[i];
      // with the flag set only editable parameters are taken
      if (flag && (!flag || !stgyParam.isChangeable()))
        continue;
      // Without previous values every parameter that passed the filter is sent.
      if (previousValues == null)
      {
        paramList.add(stgyParam);
        valueList.add(originalValues[i]);
        continue;
      }
      // keep only the values that differ from the previous ones
      if (originalValues[i] == null && previousValues[i] != null || originalValues[i] != null && previousValues[i] == null || originalValues[i] != null && !originalValues[i].equals(previousValues[i]))
      {

        // A null on one side only counts as a change, two nulls do not. Example: new {"5", null,
        // "x"} against previous {"5", "3", "x"} keeps only the second parameter, sent with a null
        // value.
        paramList.add(stgyParam);
        valueList.add(originalValues[i]);
      }
    }

    changedInputs = new StgyParam[paramList.size()];
    changedValues = new String[paramList.size()];
    paramList.toArray(changedInputs);
    valueList.toArray(changedValues);
    currentValues = new String[stgyInstance.getParamValues().length];
    for (int j = 0; j < stgyInstance.getParamValues().length; j++)
      currentValues[j] = stgyInstance.getParamValues()[j];

  }

  public void start()
  {
    // With nothing to send, start returns before registering, so no message goes out and end is
    // not reached from here.
    if (changedInputs.length == 0)
      return;
    tool.getActions().put(id, this);
    ToolFrame.setWaitState(moni, false);
    moni.setStatusBarText((new StringBuffer("Changing ")).append(stgyInstance.getStgyClass().getName()).
      append(" ").append(ToolInstance.getI18NString(moni.getToolIdentifier(), "PARAMS")).append("...").toString());
    submitChanges();
  }

  public void end()
  {
    tool.getActions().remove(id);
    changedInputs = null;
    changedValues = null;
    currentValues = null;
    ToolFrame.setWaitState(moni, true);
  }

  @Override
  public void onServerResponse(SubmitMessageNotify serverresponse)
  {
    // The superclass sees the response before it is acted on here.
    super.onServerResponse(serverresponse);
    handleResponse(serverresponse);
  }
// manages the "submit" of modification inputs
  private void submitChanges()
  {
    Delivery serverkey = new Delivery("200", null, stgyInstance.getServerName());
    StringBuilder builder = new StringBuilder();

    // The body is a semicolon-separated list of key=value pairs numbered from 1. Example: instance
    // 42 with qty set to 10 and a quoted-type param name set to abc gives
    // INSTANCE_ID=42;NAME#1=qty;VALUE#1=10;NAME#2=name;VALUE#2="abc";
    builder.append("INSTANCE_ID").append('=').append(stgyInstance.getId()).append(';');
    for (int i = 0; i < changedInputs.length; i++)
    {
      boolean quoted;
      String s;
      // A null value is sent as the unquoted word None whatever the parameter's type; otherwise
      // the type looked up in ParamUiFactory decides the quoting.
      if (changedValues[i] == null)
      {
        quoted = false;
        s = "None";
      } else
      {
        quoted = ParamUiFactory.getParamType(changedInputs[i].getType()).isQuoted();
        s = changedValues[i];
      }
      builder.append("NAME#").append(i + 1).append('=').append(changedInputs[i].getName()).append(';').append("VALUE#").append(i + 1).append('=');
      if (quoted)
        builder.append('"');
      builder.append(s);
      if (quoted)
        builder.append('"');
      builder.append(';');
    }

    ToolIdentifier toolIdentifier = tool.getToolUnit().copy();
    // ACTION carries the same id the object was registered under in start, OBJ_ID the instance id.
    toolIdentifier.setProperty("ACTION", id);
    toolIdentifier.setProperty("OBJ_ID", stgyInstance.getId());
    SubmitMessage submitrequest = new SubmitMessage(toolIdentifier, new String[] { "Submit.SM.ModInpVarsVal", builder.toString(), String.valueOf(Constants.SUBMIT_OPTION) });
    submitrequest.setDelivery(serverkey);
    if (AppLogger.isLoggable("Stgy", Level.INFO))
      moni.log(Level.INFO, (new StringBuilder()).append("stgy calling submit <").append(serverkey).append('>').toString());
    moni.send(submitrequest);
  }

  private void handleResponse(SubmitMessageNotify serverresponse)
  {
    // On success end is not called here, so the object stays registered in the action map.
    if (serverresponse.isResult())
      SwingUtilities.invokeLater(new ParamsChangedTask(this));// on success the follow-up runs on the event dispatch thread
    else
      end();
  }

}
