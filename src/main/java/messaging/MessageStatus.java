/*
 * The two outcomes a message response can report: sent or failed.
 */
package messaging;

public enum MessageStatus {
    SENT,
    FAILED
}
