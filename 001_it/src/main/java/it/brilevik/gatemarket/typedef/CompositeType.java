package it.brilevik.gatemarket.typedef;

/**
 * Interface for types made of other types (lists, maps), which resolve their inner types through
 * the {@link TypeRegistry} once every type is loaded.
 */
public interface CompositeType {
	
	/**
	 * Set type registry.
	 * @param typeRegistry
	 */
	public void initialize(TypeRegistry typeRegistry);
	
	
	/**
	 * Get the type.
	 * @return The type definition.
	 */
	public TypeDefinition getInnerType();
}
