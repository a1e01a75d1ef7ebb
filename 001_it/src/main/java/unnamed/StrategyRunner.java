package unnamed;

/**
 * Runs the strategy once, then always ends the job, whether or not it ran.
 */
class StrategyRunner implements Runnable
{
    final ClassEditorStarter this$0;
    
    StrategyRunner( ClassEditorStarter job1 )
    {
        this$0 = job1;
    }
    public void run()
    {   
        // Only execute while the strategy holds its own lock.
        if ( this$0.tool.getClassModel().setItemState( this$0.stgyClass.getName(), "Self Locked" ) == null )
        {   
            this$0.end();
        }
        else
        {
            this$0.tool.openClassEditorWithCl( this$0.stgyClass, 1, -1, -1, false, null, this$0.moni, this$0.callback );   
            this$0.end(); 
        }
    }    
}
