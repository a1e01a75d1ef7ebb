/*
 * A NumberCell of type DOWN, so getTrend reports the comparison instead of -2.
 */
package unnamed;

public class DecreaseNumberCell extends NumberCell {

   public DecreaseNumberCell(String value) {
      super(value, NumberCell.DOWN);
   }
}
