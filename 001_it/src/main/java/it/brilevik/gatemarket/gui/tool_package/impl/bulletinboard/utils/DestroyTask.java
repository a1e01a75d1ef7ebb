/*
 * Calls destroy on the held ListenerAction when run, so teardown can be scheduled as a task
 * instead of done at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.util.ListenerAction;

final class DestroyTask implements Runnable {
    final ListenerAction resource;

    DestroyTask(ListenerAction resource) {
        this.resource = resource;
    }

    public void run() {
        resource.destroy();
    }
}
