package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Objects;
public class UnitDeliveryKey {

   public ToolIdentifier toolIdentifier;
   public Delivery delivery;


   public UnitDeliveryKey(ToolIdentifier pToolIdentifier, Delivery pDelivery) {
      delivery = pDelivery;
      toolIdentifier = pToolIdentifier;
   }

   /**
    * Two keys are equal only when both parts are non-null and equal. A key with a null part never
    * equals another key, but it does equal itself. hashCode is built from both parts.
    */
   @Override
   public boolean equals(Object pObj) {
      boolean equal = false;
      if (pObj instanceof UnitDeliveryKey) {
         UnitDeliveryKey kk = (UnitDeliveryKey) pObj;
         if (kk == this) return true;
         ToolIdentifier tool1Id = kk.toolIdentifier;
         Delivery dd = kk.delivery;
         equal = ((toolIdentifier != null && tool1Id != null && toolIdentifier.equals(tool1Id)));
         equal = ((delivery != null && dd != null) && equal && delivery.equals(dd));
      }
      return equal;
   }

   @Override
   public int hashCode() {
      return Objects.hash(toolIdentifier, delivery);
   }

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("Unit [").append(toolIdentifier);
      sb.append("] Delivery [").append(delivery).append("]");
      return sb.toString();
   }
}
