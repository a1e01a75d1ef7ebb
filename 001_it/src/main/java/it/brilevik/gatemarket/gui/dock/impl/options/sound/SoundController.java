package it.brilevik.gatemarket.gui.dock.impl.options.sound;

/**
 * The owner of the sound test loop ({@link SoundPlayLoop}).
 */
interface SoundController {
}
