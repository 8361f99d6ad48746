/*
 * Stand-in for com.tencent.oskplayer.player.PlayerType (Tencent's oskplayer), which no registry
 * here serves: the kind of player a factory makes. The app asks only for SELF_DECODE.
 */
package com.tencent.oskplayer.player;

public enum PlayerType {
    SELF_DECODE
}
