/*
 * Swing text model that strips semicolons and equals signs from input, upper-cases the rest, and
 * throws when the result would pass a fixed maximum length.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UpperCaseFilteredDocument extends PlainDocument {

   int maxSize;

   public UpperCaseFilteredDocument(int maxSize)
   {
     this.maxSize = maxSize;
   }

   public void insertString(int offs, String str, AttributeSet a) throws javax.swing.text.BadLocationException
   {
      if (str == null)
      {
         return;
      }

      // Filter out delimiters from the input before insertion
      str = str.replaceAll(";", "");
      // Both characters are literal in a regex, so only those exact characters are removed.
      str = str.replaceAll("=", "");
      
      char[] upper = str.toCharArray();
      for (int i = 0; i < upper.length; i++)
      {
         upper[i] = Character.toUpperCase(upper[i]);
      }

      // Length is counted after filtering. With a limit of 4 and "AB" present, "c;d" is accepted
      // because it becomes "cd" and then "CD".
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
