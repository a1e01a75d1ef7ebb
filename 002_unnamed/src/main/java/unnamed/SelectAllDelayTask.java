package unnamed;

import javax.swing.SwingUtilities;

class SelectAllDelayTask implements Runnable {


    final SelectAllTextField target;

    SelectAllDelayTask(SelectAllTextField target) {
        super();
        this.target = target;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used to create a thread, starting the thread causes
     * the object's <code>run</code> method to be called in that separately executing thread.
     * <p/>
     * The general contract of the method <code>run</code> is that it may take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {

        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
        }
        // The write is posted to the event thread, where focusGain is read.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                target.focusGain = false;
            }
        });
    }
}
