/*
 * Holds a reference back to the NetFlowStats that created it, plus a Context, and has no behavior
 * of its own.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

public final class NetFlowStatsHolder {

    public final NetFlowStats owner;
    public Context context;

    public NetFlowStatsHolder(final NetFlowStats owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}
