package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

interface LevelSetter {

    /**
     * Target that DelayedCallback passes on to DictionaryDataComponent.animate.
     */
    public void setLevel ( double level, boolean save );

}
