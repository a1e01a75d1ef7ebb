package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

interface LevelSetter {

    /**
     * Target that DelayedCallback passes on to DictionaryPanel.applyLevel.
     */
    public void setLevel ( double level, boolean save );

}
