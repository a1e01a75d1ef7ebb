/*
 * Uses the generic data component behaviour unchanged. It only forwards the six factory
 * constructor arguments to the parent and supplies an empty property validation, so records are
 * neither checked nor altered here. This gives the configuration a concrete class to name in its
 * java attribute.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Map;

import unnamed.ComponentListener2;

/**
 * <p>
 * Description: SubscriberAdapterDataComponent class
 * </p>
 */

public class SubscriberAdapterDataComponent extends DataComponent {

    public SubscriberAdapterDataComponent(String name,
                                          ComponentListener2 listener,
                                          ToolIdentifier unit,
                                          String subscribeName,
                                          String notifyName,
                                          List fieldDefinitions) {
        super(name,
              listener,
              unit,
              subscribeName,
              notifyName,
              fieldDefinitions);
    }

    @Override
    protected void validateProperties(Map properties) {

        // void
    }

}
