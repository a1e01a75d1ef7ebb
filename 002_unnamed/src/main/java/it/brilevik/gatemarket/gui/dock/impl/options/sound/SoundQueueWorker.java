/*
 * Runs on the thread started by AlertsManager.startSoundQueue, taking file names from soundQueue
 * one at a time and playing each through AlertsManager.playFile, so code that raises alerts never
 * plays sound itself.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

final class SoundQueueWorker implements Runnable
{
    private boolean stopped = false;

    @Override
    public void run()
    {
        while(!stopped)
        {
            SoundQueueWorker.this.processNext();
        }
    }

    /**
     * Takes the next file name from the queue and plays it; stops when the queue yields nothing.
     */
    private void processNext()
    {
        Object guard = null;

        try
        {
            // A missing queue or a null from getObject sets stopped and ends run, and with it the
            // thread; an exception while playing is printed and the loop goes on.
            if (AlertsManager.soundQueue == null)
            {
                stopped = true;
            }
            else
            {
                String value = (String)AlertsManager.soundQueue.getObject();

                if (value == null)
                {
                    stopped = true;
                }
                else AlertsManager.playFile(value);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            guard = null;
        }
    }
}
