/*
 * Pairs a firm id with a display name. toString returns the name, so list and combo box views show
 * it, while equals and hashCode use both fields.
 */
package unnamed;

// Stores a firm id and its display name
class FirmKey {
   String firmId;
   String displayName;
   final MemberEditDialog memberEditDialog;

   /**
    * Both strings must be non-null, because equals and hashCode use them directly.
    */
   FirmKey(MemberEditDialog dialog, String firmId, String displayName) {
      this.memberEditDialog = dialog;
      this.firmId = firmId;
      this.displayName = displayName;
   }

   @Override
   public String toString() {
      return displayName;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      FirmKey firmKey = (FirmKey) o;
      return displayName.equals(firmKey.displayName) && firmId.equals(firmKey.firmId);
   }

   @Override
   public int hashCode() {
      // Combines the two field hashes with a multiplier of 31, so two keys that are equal always
      // have the same hash.
      int result = firmId.hashCode();
      result = 31 * result + displayName.hashCode();
      return result;
   }
}
