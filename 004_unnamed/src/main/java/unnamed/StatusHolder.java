/*
 * Wraps a single public int status field in an object.
 */
package unnamed;

class StatusHolder
{
	public int status;
}
