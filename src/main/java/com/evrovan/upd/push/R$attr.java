/*
 * Empty holder class that defines no attribute resource ids.
 */
package com.evrovan.upd.push;

public final class R$attr {
}
