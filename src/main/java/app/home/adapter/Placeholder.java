/*
 * Declares an empty package-private class with no members.
 */
package app.home.adapter;

class Placeholder {}
