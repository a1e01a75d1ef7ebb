/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

class UploadPlaceholder {
}
