package unnamed;

/**
 * Called when a strategy parameter takes a new string value.
 */
public interface ValueChangeListener
{
	public abstract void onValueChanged(StgyParam stgyparam, String newValue);
}
