/*
 * DateRangeMatcher built from container settings, with no behaviour of its own.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class SimpleFilterModel extends DateRangeMatcher {

  public SimpleFilterModel(ContainerSettings settings) {
    super(settings);
  }

}
