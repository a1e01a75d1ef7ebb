/*
 * Checked exception that TableLayoutComponent throws for a malformed or unloaded layout key.
 */
package unnamed;

public class MissingTableException extends Exception {
}
