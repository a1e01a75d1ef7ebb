package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Formatted numeric field that turns locale-formatted input into a plain BigDecimal string.
 */
class NumericTextField extends TPFormattedTextField {
    final TransactionReportPanel panel;
     public NumericTextField( TransactionReportPanel panel, DecimalNumberFormat df) {
         super(df);
         this.panel = panel;
     }

    @Override
    public void setMaxDigits(int n){
        MAX_DIGITS = n;
    }



    /**
     * Parsing uses the default locale, so "1.234,5" becomes "1234.5" in an Italian locale;
     * unparsable input is returned unchanged.
     */
    @Override
    protected String convertViewingToEng(String input) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        df.setParseBigDecimal(true);
        // Null or empty input passes through without parsing.
        if( input == null || input.isEmpty() ) return input;
        try {
            BigDecimal bd = (BigDecimal) df.parse(input);
            return bd.toString();
        } catch (ParseException e) {
            System.out.println("TransactionInputPanel: tpformattedtextfield unparsable number " + input);
            return input;
        }


    }

}
