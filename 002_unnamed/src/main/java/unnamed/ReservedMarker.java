package unnamed;

/**
 * Has no members and holds no state.
 */
class ReservedMarker
{
}
