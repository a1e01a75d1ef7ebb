/*
 * Contract for producing a Boolean result for a node and a named function.
 */
package unnamed;

public interface BooleanEvaluator {

    Boolean TRUE_VALUE = Boolean.TRUE;
    Boolean FALSE_VALUE = Boolean.FALSE;
    
	
	/**
	 * Provides the desired value 
	 */
	public Boolean evaluate( Object node, String function );
}
