package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Definition of object formatter from byte size
 *
 */
public class ByteSizeFormat extends Format {
    private int numOfDecimal;
    
    /**
     * Constructor
     * @param numOfDecimal int number of decimals
     */
    public ByteSizeFormat(int numOfDecimal) {
        this.numOfDecimal = numOfDecimal;
    }

    /**
     * Format the bytes size 
     * @param value object to format
     * @param toAppendTo StringBuffer to append to
     * @param fieldPosition FieldPosition
     * @return formatted string
     */
    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {
        // Only numeric strings are scaled. Any other value, or a string Long cannot parse, is
        // appended as is.
        if (value != null && value instanceof String){
            try {
                return toAppendTo.append(formatBytes(Long.parseLong((String) value),
                        this.numOfDecimal));
            } catch (NumberFormatException e) {
                // need to return the original value
            }
        } 

        //just ignore everything else
        String aStr = value == null ? "" : value.toString();
        return toAppendTo.append(aStr);

    }

    /**
     * @param text string to parse
     * @param pos ParsePosition
     */
    @Override
    public Object parseObject(String text, ParsePosition pos) {
        // Parsing is not supported and always throws.
        throw new RuntimeException("Not implemented.");
    }
    
    /**
     * Format the number of bytes
     * @param nBytes number of bytes
     * @param maxDecimalDigits the max number of decimals to show 
     *                         -1 means all decimals
     * @return String of formatted bytes
     */
    public static String formatBytes(long nBytes, int maxDecimalDigits){
        // The output uses the default locale's separators.
        NumberFormat nf = NumberFormat.getNumberInstance();
        if (maxDecimalDigits >= 0)
            nf.setMaximumFractionDigits(maxDecimalDigits);
        
        double nDoubleBytes = nBytes;
        double dSize = nDoubleBytes / (1024.0 * 1024);
        // A strict comparison means exactly 1048576 shows as "1,024 KB" and 1024 as "1,024 bytes".
        // 1536 gives "1.5 KB".
        if (dSize > 1) {
            return nf.format(dSize).concat(" MB");
        }

        dSize = nDoubleBytes / 1024.0;
        if (dSize > 1) {
            return nf.format(dSize).concat(" KB");
        }

        return nf.format(nDoubleBytes).concat(" bytes");
        
    }
}
