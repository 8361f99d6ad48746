/*
 * Lets SynTask queue a SYN through whatever sender registered with it.
 */
package net.solvonix.syn;

public interface SynSender {
	/**
	 * 发送SYN包
	 */
	boolean sendSyn();
}
