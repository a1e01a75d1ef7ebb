/*
 * A NumberCell of type UP, so getTrend reports the comparison instead of -2.
 */
package unnamed;

public class IncreaseNumberCell extends NumberCell {

   public IncreaseNumberCell(String value) {
      super(value, NumberCell.UP);
   }
}
