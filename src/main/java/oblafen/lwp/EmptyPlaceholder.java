/*
 * Declares an empty package-private class with no members or behavior.
 */
package oblafen.lwp;

class EmptyPlaceholder {
}
