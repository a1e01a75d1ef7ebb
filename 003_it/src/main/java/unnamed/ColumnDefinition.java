/*
 * Pairs a filter class name with its argument array; clone makes a new array holding the same
 * element objects, so lists inside stay shared with the original.
 */
package unnamed;

class ColumnDefinition implements Cloneable {
	Object[] arguments;

	String className;

	ColumnDefinition(String className, Object... arguments) {
		this.className = className;
		this.arguments = arguments;
	}

	// copies the argument array so the registered definition stays untouched
	protected Object clone() throws CloneNotSupportedException {
		Object[] clonedArguments = new Object[arguments.length];
		if (arguments.length > 0) {

			System.arraycopy(arguments, 0, clonedArguments,
				0, arguments.length);
		}

		return new ColumnDefinition(className, clonedArguments);
	}
}
