/*
 * Contract for anything that reports a name as a string.
 */
package app.signaling;

public interface Named {
    String getName();
}
