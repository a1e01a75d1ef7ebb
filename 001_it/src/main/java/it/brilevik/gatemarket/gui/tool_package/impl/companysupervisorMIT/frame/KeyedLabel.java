/*
 * Pairs a display label with a key: toString shows the label, while equals and hashCode use only
 * the key. So ("Buy","1") and ("Acquisto","1") are equal and collapse to one entry in a set or
 * map. The key must be non-null, because both methods dereference it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

class KeyedLabel {

   String label;
   String key;

   public KeyedLabel(String label, String key) {
      this.label = label;
      this.key = key;
   }

   public String getLabel() {
      return this.label;
   }

   public String getKey() {
      return this.key;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         KeyedLabel that = (KeyedLabel)object;
         if (!this.key.equals(that.key)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.key.hashCode();
   }

   @Override
   public String toString() {
      return this.label;
   }
}
