/*
 * Applet entry point that repeats the key loading and start-class creation of Main.launch, reading
 * the keys from applet parameters instead. It acts as its own exit listener, so shutdown only
 * prints a message, and it sends the browser's stop to onStop.
 */
package it.brilevik.gatemarket.main;

import javax.swing.JApplet;

public class MainApplet extends JApplet implements ExitListener
{
    Main startImpl;
    
    @Override
    public void start()
    {
		StartProperties.loadFromApplet(Main.requiredPropertyKeys, this);

		String startClassName = StartProperties.get(Main.startClassKey);
		if (startClassName == null) throw new RuntimeException("Missing property: '"+Main.startClassKey+"'");
		
		try{ startImpl = (Main)Class.forName(startClassName).newInstance(); }
		catch(Exception e) { throw new RuntimeException("Unable to instantiate start class; reason="+e.getLocalizedMessage()); }
		
		StartProperties.loadFromApplet(startImpl.getRequiredPropertyKeys(), this);

		startImpl.start(this);
    }
    
	//---- ExitListener interface
	
	@Override
	public void exit()
	{
		System.out.println("exiting applet");
	}	
	
	//---- Applet interface
	
    @Override
    public void stop()
    {
    	// startImpl is null when instantiation failed in start, and in that case only the
    	// superclass stop runs.
    	if (startImpl != null) startImpl.onStop(true, false);
        super.stop();
    }
}
