/*
 * Empty public class; it declares no members of any kind.
 */
package unnamed;

public class PlaceholderFour
{
}
