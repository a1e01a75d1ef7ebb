/*
 * Checked exception that declares no members, so it carries only what Exception itself provides.
 */
package unnamed;

public class ApiException extends Exception {} ;
