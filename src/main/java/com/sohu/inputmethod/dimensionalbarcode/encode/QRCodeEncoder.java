package com.sohu.inputmethod.dimensionalbarcode.encode;

import unnamed.QrCodeEncoder;

/**
 * The QR encoder under the class name the theme manager tab loads it by (ThemeManagerTab.initQrEncoder).
 */
public class QRCodeEncoder extends QrCodeEncoder {
}
