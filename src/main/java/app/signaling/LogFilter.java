/*
 * A one-method contract that judges a log level and message and returns a boolean.
 */
package app.signaling;

public interface LogFilter {

    boolean shouldAbortnLog(String level, String message) ;

}
