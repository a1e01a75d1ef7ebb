/*
 * Swing text model that upper-cases every inserted character and refuses insertions past a fixed
 * maximum length by throwing.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UpperCaseDocument2 extends PlainDocument {

   /**
    * Required limit. With 0, every non-empty insertion throws.
    */
   int maxSize;

   public UpperCaseDocument2(int maxSize)
   {
     this.maxSize = maxSize;
   }

   public void insertString(int offs, String str, AttributeSet a) throws javax.swing.text.BadLocationException
   {

      if (str == null)
      {
         return;
      }

      char[] upper = str.toCharArray();
      for (int i = 0; i < upper.length; i++)
      {
         upper[i] = Character.toUpperCase(upper[i]);
      }

      // With a limit of 5 and "ABC" present, inserting "de" brings the length to 5 and goes in as
      // "DE", while "def" brings it to 6 and throws.
      if (getLength() + str.length() <= maxSize)
      {
          super.insertString(offs, new String(upper), a);
      } 
      else
      {
          throw new BadLocationException("Insertion exceeds max size of document", offs);
      }
      
   }

}
