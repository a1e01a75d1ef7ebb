/*
 * Orders objects by their toString text and puts nulls after all non-null values. Its name is its
 * class name.
 */
package unnamed;

public class ToStringComparator implements NamedComparator {
  @Override
  public String getName() {
    return getClass().getName();
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    if (o1 == null)
      if (o2 == null)
        return 0;
      else
        return 1;
    if (o2 == null)
      return -1;
    return o1.toString().compareTo(o2.toString());
  }
}
