package com.evrovan.passportsdk;

/**
 * Which input RegistManager.formatCheck checks.
 */
public enum FormatCheckType {
    EMAIL, PHONE, VERIFYCODE, PASSWORD
}
