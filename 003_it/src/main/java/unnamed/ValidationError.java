/*
 * Plain record of one failed check, with its row index, field name and message, and a readable
 * toString.
 */
package unnamed;

public class ValidationError
{
	public String msg;
	public int row;
	public String fieldName;

	@Override
	public String toString()
	{
		return "Error{" + "msg='" + msg + '\'' + ", row=" + row + ", field='" + fieldName + '\'' + '}';
	}
}
