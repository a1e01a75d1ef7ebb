package it.brilevik.trsp.server.market.servlet;

import java.util.logging.Level;

import unnamed.Log;

/**
 * Sends timed k-alive messages.
 *
 */
class KeepAliver extends Thread
{
    /**
     * Written by exit from another thread; volatile so the loop sees the change.
     */
    private volatile boolean running=true;
    private long interval;
    private Agent[] snapshot;
    final BrokerServlet servlet;

    public KeepAliver(BrokerServlet servlet, long interval)
    {
        super();
        this.servlet=servlet;
        this.interval=interval;
        this.setName("Trsp-Aliver-"+this.getName());
        this.setPriority(NORM_PRIORITY+3);
    }

    public void run()
    {
        try
        {
            // The sleep comes first, so the first keep-alive goes out one full interval after
            // start. An interrupt or any exception not raised by a single agent ends the thread silently.
            while(running)
            {
                Thread.sleep(interval);
                if (Log.isLoggable(Level.FINE))
                    Log.log(Level.FINE, "Sending k-alives...");

                this.sendKeepAlives();

                if (Log.isLoggable(Level.FINE))
                    Log.log(Level.FINE, "Sent k-alives");
            }
            if (Log.isLoggable(Level.FINE))
                Log.log(Level.FINE, "Aliver exiting...");
        }
        catch (Exception e){}
    }

    private void sendKeepAlives()
    {
        synchronized(BrokerServlet.lockAgents) // copy under the lock, send outside it
        {
             // The array is sized and filled inside one lock, so the registry cannot change
             // between size() and toArray().
             snapshot=new Agent[BrokerServlet.agents.size()];
             BrokerServlet.agents.values().toArray( snapshot );
        }
        // Sending outside the lock keeps a slow agent from blocking registration and removal of
        // other agents.
        for(int i=0;i<snapshot.length;++i)
        {
            try
            {
                snapshot[i].sendKeepAlive();
            }
            catch (RuntimeException e)
            {
                Log.log(Level.WARNING, "K-alive to agent failed: "+e);
            }
        }
        snapshot=null;
    }


    public void exit()
    {
        this.running=false;
    }

}
