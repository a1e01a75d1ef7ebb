/*
 * Order state string type whose comparator is built from a fixed list of state names, and which
 * uses the inherited alternate alignment.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.ArrayOrderComparator;

import java.util.Comparator;

/**
 * The values array pairs each state name with its short code, for example "Active" with "A".
 */
public class SubStringState extends TypeString {

  /**
   * Order state values for sorting.
   */
  protected static String[] values = {
    "PendingCreation", "P", "Active", "A", "Inactive", "I",
    "NotTriggered", "NT", "DoneForDay", "DD", "Closed", "CL",
    "Cancelled", "CA", "Expired", "EX", "Rejected", "RJ",
    "NotFilled", "NF", "PartiallyFilled", "PF", "TotallyFilled", "TF",
    "HandedOver", "HO", "Released", "RL", "Destroyed", "DS" };

  public SubStringState() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringState(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // Assigns the inherited comparator field from the values array, so this list decides how
    // states sort.
    comparator = new ArrayOrderComparator(values);
  }

  @Override
  public Comparator getComparator() {
    // Behaves exactly like the inherited method.
    return super.getComparator();
  }

  @Override
  public Integer getAlignment() {
    // The alternateAlignment value is inherited from the parent type.
    return alternateAlignment;
  }

}
