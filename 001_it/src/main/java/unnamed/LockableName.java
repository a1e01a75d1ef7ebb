package unnamed;

/**
 * Holds a name with locked, system and visible flags; only locked and the name can change after
 * construction.
 */
public class LockableName {
  private String internalName;
  private boolean locked = false;
  private boolean system = false;
  private boolean visible;

  public LockableName(String s, boolean locked, boolean system, boolean visible) {
    this.locked = locked;
    this.internalName = s;
    this.system = system;
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public String toString() {
    return getInternalName();
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isSystem() {
    return system;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public String getInternalName() {
    return internalName;
  }

  public void setInternalName(String internalName) {
    this.internalName = internalName;
  }

  // two names are equal when their internal names match
  public boolean equals(Object arg0) {
    boolean b = false;
    if (! (arg0 instanceof LockableName))
      return false;
    LockableName ln =(LockableName)arg0;
    // Only the name counts, so the flags are ignored; hashCode is based on the name as well, which
    // hash-based collections rely on.
    b = this.internalName.equals(ln.internalName);

    return b;
  }

  public int hashCode() {
    return internalName == null ? 0 : internalName.hashCode();
  }


}
