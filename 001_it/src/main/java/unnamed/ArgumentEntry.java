package unnamed;

/**
 * One setting of a chart indicator, as its settings list hands it to the indicator's calculator.
 */
public class ArgumentEntry {

	/** the setting's value */
	public Object value;
}
