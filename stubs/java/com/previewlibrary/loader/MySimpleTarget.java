/*
 * Stand-in for previewlibrary (not served in the form the code calls): the callback a media loader
 * reports a loaded image to; the app only passes it through.
 */
package com.previewlibrary.loader;

public interface MySimpleTarget {
}
