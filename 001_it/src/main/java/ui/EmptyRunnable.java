/*
 * Keeps a ThreadedActionListener reference; running it does nothing.
 */
package ui;

class EmptyRunnable implements Runnable {
    final ThreadedActionListener task;
    EmptyRunnable(final ThreadedActionListener newTask){ super(); task=newTask; }
    public void run(){}
}
