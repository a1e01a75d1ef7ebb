/*
 * Callbacks for a leg's order being updated, cancelled or filled at a table row.
 */
package unnamed;

public interface OrderEventListener2 {

  int STATE_THREE = 3;
  int STATE_TWO = 2;
  int STATE_ONE = 1;

  public void onOrderUpdated(Leg leg, int row);
  public void onOrderCancelled(Leg leg, int row);
  public void onOrderFilled(Leg leg, int row);
}
