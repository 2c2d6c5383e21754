package com.evrovan.passportsdk.network;

/**
 * Which registration field RegistController.checkInput checks.
 */
public enum InputCheckType {
    ACCOUNT, PASSWORD, VERIFY_CODE
}
