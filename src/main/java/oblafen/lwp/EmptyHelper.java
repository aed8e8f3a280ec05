/*
 * Declares an empty final class with no members or behavior.
 */
package oblafen.lwp;

public final class EmptyHelper {}
