/*
 * Sends one remove-order request for a single row of the CompanySupervisorOrdersFrame table. It
 * reads the order's fields from the keyed table model by row key and joins them into a key/value
 * string. That string is wrapped in a SubmitMessage with a newly allocated object ID and sent
 * through the frame's listener. Afterwards the frame's submit count is incremented and its status
 * updated.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.Constants;
import unnamed.OrderUtils;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

class RemoveOrderTask implements Runnable {

   final Object rowKey;
   final CompanySupervisorOrdersFrame frame;

   RemoveOrderTask(CompanySupervisorOrdersFrame frame, Object rowKey) {
      this.frame = frame;
      this.rowKey = rowKey;
   }

   @Override
   public void run() {
      KeyedTableModel tableModel = (KeyedTableModel)this.frame.table.getModel();
      String secondaryOrderId = (String)tableModel.getValueAt(this.rowKey, "37");
      String instrumentCode = (String)tableModel.getValueAt(this.rowKey, "InstrumentCode");
      String securityIdSource = "8";
      String side = OrderUtils.toSideCode((String)tableModel.getValueAt(this.rowKey, "54"));
      String traderGroup = (String)tableModel.getValueAt(this.rowKey, "10196");
      // A row with an empty or missing trader group falls back to the frame's current trader group
      // code for PartyID.
      if (traderGroup == null || traderGroup.length() == 0) {
         traderGroup = this.frame.currentTraderGroup.code;
      }

      String soubMarket = (String)tableModel.getValueAt(this.rowKey, AbstractSupervisorFrame.F_SubMarket);
      ToolIdentifier toolIdentifier = this.frame.getToolIdentifier().copy();
      // Fields go in a fixed order, and each one, the last included, ends with FIELD_SEPARATOR:
      // OrderID<sep>id<fs>SecurityID<sep>code<fs>… up to GKMarket.
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("OrderID").append(Constants.KEY_VALUE_SEPARATOR).append(secondaryOrderId).append(Constants.FIELD_SEPARATOR);
      stringBuilder.append("SecurityID").append(Constants.KEY_VALUE_SEPARATOR).append(instrumentCode).append(Constants.FIELD_SEPARATOR);
      stringBuilder.append("Side").append(Constants.KEY_VALUE_SEPARATOR).append(side).append(Constants.FIELD_SEPARATOR);
      stringBuilder.append("SecurityIDSource").append(Constants.KEY_VALUE_SEPARATOR).append(securityIdSource).append(Constants.FIELD_SEPARATOR);
      stringBuilder.append("PartyID").append(Constants.KEY_VALUE_SEPARATOR).append(traderGroup).append(Constants.FIELD_SEPARATOR);
      stringBuilder.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(this.frame.market).append(Constants.FIELD_SEPARATOR);
      // The sub-market field is appended only when the row holds a non-empty value.
      if (soubMarket != null && soubMarket.length() > 0) {
         stringBuilder.append(AbstractSupervisorFrame.F_SubMarket).append(Constants.KEY_VALUE_SEPARATOR).append(soubMarket).append(Constants.FIELD_SEPARATOR);
      }

      String[] orderParams = new String[]{"RemoveExternalOrder", stringBuilder.toString()};
      // Each request takes a new id from the "csmit_orders" sequence and sets it as OBJ_ID,
      // together with OrderID, on the copy() result rather than on the frame's own identifier.
      String objectId = String.valueOf(IdRegistry.allocate("csmit_orders"));
      toolIdentifier.setProperty("OBJ_ID", objectId);
      toolIdentifier.setProperty("OrderID", secondaryOrderId);
      SubmitMessage request = new SubmitMessage(toolIdentifier, orderParams);
      request.setDelivery(new Delivery("230", this.frame.market, null));
      this.frame.listener.send(null, request);
      // The counter is incremented only after the request has been handed to the listener.
      ++this.frame.nroOfSubmit;
      this.frame.setStatus(false, null);
   }
}
