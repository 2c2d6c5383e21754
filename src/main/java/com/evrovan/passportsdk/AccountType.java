package com.evrovan.passportsdk;

/**
 * What an account is registered with.
 */
public enum AccountType {
    PHONE, EMAIL
}
