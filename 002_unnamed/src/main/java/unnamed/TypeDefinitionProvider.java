/*
 * Lets a type definition receive the TypeRegistry once all configured types are loaded.
 */
package unnamed;

public interface TypeDefinitionProvider {

	public void register(TypeRegistry registry);

	TypeDefinition getType();
}
