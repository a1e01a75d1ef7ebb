/*
 * Runnable that rebuilds an order from a stored proposal and sends it as a modification. It looks
 * up the proposal by instrumentId, then resolves and selects its instrument. It layers the
 * proposal's latest values, its order data, optional trigger fields and the template fields into a
 * new OrderMessage and applies that message to the controller. It then picks the care-order,
 * basket or plain modify call. The confirm controller's flag is switched around the send, and the
 * request listener is told the outcome.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class SubmitOrderTask implements Runnable {
  final String  instrumentId;
  final String  orderTypeCode;
  final OrderMessage   templateProperties;
  final JComponent     parentComponent;
  final boolean        buyFlag;
  final boolean confirmFlag;
  final OrderEntryController2 controller;
  
  SubmitOrderTask ( final OrderEntryController2 controller, final String instrumentId, final String  newOrderTypeCode,
      final OrderMessage aTemplateProperties, 
      final JComponent aParentComponent, 
      final boolean         buyFlag,
  final boolean confirmFlag)
  {
    this.controller = controller;
    this.instrumentId = instrumentId;
    this.orderTypeCode = newOrderTypeCode;
    this.templateProperties = aTemplateProperties;
    this.parentComponent = aParentComponent;
    this.buyFlag = buyFlag;
    this.confirmFlag = confirmFlag;
  }
  
  @Override
  public void run() {
    final Proposal  proposal = AbstractProposalRepository.findProposal(this.instrumentId);
    final String cId = proposal.getCID();
    final String basketId = proposal.getBasketID();
    final Instrument instr = InstrumentRegistry.getInstrument(proposal.getMarket(), proposal.getInstrumentId());
    // An unknown instrument ends the task here, before any selection, and the request listener is
    // not notified.
    if(instr == null)
      return;
    this.controller.selectInstrument(instr, null);
    // Fields are set in a fixed sequence: latest values, order data, trigger fields, template. For
    // a key present in several sources, the template's value is the last one set.
    final OrderMessage  orderMessage = new OrderMessage();
    final Map proposals = proposal.getLatest();
    for(final Iterator iter=proposals.keySet().iterator(); iter.hasNext(); ) {
      final String key = (String)iter.next();
      final String val = (String)proposals.get(key);
      orderMessage.setProperty(key, OrderFieldConverter.convertValue(key, val));
    }
    final Map   orderData = proposal.getOrderData();
    for(final Iterator iter=orderData.keySet().iterator(); iter.hasNext(); ) {
      final String  key = (String)iter.next();
      final String  val = (String)orderData.get(key);
      orderMessage.setProperty(key, OrderFieldConverter.convertValue(key, val));
    }
    /*
     * A trigger order without CID and basket takes its trigger fields
     * from the proposal.
     */
    if(  (cId == null || cId.length() == 0)
      && (basketId == null || basketId.length() ==0)
      && Proposal.isTriggerOrder(orderTypeCode)) {
      // Reached only when cId and basketId are both null or empty and the order type is a trigger
      // type; these three values are set without passing through OrderFieldConverter.
      orderMessage.setProperty("TriggerPrice", proposal.getTriggerPrice());
      orderMessage.setProperty("TriggerCondition", proposal.getTriggerCondition());
      final String triggerDetail = proposal.getTriggerDetail();
      orderMessage.setProperty(OrderMessage.TRIGGER_DETAIL, triggerDetail);
    }

    final Map   templateMap = this.templateProperties.getFields();
    for(final Iterator iter=templateMap.keySet().iterator(); iter.hasNext(); ) {
      final String  key = (String)iter.next();
      final String  val = (String)templateMap.get(key);

      orderMessage.setProperty(key, OrderFieldConverter.convertValue(key, val));
    }
    this.controller.applyMessage(orderMessage);
    // The confirm flag is true only when no parent component was given, and it is put back to true
    // after the send below.
    if(this.controller.gConfirmController != null)
      this.controller.gConfirmController.setConfirmFlag(this.parentComponent == null);
    final RequestResult result = new RequestResult(false, "");
    // A non-empty cId wins over a basket id. For example, cId "" with basketId "B7" takes the
    // basket branch, and when both are empty the call falls through to modifyOrderOrTrigger with
    // the proposal's PID and client order ID.
    if(cId != null && cId.length() != 0)
      this.controller.modifyCareOrder(proposal.getSide(), this.orderTypeCode, cId, this.buyFlag, result, this.confirmFlag, this.parentComponent);
    else if(basketId != null && basketId.length() !=0)
      this.controller.modifyOrderWithBasket(proposal.getSide(), this.orderTypeCode, basketId, this.buyFlag, result, this.confirmFlag, this.parentComponent);
    else
      this.controller.modifyOrderOrTrigger(proposal.getSide(), proposal.getPID(), proposal.getClientOrderID(), this.buyFlag, result, this.confirmFlag , this.parentComponent);
    
    if(this.controller.gConfirmController != null)
      this.controller.gConfirmController.setConfirmFlag(true);
    if(this.controller.requestListener != null)
      this.controller.requestListener.onRequestCompleted(result.isSuccessful(), result.getMessage(), false);
  }

}
