/*
 * Checked exception with nothing beyond what Exception itself provides.
 */
package unnamed;

public class EmptyFailure extends Exception
{
}
