/*
 * Formatted numeric text field tied to a report panel. It converts text typed in the default
 * locale's number format into plain BigDecimal notation and lets callers set its maximum digit
 * count.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

class NumericTextField extends TPFormattedTextField {
    final TransactionReportPanel panel;
     public NumericTextField( TransactionReportPanel panel, NumberFormatter2 df) {
         super(df);
         this.panel = panel;
     }

    @Override
    public void setMaxDigits(int n){
        MAX_DIGITS = n;
    }



    @Override
    protected String convertViewingToEng(String input) {
        // Grouping and decimal signs follow the JVM default locale, so with comma grouping and dot
        // decimals "1,234.50" becomes "1234.50".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        // Parsing to BigDecimal avoids double rounding, and the input's scale is kept in the
        // result.
        df.setParseBigDecimal(true);
        if( input == null || input.isEmpty() ) return input;
        try {
            // DecimalFormat parses a leading number and ignores what follows, so "12abc" yields
            // "12"; it throws only when no leading number is found.
            BigDecimal bd = (BigDecimal) df.parse(input);
            return bd.toString();
        } catch (ParseException e) {
            System.out.println("TransactionInputPanel: tpformattedtextfield unparsable number " + input);
            // On failure the raw input is returned unchanged after a console message, so the
            // caller still receives a value.
            return input;
        }


    }

    /* Costanti di codice. */
    public static final byte CODE_e = 33;
  public static final byte CODE_f = 34;
  public static final byte CODE_g = 6;
  public static final byte CODE_h = 21;
  public static final byte CODE_i = 35;
  public static final byte CODE_j = 36;
  public static final byte CODE_k = 37;
  public static final byte CODE_l = 38;
  public static final byte CODE_m = 39;
  public static final byte CODE_n = 40;
  public static final byte CODE_o = 41;
  public static final byte CODE_p = 48;
  public static final byte CODE_q = 49;
  public static final byte CODE_r = 50;
  public static final byte CODE_s = 51;
  public static final byte CODE_t = 52;
  public static final byte CODE_u = 53;
  public static final byte CODE_v = 54;
  public static final byte CODE_w = 55;
  public static final byte CODE_x = 56;
  public static final byte CODE_y = 57;
  public static final byte CODE_z = 64;
  public static final byte CODE_A = 65;
  public static final byte CODE_B = 66;
  public static final byte CODE_C = 67;
  public static final byte CODE_D = 68;
  public static final byte CODE_E = 69;
  public static final byte CODE_F = 70;
  public static final byte CODE_G = 71;
  public static final byte CODE_H = 127;
  public static final byte CODE_I = 126;
  public static final byte CODE_J = 72;
  public static final byte CODE_K = 73;
  public static final byte CODE_L = 80;
  public static final byte CODE_M = 81;
  public static final byte CODE_N = 82;
  public static final byte CODE_O = 83;
  public static final byte CODE_P = 85;
  public static final byte CODE_Q = 86;
  public static final byte CODE_R = 84;
  public static final byte CODE_S = 87;
  public static final byte CODE_T = 88;
  public static final byte CODE_U = 89;
  public static final byte CODE_V = 96;

}
