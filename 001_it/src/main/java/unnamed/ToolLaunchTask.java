/*
 * Launches the owner's class through its tool's launcher, then ends the owner session.
 */
package unnamed;

class ToolLaunchTask implements Runnable{
    final ToolSession owner;

    ToolLaunchTask(ToolSession owner){
        this.owner=owner;
    }

    public void run() {
        owner.tool.getLauncher().launch(owner.className);
        owner.end();
    }
}
