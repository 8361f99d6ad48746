/*
 * Empty marker interface; FrequencyLimiter implements it but declares isThrottled itself.
 */
package d.d.v.invoke2;

public interface Throttle {
}
