/*
 * Single-method contract for publishing a message together with its generator name and header
 * texts.
 */
package unnamed;

public interface MessagePublisher 
{ 
	public void publish (
			String generatorName, 
			String heading,
			String subHeading,
			String topSide,
			String msg);
}
