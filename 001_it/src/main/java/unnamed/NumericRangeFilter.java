/*
 * Row filter that passes a row when the value in one column, parsed as a double, lies within
 * optional inclusive upper and lower bounds. setValues takes upper bound, lower bound and column
 * key, in that order.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class NumericRangeFilter extends AbstractNamedTableValue {
   private Double upperBound;
   private Double lowerBound;
   private String columnKey;
   private static HashMap identityMap = new HashMap();
   static {
      identityMap.put(new Integer(0),new Integer(0));
      identityMap.put(new Integer(1),new Integer(1));
   }
   public void setBounds(Double upper, Double lower){
      upperBound = upper;
      lowerBound = lower;
   }

   public void setColumnKey(String s){
      columnKey = s;
   }
   @Override
   public boolean accept(Map row, Object itemId, GTable table){

      // With neither bound set, every row passes, even one that lacks the column.
      if((upperBound==null)&&(lowerBound==null))
         return true;
      Object val = row.get(columnKey);
      // Once a bound is set, a missing or non-numeric value rejects the row. With lower bound 5,
      // the values null and abc fail, while 5 passes because the bounds are inclusive.
      if (val == null)
         return false;
      double i =0;
      try{
         i= Double.parseDouble(val.toString());
      }catch(NumberFormatException ex){
         return false;
      }
      // The comparisons are negated, so a NaN value fails whichever bound is set.
      if(upperBound!=null)
         if(!(i<=upperBound.doubleValue()))
            return false;
      if(lowerBound!=null)
         if(!(i>=lowerBound.doubleValue()))
            return false;
      return true;
   }

   @Override
   public void setValues(Object[] objects) {
      Double upper = (Double)objects[0];
      Double lower = (Double)objects[1];
      setColumnKey((String)objects[2]);
      setBounds(upper,lower);
   }

   @Override
   public void setValue(Object stateFilter) {
      // Restores only the bounds; the column key set by setValues is kept.
      Object[] bounds = (Object[])stateFilter;
      setBounds((Double)bounds[0], (Double)bounds[1]);
   }

   @Override
   public Map getProperties() {
      // Every instance returns the same static map, which maps 0 to 0 and 1 to 1.
      return identityMap;
   }
}
