/*
 * Declares an empty package-private class with no members or behaviour.
 */
package it.brilevik.gatemarket.gui.dictionary;

class EmptyPlaceholder {}
