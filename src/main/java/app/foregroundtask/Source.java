/*
 * An empty class with no fields or methods; its instances carry no state.
 */
package app.foregroundtask;

public final class Source {}
