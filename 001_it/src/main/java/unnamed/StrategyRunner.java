/*
 * Runnable that asks the class model to set the strategy class's item state to "Self Locked". A
 * null result just ends the starter; otherwise it opens the class editor first.
 */
package unnamed;

class StrategyRunner implements Runnable
{
    final ClassEditorStarter classEditorStarter;
    
    StrategyRunner( ClassEditorStarter classEditorStarter )
    {
        this.classEditorStarter = classEditorStarter;
    }
    public void run()
    {   
        // Only execute while the strategy holds its own lock.
        if ( classEditorStarter.tool.getClassModel().setItemState( classEditorStarter.stgyClass.getName(), "Self Locked" ) == null )
        {   
            classEditorStarter.end();
        }
        else
        {
            classEditorStarter.tool.openClassEditorWithCl( classEditorStarter.stgyClass, 1, -1, -1, false, null, classEditorStarter.moni, classEditorStarter.callback );   
            // end() runs on both branches, after the editor call when one is made.
            classEditorStarter.end(); 
        }
    }    
}
