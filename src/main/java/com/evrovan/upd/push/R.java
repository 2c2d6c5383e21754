package com.evrovan.upd.push;

public final class R {
}
