/*
 * Swing text model that lets an insertion through only when the resulting number stays above zero
 * and, if a limit is set, within a character count. Rejected digits and characters are dropped
 * silently, except an overflow of the limit, which throws.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PositiveIntegerDocument extends PlainDocument {

   /**
    * Zero, set by the no-argument constructor, means no length limit.
    */
   int maxSize;

   public PositiveIntegerDocument()
   {
      maxSize = 0;
   }

   public PositiveIntegerDocument(int maxSize)
   {
     this.maxSize = maxSize;
   }

   public void insertString(int offs, String str, AttributeSet a) throws javax.swing.text.BadLocationException
   {
      if (str == null)
      {
         return;
      }

      try
      {
         // only accept input that keeps the text a positive integer
         Integer result = Integer.valueOf(getText(0, getLength()) + str);
         // The candidate number is the current text with str added at its end, whatever offs is.
         // For example, "12" plus "3" gives 123 and is accepted, while "0" typed into an empty
         // field gives 0 and is dropped.
         if (result.intValue() > 0)
         {
            if (maxSize == 0)
            {
               super.insertString(offs, str, a);
            }
            else
            {
               // With a limit of 3 and "12" present, one more digit is accepted. A two-character
               // paste brings the length to 4 and throws.
               if (getLength() + str.length() > maxSize)
               {
                   throw new BadLocationException("Insertion exceeds max size of document", offs);
               }
               else
               {
                   super.insertString(offs, str, a);
               }
            } 
         }
      }
      catch (final NumberFormatException nfex)
      {
         // Non-digit text, or a value past Integer.MAX_VALUE, makes Integer.valueOf fail, and the
         // insertion is ignored.
         return;
      }
   }
}
