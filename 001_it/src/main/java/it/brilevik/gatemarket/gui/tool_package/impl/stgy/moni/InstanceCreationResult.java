package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/** An instance a monitor asked the strategy server to make. */
class InstanceCreationResult {
    private final Instance instance;

    InstanceCreationResult(Instance instance) {
        this.instance = instance;
    }

    Instance getInstance() {
        return instance;
    }

    boolean isCreated() {
        return instance != null;
    }
}
