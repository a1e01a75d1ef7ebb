package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Context Manager
 * 
 */
class GKI_ContextManager  	
{
/**
 * Null until a context is attached; traces then print -1.
 */
public GKI_Context context;
public boolean     busyRelease;
public long        contextUser;
public int         traceLevel;
public boolean     busy;
private boolean releaseTimeOut;

   // Costruttore
   public GKI_ContextManager()
   {
      context = null;
      busyRelease = false;
      releaseTimeOut = false;
      contextUser = 0;
      // Default trace level for this context is 3.
      traceLevel = 3;
      busy = false;
   }

    // Inizio Utilizzo del Contesto
    public synchronized void UseContextPrologue()
    throws GKI_BusyException
    {
        // While a release is under way the context may become null, so new users are refused.
        if (busyRelease == true)
			/* 
			   Se è in corso un rilascio del contesto , il puntatore al contesto 
			   non è usabile perche' potrebbe ritornare a nullo terminato il relase
			*/
        {
            throw new GKI_BusyException("Release Context on going");
        }
        else
        {
            contextUser++;
        }
    }

    // Fine Utilizzo del Contesto
    public synchronized void UseContextEpilogue()
    {
        // Guarded so an extra epilogue cannot push the count below zero.
        if( contextUser > 0)
        {
            contextUser--;
        }
        
		// The last user leaving during a release wakes the waiting releaser.
		if( contextUser == 0 && busyRelease == true)
		/* 
         Se è in corso un rilascio del contesto e non ho  
		 elelaborazioni in corso su di esso rilascio il relase del contesto
		*/
        {
			// Clearing the flag tells the releaser the wait ended by notify, not by timeout.
			releaseTimeOut = false; // Informo che il TimeOut è stato terminato Ok non e' da settare a 0 il puntatore della struttura dati
			notifyAll();            // nell'altro thread ho la memoria relativa all'immagine della struttura dati che deve essere dismessa.
        }
    }

    // Inizio Rilascio del Contesto
    public synchronized void ReleaseContextPrologue()
    throws GKI_BusyException, GKI_WaitInterruptedException
    {
        // Only one release may run at a time.
        if (busyRelease == true)
        {
            throw new GKI_BusyException("Release Context on going");
        }
        
        // With active users, waits up to 5 seconds for them to finish.
        if( contextUser > 0)
        {
            busyRelease = true;
            
            try
            {
                releaseTimeOut = true;
            	// wait releases the monitor so user epilogues can enter and notify.
            	wait(5000); 
	            // Still true means no notify came within the 5 seconds; users are then dropped and
	            // the release goes ahead.
	            if (releaseTimeOut == true)
	            {
	            	contextUser = 0; // Il TimeOut è scaduto forzo a 0 l'utilizzo della struttura
	                                    // Comporta che ora un altro thread libera la memoria occorre mettere
	                                    // un riferimento al garbage collector su quella parte della memoria .
					
	            }
            }
            catch(InterruptedException e)
            {
                throw new GKI_WaitInterruptedException("Release Context prologue interrupeted");
            }
        }
        // Set in every path so new users stay blocked until the epilogue clears it.
        busyRelease = true;
    }
    
    // Fine Rilascio del Contesto
    public synchronized void ReleaseContextEpilogue()
    {
        // Lets users in again.
        busyRelease = false;
    }
    
    // Context Trace 
    void ContextTrace(Tracer GtiTracer, String InventedMethod, String InventedClass, int TraceType, String message)
    {
        // -1 marks a manager with no context attached.
        long pos = -1;
        if (context != null)
        {
            pos = context.context;
        }
        
        GtiTracer.appendLog(this.traceLevel, InventedMethod, InventedClass, TraceType, "Context["+pos+"] "+message);
    }
    
    // Context Trace
	void ContextTrace( Tracer GtiTracer, String InventedMethod, int TraceType, String message)
	{
		long pos = -1;
		if (context != null)
		{
			pos = context.context;
		}
		GtiTracer.appendLog(this.traceLevel, InventedMethod, TraceType, "Context["+pos+"] "+message);
	}
	

    // Check Context Trace 
    boolean checkContextTrace (Tracer GtiTracer, int TraceType)
    {
        return GtiTracer.checkAppendLog(this.traceLevel, TraceType);
    }

}
