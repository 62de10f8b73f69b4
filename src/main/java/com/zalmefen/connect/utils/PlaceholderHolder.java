/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalmefen.connect.utils;

class PlaceholderHolder {
}
