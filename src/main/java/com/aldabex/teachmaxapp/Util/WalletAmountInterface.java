package com.aldabex.teachmaxapp.Util;

/** Held as a field by DashboardFragment, which never sets or calls it. */
public interface WalletAmountInterface {
}
