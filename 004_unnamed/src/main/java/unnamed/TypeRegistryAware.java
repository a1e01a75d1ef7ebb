package unnamed;

/**
 * Interface for components that want to use {@link TypeRegistry}.
 */
public interface TypeRegistryAware {
	
	/**
	 * Set type registry.
	 * @param typeRegistry
	 */
	public void attach(TypeRegistry typeRegistry);
	
	
	/**
	 * Get the type.
	 * @return The type definition.
	 */
	public TypeDefinition getTypeDefinition();
}
