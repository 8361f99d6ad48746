/*
 * Names the three kinds a state-machine transition can take.
 */
package com.tencent.belvelio.hsm;

public enum TransitionKind {
    External,
    Local,
    Internal;

    private TransitionKind() {
    }
}
