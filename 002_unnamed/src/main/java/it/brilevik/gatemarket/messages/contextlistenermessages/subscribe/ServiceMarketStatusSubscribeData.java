/*
 * Adds a server name to the inherited context subscribe data. perform passes the inherited fields
 * and that name to a ContextListener. The packing methods write and read the name as one field
 * after everything the superclass writes, so both must be called with the same level.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ServiceMarketStatusSubscribeData extends ContextSubscribeData implements Packable {
   private static final long serialVersionUID = 6663316384766566340L;
   /**
    * Static, so one class reference is shared by every instance; calling setClassReference on any
    * instance changes it for all.
    */
   private static transient Byte reference;
   
   private String serverName; 
   
   /**
    * Any Messages that is not a ContextListener makes this cast throw ClassCastException.
    */
   @Override
   public void perform(Messages messages) {
      ((ContextListener)messages).serviceMarketStatusData(unit, delivery, result, specification, className, data,
                                              senderMessageID, serverName);
   }
   
   public ServiceMarketStatusSubscribeData() { 
      super();
   };
   public ServiceMarketStatusSubscribeData(ToolIdentifier unit, Delivery delivery, long senderMessageID, String serverName) {
      this();
      this.unit = unit;
      this.serverName = serverName;
      this.delivery = delivery;
      this.senderMessageID = senderMessageID; 
   }
   /**
    * Only unit, delivery, senderMessageID and serverName are carried over; result, specification,
    * className and data keep whatever the no-arg constructor gives them.
    */
   @Override
   public ContextSubscribeData copy() {
      return new ServiceMarketStatusSubscribeData(unit, delivery, senderMessageID, serverName);
   }
   public void setClassReference(Byte ref) {
      this.reference = ref;
   }
   public Byte getClassReference() {
      return reference;
   }  
   
   /**
    * Superclass fields go first, then serverName or the null marker, then the separator chosen by
    * level.
    */
   @Override
   public void fillPackedFormat(StringBuffer sb, int level) {
      super.fillPackedFormat(sb, level);
      
      if (serverName != null) {
         sb.append(serverName);
      } else {
         sb.append(UnreferencedPackable.NULL_OBJ);
      }
         sb.append(UnreferencedPackable.FIELD_SEPARATORS[level]); 
   }   
   /**
    * Example: the superclass returns 10 and "srvA" is followed by the separator at 14. serverName
    * becomes substring(10,14), the cursor moves to 14, and 15 is returned, just past the
    * separator.
    */
   @Override
   public int buildFromPackedFormat(String packedFmt, int start, int level) throws InstantiationException, IllegalAccessException {
      int preliminaryEnd = super.buildFromPackedFormat(packedFmt, start, level);
      
      int posRight;
      Utils ut;
      // serverName
      ut = UnreferencedPackable.UTILS;
      // The null branch moves one character, which lands on the separator only if the null marker
      // is one character wide; the final +1 then skips that separator.
      if (ut.isNullValue(packedFmt, preliminaryEnd, level)==true) {
         preliminaryEnd = preliminaryEnd+1;
         serverName = null;
      } else {
         // If no separator follows, indexOf returns -1 and substring throws.
         posRight = packedFmt.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], preliminaryEnd);
         serverName = packedFmt.substring(preliminaryEnd, posRight);
         preliminaryEnd = posRight;
      }
      
      return preliminaryEnd+1;
   }
   
}
