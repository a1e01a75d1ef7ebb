/*
 * A document filter that upper-cases every inserted or replacing string before it reaches the
 * document, so typed or pasted abc is stored as ABC. Removals pass through unchanged, since only
 * insertString and replace are overridden.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class UpperCaseDocumentFilter
    extends DocumentFilter 
{
  @Override
  public void insertString(FilterBypass fb
    , int offset
    , String str
    , AttributeSet attr) 
    throws BadLocationException
  {
     fb.insertString(offset, str.toUpperCase(), attr);
  }
  
  @Override
  public void replace(FilterBypass fb
    , int offset
    , int length
    , String str
    , AttributeSet attr) 
    throws BadLocationException
  {
     fb.replace(offset, length, str.toUpperCase(), attr);
  }
}
