package unnamed;

/**
 * The order a session listener reports for.
 */
interface OrderRef {
}
