package unnamed;

/**
 * The owner of a {@link ModelEvent}: what created, updated or deleted the item.
 */
interface EventSource {
}
