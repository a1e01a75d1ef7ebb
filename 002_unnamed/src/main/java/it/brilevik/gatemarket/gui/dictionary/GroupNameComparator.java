/*
 * Orders GroupNode objects by group name alone, using String's natural ordering.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Comparator;

class GroupNameComparator implements Comparator {
  public int compareGroupNames(GroupNode group1, GroupNode group2) {
    return group1.getGroupName().compareTo(group2.getGroupName());
  }

  /**
   * Casts both arguments, so any non-GroupNode input throws ClassCastException.
   */
  public int compare(Object o1, Object o2) {
    return compareGroupNames( (GroupNode) o1, (GroupNode) o2);
  }
}
