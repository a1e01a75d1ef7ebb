package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.core.FrameWindowListener;

/**
 * Window listener that adds nothing beyond FrameWindowListener for this frame.
 */
class ToolFrameWindowAdapter extends FrameWindowListener
{
    final DictionaryToolFrame f;

    ToolFrameWindowAdapter(DictionaryToolFrame tf)
    {
        super(tf);
        f = tf;
    }
}
