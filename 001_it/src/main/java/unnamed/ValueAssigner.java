/*
 * Declares populate, extract and populateArray, each pairing target objects with a Map.
 */
package unnamed;

import java.util.Map;

public interface ValueAssigner
{
  void populate(final Object vTarget, final Map vData);

  void extract(final Object vTarget, final Map vData);

  void populateArray(final Object[] vTargets, final Map vData);
}
