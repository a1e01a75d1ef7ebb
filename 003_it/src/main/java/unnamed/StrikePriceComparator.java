package unnamed;

import java.util.Comparator;

/**
 * StrikePriceComparator
 * Confronta due stringhe rappresentanti due prezzi e controlla quale e' maggiore
 */
public class StrikePriceComparator implements Comparator {

    /**
     * Confronta le due stringhe contenenti due prezzi
     * @param strikePrice1 String
     * @param strikePrice2 String
     * @return int 1 per valorePrezzo1 maggiore di valorePrezzo2, -1 peril
     * contrario, 0 in caso di stringhe con prezzi uguali oppure in caso
     * di NumberFormatException (che verrà loggata).
     * Ritorna zero anche in caso di valori non validi (NumberFormatException)
     * che saranno comunque loggati.
     */
    public int compare(String strikePrice1,String strikePrice2) {
        try {
            double valorePrezzo1 = (Double.parseDouble(strikePrice1));
            double valorePrezzo2 = (Double.parseDouble(strikePrice2));

            // The strings are compared numerically, so "9.5" sorts before "10".
            if (valorePrezzo1 > valorePrezzo2){
                return 1;
            } else if (valorePrezzo1 < valorePrezzo2) {
                return -1;
            }
            return 0;
        } catch (NumberFormatException nfe){
            String errMsg = String.format("StrikePriceComparator: Error parsing doubles on values %s and %s",strikePrice1,strikePrice2);
            System.err.println(errMsg);

            // Returning 0 for an unparsable value can break transitivity, so a sort that includes
            // such values may come out inconsistent.
            return 0; // problemi di formato, non cambiano per nulla l'ordine
        }

    }//compare
 @Override
 public int compare(Object o1, Object o2){
            // Both objects must be Strings, or the cast throws ClassCastException.
            return compare((String) o1, (String) o2);
        }
}
