package com.evrovan.passportsdk.network;

/**
 * Maps a registration action (numbered from 1) to the request branch that serves it.
 */
public final class RegistActionSwitchMap {

    public static final int[] actionTypes = {1};
}
