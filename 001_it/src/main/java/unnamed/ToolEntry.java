/*
 * Holds a tool's name, type definition, enabled flag and tag array, all set once in the
 * constructor. toString prints the name, so lists of entries show their names. getTags hands back
 * the stored array itself.
 */
package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/**
 * Named tool description; equality uses only the name, and hashCode is overridden to match.
 */
public class ToolEntry{
  private String name;
  private TypeDefinition type;
  private boolean enabled;
  private String[] tags;

  public ToolEntry(String name, TypeDefinition type,boolean enabled,String[] tags){
    this.name = name;
    this.type = type;
    this.enabled = enabled;
    this.tags = tags;
  }

  public String getName(){
    return name;
  }

  public TypeDefinition getType(){
    return type;
  }

  public boolean isEnabled(){
    return enabled;
  }

  public String[] getTags ()
  {
    return tags;
  }
  
  /**
   * Linear search using equals. A null or empty tag array means no tags, so the result is false.
   */
  public boolean hasTag (String tag)
  {
    if (this.tags != null && this.tags.length != 0)
    {
      for (int i = 0 ; i < this.tags.length ; i++)
        if (tag.equals(this.tags[i]))
          return true;
    }
    
    return false;
  }
  
  @Override
  public String toString(){
    return this.name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) return false;
    if (this == o) return true;
    if (!(o instanceof ToolEntry)) return false;

    ToolEntry other = (ToolEntry) o;
    // Two entries with the same name are equal even when their type, flag or tags differ.
    return name.equals(other.getName());
  }

  @Override
  public int hashCode() {
    // Hashes the same name that equals compares, with 0 for a null name.
    return name == null ? 0 : name.hashCode();
  }
}
