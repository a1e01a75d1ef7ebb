/*
 * Declares one accessor through which an implementer hands out its ApiFunctions.
 */
package unnamed;

public interface ApiFunctionsSupplier
{
    public ApiFunctions getApiFunctions();
}
