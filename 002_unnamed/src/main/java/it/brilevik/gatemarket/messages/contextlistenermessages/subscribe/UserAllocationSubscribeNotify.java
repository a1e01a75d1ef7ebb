/*
 * Models what a Context component sends back in reply to a subscribe, adding a key, a server name
 * and a trsp value to the inherited notify fields. perform passes them, with the recovery flag, to
 * a ContextListener. fillPackedFormat writes the three after the superclass fields in the order
 * key, serverName, trsp, and buildFromPackedFormat reads them back in that same order. Changing
 * the order or count in one method requires the same change in the other.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * questa classe modella quanto spedito da un componente Context come <b>risposta</b>
 * ad una sua subscribe. <p>
 * Oltre ai campi definiti in {@link ContextSubscribeNotify} contiene:
 * <ul>
 * <li>il nome del server
 * <li>il riferimento al Trsp da utilizzare per la sessione applicativa 
 * </ul>
 */
public class UserAllocationSubscribeNotify extends ContextSubscribeNotify implements Packable {
   private static final long serialVersionUID = -3260231782596820447L;
   /**
    * Static, so every instance shares one class reference; calling setClassReference on any
    * instance changes it for all.
    */
   private static transient Byte reference;
   
   private String key;
   private String serverName; 
   private String trsp;
   
   /**
    * Any Messages that is not a ContextListener makes this cast throw ClassCastException.
    */
   @Override
   public void perform(Messages messages) {
      ((ContextListener)messages).userAllocationNotify(unit, delivery, result,
                                             key, specification, senderMessageID,
                                             isRecoveryMessage(), serverName, trsp);
   }
   
   public UserAllocationSubscribeNotify() { 
      super();
   };
   public UserAllocationSubscribeNotify(ToolIdentifier unit, 
                     Delivery delivery, long senderMessageID,
                     String key, String serverName,
                     boolean recoveryOption, String trsp) {
      // Runs the superclass no-arg constructor before these fields are set; the recovery flag is
      // stored through the inherited setter rather than a field of this class.
      this();
      this.unit = unit;
      this.serverName = serverName;
      setRecoveryMessage(recoveryOption);
      this.key = key;
      this.trsp = trsp;
      this.delivery = delivery;
      this.senderMessageID = senderMessageID; 
   }
   /**
    * The copy gets unit, delivery, senderMessageID, key, serverName, the recovery flag and trsp;
    * result and specification are not passed, so they keep whatever the no-arg constructor gives
    * them.
    */
   @Override
   public ContextSubscribeNotify copy() {
      return new UserAllocationSubscribeNotify(unit, delivery, senderMessageID, key, serverName, isRecoveryMessage(), trsp);
   }
   /**
    * Prints this class's fields first and the superclass text last; a null field prints as "null".
    */
   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer(); 
      sb.append("svrName <").append(serverName).append("> "); 
      sb.append("trsp <").append(trsp).append("> ");
      sb.append("key <").append(key).append("> ");
      sb.append(super.toString());
      
      return sb.toString(); 
   }
   public void setClassReference(Byte ref) {
      this.reference = ref;
   }
   public Byte getClassReference() {
      return reference;
   }  
   
   /**
    * Each field is written as its value or the null marker, followed by the separator for this
    * level, so this method adds exactly three separators after the superclass output.
    */
   @Override
   public void fillPackedFormat(StringBuffer sb, int level) {
      super.fillPackedFormat(sb, level);
      
      if (key != null) {
         sb.append(key);
      } else {
         sb.append(UnreferencedPackable.NULL_OBJ);
      }
      sb.append(UnreferencedPackable.FIELD_SEPARATORS[level]); 
      if (serverName != null) {
         sb.append(serverName);
      } else {
         sb.append(UnreferencedPackable.NULL_OBJ);
      }
         sb.append(UnreferencedPackable.FIELD_SEPARATORS[level]); 
      if (trsp != null) {
         sb.append(trsp);
      } else {
         sb.append(UnreferencedPackable.NULL_OBJ);
      }
         sb.append(UnreferencedPackable.FIELD_SEPARATORS[level]); 

      
   }   
   /**
    * Example: the superclass ends at 20, and the text holds "k1", separator, "srv", separator,
    * null marker, separator. key is substring(20,22) and the cursor moves to 22. Step to 23,
    * serverName is substring(23,26) and the cursor moves to 26. Step to 27, the null branch moves
    * to 28, and 29 is returned.
    */
   @Override
   public int buildFromPackedFormat(String packedFmt, int start, int level) throws InstantiationException, IllegalAccessException {
      int preliminaryEnd = super.buildFromPackedFormat(packedFmt, start, level);
      
      int posRight;
      Utils ut;
      
      // key
      ut = UnreferencedPackable.UTILS;
      // The null branch moves one character, which lands on the separator only if the null marker
      // is one character wide.
      if (ut.isNullValue(packedFmt, preliminaryEnd, level)==true) {
         preliminaryEnd = preliminaryEnd+1;
         key = null;
      } else {
         posRight = packedFmt.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], preliminaryEnd);
         key = packedFmt.substring(preliminaryEnd, posRight);
         preliminaryEnd = posRight;
      }
      // serverName
      preliminaryEnd = preliminaryEnd+1;
      ut = UnreferencedPackable.UTILS;
      if (ut.isNullValue(packedFmt, preliminaryEnd, level)==true) {
         preliminaryEnd = preliminaryEnd+1;
         serverName = null;
      } else {
         // If no separator follows, indexOf returns -1 and substring throws, leaving key already
         // overwritten.
         posRight = packedFmt.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], preliminaryEnd);
         serverName = packedFmt.substring(preliminaryEnd, posRight);
         preliminaryEnd = posRight;
      }
      // trsp
      preliminaryEnd = preliminaryEnd+1;
      ut = UnreferencedPackable.UTILS;
      if (ut.isNullValue(packedFmt, preliminaryEnd, level)==true) {
         preliminaryEnd = preliminaryEnd+1;
         trsp = null;
      } else {
         posRight = packedFmt.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], preliminaryEnd);
         trsp = packedFmt.substring(preliminaryEnd, posRight);
         preliminaryEnd = posRight;
      }
      
      // Returns the index just past the separator that ends trsp, where a caller can continue
      // parsing.
      return preliminaryEnd+1;
   }
   
}
