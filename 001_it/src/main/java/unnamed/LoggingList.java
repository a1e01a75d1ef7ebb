/*
 * ArrayList that logs add, remove(Object) and clear at FINE through its Logger2 owner before
 * making the change. Other mutators such as addAll are not logged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class LoggingList extends ArrayList {
  LoggingList(Logger2 owner) {
    super();
    this.owner = owner;
  }

  final Logger2 owner;

  public boolean remove(Object obj) {
    // Checking the level first avoids building the message string when FINE is off.
    if (owner.isLoggable(Level.FINE))
      owner.log(Level.FINE,
          "list of unit <remove> <" + obj
              + ">");
    return super.remove(obj);
  }

  public void clear() {
    if (owner.isLoggable(Level.FINE))
      owner.log(Level.FINE,
          "list of unit <clear>");
    super.clear();
  }

  public boolean add(Object obj) {
    if (owner.isLoggable(Level.FINE))
      owner.log(Level.FINE,
          "list of unit <add> <" + obj
              + ">");
    return super.add(obj);
  }
}
