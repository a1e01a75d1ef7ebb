/*
 * Entry of a column list, identified only by its internal name: equals and hashCode ignore the
 * locked, disabled and fixed-lock flags, and toString shows the internal name. Only the locked
 * flag and the name can change after construction.
 */
package unnamed;

public class ListItem {
   private String internalName;
   private boolean locked = false;
   private boolean disabled = false;
   private boolean fixedLock = false;

   public ListItem(String code, boolean isLocked, boolean isDisabled) {
      this.locked = isLocked;
      this.internalName = code;
      this.disabled = isDisabled;
   }

   /**
    * An item with a fixed lock stays on its side of the visible list's locked block.
    */
   public ListItem(String code, boolean isLocked, boolean isDisabled, boolean hasFixedLock) {
      this(code, isLocked, isDisabled);
      this.fixedLock = hasFixedLock;
   }

   @Override
   public String toString() {
      return this.getInternalName();
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isDisabled() {
      return this.disabled;
   }

   public boolean hasFixedLock() {
      return this.fixedLock;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public String getInternalName() {
      return this.internalName;
   }

   /**
    * Renaming changes equality and hash, so an item must not be renamed while it is held in a
    * hash-based set or used as a map key.
    */
   public void setInternalName(String string) {
      this.internalName = string;
   }

   @Override
   public boolean equals(Object obj) {
      if(!(obj instanceof ListItem)) {
         return false;
      } else {
         ListItem itemObj = (ListItem)obj;
         return this.internalName.equals(itemObj.internalName);
      }
   }

   @Override
   public int hashCode() {
      // A null name hashes to 0.
      return this.internalName == null ? 0 : this.internalName.hashCode();
   }
}
