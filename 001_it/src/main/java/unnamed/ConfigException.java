/*
 * A checked exception that carries only a message string, which it passes on to Exception.
 */
package unnamed;

public class ConfigException extends Exception {

  public ConfigException(String details) {
    super(details);
  }

}
