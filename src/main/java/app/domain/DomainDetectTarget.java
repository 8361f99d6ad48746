/*
 * Contract a detector implements: run a check, switch it on or off, and set its check interval.
 */
package app.domain;

public interface DomainDetectTarget {
    void detect();

    void setEnabled(boolean enable);

    void setIntervalMillis(long interval);
}
