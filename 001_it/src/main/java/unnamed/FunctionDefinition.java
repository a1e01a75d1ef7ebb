package unnamed;

/**
 * A query function as a FunctionExpression shows it: its name, and how many arguments it takes
 * (a function that takes some shows an empty quoted argument when it is given none).
 */
public interface FunctionDefinition {
	String getName();

	int getArgumentCount();
}
