/*
 * Key events arrive through DecimalTextFieldKeyListener: handleKeyTyped decides which characters
 * reach the field and applies K, M and G scaling, handleKeyPressed widens backspace and delete
 * over a grouping separator, and handleKeyReleased regroups the digits. Each rewrite of the text
 * goes through scaleValue, which splits it at the locale decimal separator and reformats it with
 * decimalFormatInstance. getText, setValue and setToolTipText convert between that locale form and
 * the English form.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Caret;

/**
 * Text field for whole numbers in the default locale's format that regroups digits as the user
 * types and, unless disabled, scales the value by K (or *), M or G.
 */
public class DecimalTextField extends JTextField
{
  private static final long	 KILO			= 1000L;
  private static final long	 MEG				= KILO * KILO;
  private static final long	 GIGA				= KILO * MEG;

  /**
   * English format used only to check values passed to setValue and setToolTipText; its decimal
   * separator '.' is the one getText returns.
   */
  protected DecimalFormat		engDecFormat;
  protected char				engDecimalSeparator;

  /**
   * Default-locale display format; its separators are cached at construction in decimalSeparator
   * and groupingSeparator.
   */
  protected DecimalFormat		decimalFormatInstance;
  protected char				decimalSeparator;
  protected char				groupingSeparator;

  /**
   * When true, handleKeyTyped turns K, k, *, M, m, G and g into scaling; other non-numeric keys
   * are consumed either way.
   */
  protected boolean			bAccelerator;

  /**
   * -1 means no limit; 0 makes handleKeyTyped refuse the decimal separator.
   */
  protected int				maximumFractionDigits;

  public DecimalTextField()
  {
    this((DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH), (DecimalFormat) NumberFormat.getInstance());
  }

  private DecimalTextField(DecimalFormat engFormat, DecimalFormat decimalFormat)
  {
    engDecFormat = engFormat;
    engDecimalSeparator = engDecFormat.getDecimalFormatSymbols().getDecimalSeparator();

    decimalFormatInstance = decimalFormat;
    decimalFormatInstance.setMinimumFractionDigits(0);

    groupingSeparator = decimalFormatInstance.getDecimalFormatSymbols().getGroupingSeparator();
    decimalSeparator = decimalFormatInstance.getDecimalFormatSymbols().getDecimalSeparator();
    decimalFormatInstance.setDecimalSeparatorAlwaysShown(false);

    maximumFractionDigits = -1;
    bAccelerator = true; // enable the K, M and G accelerator keys

    this.setHorizontalAlignment(SwingConstants.RIGHT);
    addKeyListener(new DecimalTextFieldKeyListener(this));
  }

  public void setAccelerator(boolean b)
  {
    bAccelerator = b;
  }

  private String getRawText()
  {
    return super.getText();
  }

  public String getText()
  {
    // With '.' grouping and ',' decimal, "12.500,5" is returned as "12500.5"; the character class
    // makes a '.' separator match literally.
    String txt = getRawText().replaceAll("[" + groupingSeparator + "]", "").replace(decimalSeparator,
        engDecimalSeparator);
    return txt;
  }

  public void setToolTipText(String tooltip)
  {
    try
    {
      // Only checks that the value begins with an English-form number; a ParseException or a null
      // value clears the tooltip.
      engDecFormat.parse(tooltip);
      // With ',' decimal and '.' grouping, "1234.5" becomes "1234,5" and shows as "1.234,5".
      super.setToolTipText(scaleValue(tooltip.replace(engDecimalSeparator, decimalSeparator), 1, decimalFormatInstance));
    }
    catch (ParseException pe)
    {
      super.setToolTipText("");
    }
    catch (NullPointerException npe)
    {
      super.setToolTipText("");
    }
  }

  public void setValue(String value)
  {
    try
    {
      engDecFormat.parse(value);
      this.setText(scaleValue(value.replace(engDecimalSeparator, decimalSeparator), 1, decimalFormatInstance));
    }
    catch (ParseException pe)
    {
      setText("");
    }
    catch (NullPointerException npe)
    {
      this.setText("");
    }
  }

  protected void handleKeyReleased(KeyEvent e)
  {
    // treat dot like decimal separator
    if (e.getKeyChar() == '.')
    {
      e.setKeyChar(decimalSeparator);
    }

    char keyPressed = e.getKeyChar();
    int keyCode = e.getKeyCode();

    // With Shift, Ctrl or any other modifier held, the text is not regrouped.
    if (e.getModifiers() != 0) // ignore control stuff
      return;

    if ((Character.isDigit(keyPressed) || keyPressed == decimalSeparator || keyCode == KeyEvent.VK_DELETE
        || keyCode == KeyEvent.VK_DECIMAL || keyCode == KeyEvent.VK_BACK_SPACE))
    {
      String text = getRawText();
      if ((text.length() > 0) && (text.charAt(text.length() - 1) != decimalSeparator))
      {
        Caret caret = getCaret();
        // keep the caret's distance from the end, since setText moves the caret
        int dist = text.length() - caret.getDot();
        String scaledValue = scaleValue(text, 1, decimalFormatInstance);
        setText(scaledValue);
        caret.setDot(scaledValue.length() - dist);
      }
    }
  }

  protected void handleKeyPressed(KeyEvent e)
  {
    // treat dot like decimal separator
    if (e.getKeyChar() == '.')
    {
      e.setKeyChar(decimalSeparator);
    }

    if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
    {
      String text = getRawText();
      Caret caret = getCaret();
      int position = caret.getDot();
      // moveDot selects the separator and the digit before it, so the backspace deletes both: with
      // ',' grouping, "1,234" with the caret at 2 becomes "234".
      if (position > 0 && text.charAt(position - 1) == groupingSeparator)
      {
        caret.moveDot(position - 2);
      }
    }
    else if (e.getKeyCode() == KeyEvent.VK_DELETE)
    {
      JTextField source = (JTextField) e.getSource();
      String text = getRawText();
      javax.swing.text.Caret caret = source.getCaret();
      int position = caret.getDot();
      // The same is done for delete on a separator; removing only the separator would be undone
      // when handleKeyReleased regroups the digits.
      if (text.length() > 0 && text.length() != position && text.charAt(position) == groupingSeparator)
      {
        caret.moveDot(position + 2);
      }
    }
  }

  protected void handleKeyTyped(KeyEvent e)
  {
    // treat dot like decimal separator
    if (e.getKeyChar() == '.')
    {
      e.setKeyChar(decimalSeparator);
    }

    char keyPressed = e.getKeyChar();
    String text = getRawText();

    // The checks run in order and the first match wins; a consumed event never reaches the field.
    if (keyPressed == decimalSeparator && (maximumFractionDigits == 0))
    {
      consumeEvent(e);
    }
    else if (isAfterDecimal((JTextField) e.getSource(), text)
        && (fractionPart(text, decimalSeparator).length() > maximumFractionDigits) && maximumFractionDigits != -1
        && keyPressed != '\b' && keyPressed != '\n')
    {
      // fractionPart counts the separator, so with ',' decimal and a limit of 2, "1,25" (",25",
      // length 3) blocks a third digit while "1,2" takes one; backspace and enter still pass.
      consumeEvent(e); // no more input after decimal
    }
    else if (keyPressed == decimalSeparator && (text.indexOf(decimalSeparator) != -1))
    {
      consumeEvent(e); // only one decimal separator
    }
    else if ((keyPressed == '1') || (keyPressed == '2') || (keyPressed == '3') || (keyPressed == '4')
        || (keyPressed == '5') || (keyPressed == '6') || (keyPressed == '7') || (keyPressed == '8')
        || (keyPressed == '9') || (keyPressed == '0') || (keyPressed == decimalSeparator)
        || (keyPressed == '\n') || (keyPressed == '\b') || (e.isActionKey()))
    {
    }
    else if (!bAccelerator)
    {
      // Letters and other characters are dropped when accelerators are off.
      consumeEvent(e);
      return;
    }
    else
    {
      // Each accelerator key replaces the text with the value times the scale: "12,5" then K gives
      // "12.500". The key itself is always consumed.
      if ((keyPressed == 'K') || (keyPressed == 'k') || (keyPressed == '*'))
      {
        this.setText(scaleValue(text, KILO, decimalFormatInstance));
      }
      else if ((keyPressed == 'M') || (keyPressed == 'm'))
      {
        this.setText(scaleValue(text, MEG, decimalFormatInstance));
      }
      else if ((keyPressed == 'G') || (keyPressed == 'g'))
      {
        this.setText(scaleValue(text, GIGA, decimalFormatInstance));
      }
      consumeEvent(e);
      return;
    }
  }

  private boolean isAfterDecimal(JTextField aTextField, String text)
  {
    int position;
    // True only if the caret is past the first separator; a caret just before it counts as before.
    position = text.indexOf(decimalSeparator);
    if (position == -1)
      return false;

    Caret caret = aTextField.getCaret();
    int dot = caret.getDot();

    return dot > position;
  }

  private void consumeEvent(KeyEvent e)
  {
    e.consume();
  }

  private String integerPart(String text, char separator)
  {
    // Both splits use the first separator: with ',' as separator, "12,50" gives "12" here and
    // ",50" from fractionPart; without one they give the whole text and "".
    int position = text.indexOf(separator);
    if (position == -1)
      position = text.length();
    return text.substring(0, position);
  }

  private String fractionPart(String text, char separator)
  {
    int position = text.indexOf(separator);
    if (position == -1)
      position = text.length();
    return text.substring(position);
  }

  private String scaleValue(String text, long scale, DecimalFormat format)
  {
    DecimalFormatSymbols symbols;
    symbols = format.getDecimalFormatSymbols();
    char separator = symbols.getDecimalSeparator();

    String integer = integerPart(text, separator);
    String fraction = fractionPart(text, separator);
    // With ',' decimal, a leading separator gets a zero integer part, so ",5" is scaled as "0,5".
    if (integer.length() == 0 && fraction.length() > 0)
      integer = format.format(0);

    try
    {
      return scaleParts(integer, fraction, scale, format);
    }
    catch (ParseException pe)
    {
      // Unparsable text gives the formatted scale alone: empty text with K yields "1,000" under
      // ',' grouping.
      return format.format(scale);
    }
  }

  private String scaleParts(String integerPart, String fractionPart, long scale, DecimalFormat format)
      throws ParseException
  {
    // cut the fraction part (separator included) to the allowed number of
    // fraction digits
    if (maximumFractionDigits != -1 && fractionPart.length() > (maximumFractionDigits + 1))
    {
      // with no fraction digits allowed the separator is dropped too
      int len = maximumFractionDigits + (maximumFractionDigits == 0 ? 0 : 1);
		  // With a limit of 2, ",567" becomes ",56"; with 0, ",5" becomes "".
		  fractionPart = fractionPart.substring(0, len);
    }

    // A value with a fraction is scaled as a whole; "1.5" with K gives "1,500".
    if (scale != 1 && fractionPart.length() > 1)
      return format.format(new BigDecimal(format.parse(integerPart + fractionPart).toString()).multiply(BigDecimal.valueOf(scale)));

    // Without a fraction only the integer part is scaled, as a long.
    long originalValue = format.parse(integerPart).longValue();
    // A fraction holding only the separator lands here: with ',' grouping, "12." and K give 12000,
    // shown as "12,000.".
    long value = originalValue * scale;
    String newValue = format.format(value);

    return newValue + fractionPart;
  }
}
