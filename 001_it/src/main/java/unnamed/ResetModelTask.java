/*
 * Runnable that clears the panel's model and configMember references when run.
 */
package unnamed;

class ResetModelTask implements Runnable
{
	final ComponentFilterPanel panel;
	
	
	ResetModelTask( ComponentFilterPanel _t)
	{
		panel = _t;
	}
	
	public void run()
	{
		panel.model = null;
		
		panel.configMember = null;
	}
}
