/*
 * One unit of work that returns a single result and may throw any Exception.
 */
package tasks;

public interface BackgroundTask {
    Object run() throws Exception;
}
