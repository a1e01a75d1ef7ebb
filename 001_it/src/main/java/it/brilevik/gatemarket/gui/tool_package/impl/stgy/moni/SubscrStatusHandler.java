/*
 * Dispatches a subscription status message according to its unit's ST property. Instance-info
 * statuses update the hub model for the server named by SERVER_NAME and then trigger two hub
 * callbacks. Variable, alert, error and output statuses are stored in the model under the OBJ_ID
 * and INSTANCE_ID properties. Market best-price and price-info statuses are forwarded whole to the
 * subscription manager. Any other type, including a missing ST, is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;

class SubscrStatusHandler implements Runnable
{
  final ToolIdentifierStatusData msg;

  final StgyMonitorHub   hub;

  SubscrStatusHandler(StgyMonitorHub hub, ToolIdentifierStatusData msg)
  {
    this.hub = hub;
    this.msg = msg;
  }

  public void run()
  {
    String type = msg.getUnit().getProperty("ST");
    // Putting the constant first makes a null ST match no branch instead of throwing.
    if ("Subscribe.SM.SubsInstsInfo".equals(type)) {
      String serverName = msg.getUnit().getProperty("SERVER_NAME");
      // Read before setInstsSubscrStatus, so both callbacks receive the command id held before
      // this status was stored.
      String lastRespCmdId = hub.allModel.getLastRespCmdId(serverName);
      hub.allModel.setInstsSubscrStatus(serverName, msg.getStatus(), hub.getContext());

      System.out.println(">>>>>>InstsSubscrStatus (" + serverName + "): '" + msg.getStatus() + "'");
      // onInstsSubscrStatus always runs before afterInstsSubscrStatus, and both receive the same
      // server, command id and status.
      hub.onInstsSubscrStatus(serverName, lastRespCmdId, msg.getStatus());
      hub.afterInstsSubscrStatus(serverName, lastRespCmdId, msg.getStatus());
    } else if ("Subscribe.SM.StVarValue".equals(type)) {
      System.out.println(">>>>>>VarsSubscrStatus (" + msg.getUnit().getProperty("INSTANCE_ID") + "): '" + msg.getStatus() + "'");
      hub.allModel.setVarsSubscrStatus(msg.getUnit().getProperty(
          "OBJ_ID"), msg.getUnit().getProperty(
          "INSTANCE_ID"), msg.getStatus());
    } else if ("Subscribe.SM.InstanceAlertMsg".equals(type)) {
      System.out.println(">>>>>>AlsSubscrStatus (" + msg.getUnit().getProperty("INSTANCE_ID") + "): '" + msg.getStatus() + "'");
      hub.allModel.setAlsSubscrStatus(msg.getUnit().getProperty("OBJ_ID"), msg
          .getUnit().getProperty("INSTANCE_ID"), msg.getStatus());
    } else if ("Subscribe.SM.InstanceErrMsg".equals(type)) {
      System.out.println(">>>>>>ErrsSubscrStatus (" + msg.getUnit().getProperty("INSTANCE_ID") + "): '" + msg.getStatus() + "'");
      hub.allModel.setErrsSubscrStatus(msg.getUnit().getProperty("OBJ_ID"), msg
          .getUnit().getProperty("INSTANCE_ID"), msg.getStatus());
    } else if ("Subscribe.SM.InstanceOutput".equals(type)) {
      System.out.println(">>>>>>OutSubscrStatus (" + msg.getUnit().getProperty("INSTANCE_ID") + "): '" + msg.getStatus() + "'");
      hub.allModel.setOutSubscrStatus(msg.getUnit().getProperty("OBJ_ID"), msg
          .getUnit().getProperty("INSTANCE_ID"), msg.getStatus());
    } else if ("Subscribe.DS.MarketBestPrice".equals(type) || "Subscribe.DS.PriceInfo".equals(type)) {
      hub.subscrManager.handleSubscrStatus(msg);
    }
  }
}
