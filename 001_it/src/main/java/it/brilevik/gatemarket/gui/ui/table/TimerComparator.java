/*
 * Compares cells as integers. Strings are parsed with Integer.parseInt and Integer values are used
 * as they are. Anything else, including null or a string that fails to parse, counts as 0. The two
 * resulting ints decide the order, so numeric strings sort by value rather than as text.
 */
package it.brilevik.gatemarket.gui.ui.table;

/**
 * <p>Comparator to use to sort a tiemr columns, with interger value.</p>
 */
public class TimerComparator  extends ObjectComparator {

	public int compare(Object o1, Object o2){
        int i1=0, i2=0;

        try{
            // Stringhe o Integer che rappresentano valori interi
            boolean o1IsString = (o1 != null  && o1 instanceof String );
            boolean o2IsString= ( o2 != null  && o2 instanceof String );

            // CASO GENERALIZZATO 1: Stringhe che rappresentano interi...
            if( o1IsString && o2IsString ) {
                // A parse failure prints its stack trace and leaves the value at 0. Example: "abc"
                // against "3" compares 0 with 3 and returns -1.
                try { i1 = Integer.parseInt( (String)o1 ); } catch ( NumberFormatException nfe ){  nfe.printStackTrace(); }
                try { i2 = Integer.parseInt( (String)o2 ); } catch ( NumberFormatException nfe ){  nfe.printStackTrace(); }
            }
            else if( o1IsString == false && o2IsString ) {
                // CASO GENERALIZZATO 2: ... o Interi
                if( o1!=null  && o1 instanceof Integer ){
                    i1=((Integer)o1).intValue();
                }
                try { i2 = Integer.parseInt( (String)o2 ); } catch ( NumberFormatException nfe ){  nfe.printStackTrace(); }
            } else if( o1IsString && o2IsString == false ) {
                if( o2!=null  && o2 instanceof Integer ){
                    i2=((Integer)o2).intValue();
                }
                try { i1 = Integer.parseInt( (String)o1 ); } catch ( NumberFormatException nfe ){  nfe.printStackTrace(); }
            }
            else if( o1IsString == false && o2IsString == false ){
                if( o2!=null  && o2 instanceof Integer ){
                    i2=((Integer)o2).intValue();
                }
                if( o1!=null  && o1 instanceof Integer ){
                    i1=((Integer)o1).intValue();
                }
            }

            // Example: "5" against Integer 12 becomes 5 against 12 and returns -1; null against
            // null gives 0 against 0 and returns 0.
            return new Integer( i1 ).compareTo( new Integer( i2 ) );
        }catch(Exception e){
            System.out.println("---------------- O1 "+o1.getClass()+' '+o1+" o2 "+o2.getClass()+' '+o2 );
        }

        // Reached only when the block above throws.
        return -1;
    }

}
