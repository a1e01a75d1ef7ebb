/*
 * FormatFactory calls register on each such type after loading its definitions.
 */
package unnamed;

public interface TypeRegistrar {

    public IdentifiedValue getDefinition();
    public void register(FormatFactory factory);

}
