/*
 * Splits a ratio string at its first slash and formats each side with a NumberFormatter2, then
 * rejoins the two sides with a slash. Null prints blank, non-strings print via toString, and
 * parsing returns the text unchanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.FieldPosition;
import java.text.ParsePosition;

/**
 * Formats "a/b" by passing each side through NumberFormatter2.
 */
public class RatioFormat extends java.text.Format {

   /**
    * One formatter instance is reused for both sides on every call.
    */
   private NumberFormatter2 numberOutFormat = new NumberFormatter2();

   public StringBuffer format(Object obj, StringBuffer toAppendTo,
           FieldPosition pos)
   {
      StringBuffer outString;
      String num1;
      String num2;
      String inputString;
      int separatorIndex;
      
      if (obj == null)
      {
         return toAppendTo.append("");
      }
      if (!(obj instanceof String))
      {
         return toAppendTo.append(obj.toString());
      }

      inputString = (String) obj;
      // indexOf finds the first slash, so "1/2/3" splits into "1" and "2/3".
      separatorIndex = inputString.indexOf("/");
      num1 = inputString.substring(0, separatorIndex);
      num2 = inputString.substring(separatorIndex + 1);

      // StringBuffer.append returns the same buffer, so outString is toAppendTo and the result is
      // written into the caller's buffer in place.
      outString =  toAppendTo.append(numberOutFormat.format(num1));
      outString = outString.append("/");
      outString = outString.append(numberOutFormat.format(num2));
      
      return outString;
      
   }

   public Object parseObject(String source, ParsePosition pos)
   {
      if (source != null) pos.setIndex(source.length());
      return source;
   }
}
