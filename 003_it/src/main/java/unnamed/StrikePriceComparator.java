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
     * contrario, 0 in caso di stringhe con prezzi uguali oppure entrambe
     * non valide (NumberFormatException, che verrà loggata).
     * I valori non validi sono ordinati dopo tutti i valori validi
     * e saranno comunque loggati.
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

            // Unparsable values sort after all valid ones and are equal among themselves,
            // which keeps the ordering consistent.
            return Boolean.compare(!isNumero(strikePrice1), !isNumero(strikePrice2));
        }

    }//compare
 @Override
 public int compare(Object o1, Object o2){
            // Both objects must be Strings, or the cast throws ClassCastException.
            return compare((String) o1, (String) o2);
        }

    private static boolean isNumero(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
