package unnamed;

/**
 * The owner of an {@link IndexedNameComparator}, which orders names such as "name[2]" by name,
 * then by index.
 */
class IndexedNameOwner {
}
