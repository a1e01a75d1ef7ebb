package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.core.WindowListenerForwarder;

/**
 * Window listener that adds nothing beyond WindowListenerForwarder for this frame.
 */
class ToolFrameWindowAdapter extends WindowListenerForwarder
{
    final DictionaryToolFrame f;

    ToolFrameWindowAdapter(DictionaryToolFrame tf)
    {
        super(tf);
        f = tf;
    }
}
