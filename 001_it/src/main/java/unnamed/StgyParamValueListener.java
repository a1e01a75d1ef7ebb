/*
 * Callback receiving a StgyParam together with its new value as a string.
 */
package unnamed;

public interface StgyParamValueListener
{
	public abstract void onValueChanged(StgyParam stgyParam, String newValue);
}
