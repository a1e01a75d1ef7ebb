package unnamed;

public class UnitDeliveryKey {

   public ToolWindowState toolIdentifier;
   public ServiceIdentifier delivery;


   public UnitDeliveryKey(ToolWindowState pToolIdentifier, ServiceIdentifier pDelivery) {
      delivery = pDelivery;
      toolIdentifier = pToolIdentifier;
   }

   /**
    * Two keys are equal only when both parts are non-null and equal. A key with a null part never
    * equals another key, but it does equal itself. hashCode is not overridden.
    */
   @Override
   public boolean equals(Object pObj) {
      boolean flag = false;
      if (pObj instanceof UnitDeliveryKey) {
         UnitDeliveryKey kk = (UnitDeliveryKey) pObj;
         if (kk == this) return true;
         ToolWindowState tool1Id = kk.toolIdentifier;
         ServiceIdentifier dd = kk.delivery;
         flag = ((toolIdentifier != null && tool1Id != null && toolIdentifier.equals(tool1Id)));
         flag = ((delivery != null && dd != null) && flag && delivery.equals(dd));
      }
      return flag;
   }

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("Unit [").append(toolIdentifier);
      sb.append("] Delivery [").append(delivery).append("]");
      return sb.toString();
   }
}
