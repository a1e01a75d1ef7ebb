package it.brilevik.gatemarket.util;

/**
 * The instrument groups of an underlying's derivatives; noValue stands for all of them.
 */
public enum EntryKey {
    noValue, futures, options, strategies
}
