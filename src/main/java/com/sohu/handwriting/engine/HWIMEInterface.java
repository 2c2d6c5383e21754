/*
 * Wraps one shared kpenchar handwriting engine behind a lazily created singleton. The constructor
 * builds a zero-terminated byte path, calls KPenInit, and keeps the result, a fixed range of 255
 * and a derived version number. recognize passes strokes to KPenRecognize only when that init
 * result was 0. release uninitializes the engine and clears the singleton, so the next
 * getInterface call builds and initializes a fresh engine.
 */
package com.sohu.handwriting.engine;

import android.util.Log;

import com.kpen.kpenchar;

public class HWIMEInterface {

	private static final String TAG = "HWIMEInterface";

	private static final boolean DEBUG = false;

	private static void LOGD(String content) {
		if (DEBUG) {
			Log.d(TAG, content);
		}
	}

	/**
	 * Simplified Single Char
	 */
	public final static int ALC_SC_COMMON = 0x0001;
	public final static int ALC_SC_RARE = 0x0002;
	public final static int ALC_SC_GBK34 = 0x0004;
	public final static int ALC_SC_GB18030EX = 0x0008;
	public final static int ALC_GBK = 0x0007;
	public final static int ALC_GB18030 = 0x000f;
	/**
	 * Traditional Single Char
	 */
	public final static int ALC_HONGKONG = 0x0010;
	public final static int ALC_TC_TO_SC = 0x0020;
	public final static int ALC_SC_RADICAL = 0x0080;
	public final static int ALC_NUMERIC = 0x0100;
	public final static int ALC_UCALPHA = 0x0200;
	public final static int ALC_LCALPHA = 0x0400;
	public final static int ALC_PUNC_COMMON = 0x0800;
	public final static int ALC_PUNC_RARE = 0x1000;
	public final static int ALC_SYM_COMMON = 0x2000;
	public final static int ALC_SYM_RARE = 0x4000;
	public final static int ALC_GESTURE = 0x8000;
	public static final int ALC_CS_CURSIVE = 0x00010000;

	/**
	 * The single shared instance: getInterface creates it on first use and release sets it back to
	 * null.
	 */
	private static HWIMEInterface sInterface;

	private kpenchar mKPenChar;
	private int hwVersion;
	/**
	 * Return value of KPenInit; recognize treats any nonzero value as a failed engine.
	 */
	private int res;
	private byte[] dbpath;
	private int range;
	private char[] psses;

	private HWIMEInterface() {
		mKPenChar = new kpenchar();
		dbpath = new byte[256];
		psses = new char[64];
		// Each char is narrowed to one byte, so only single-byte characters survive. The zero
		// written after the loop ends the path inside the 256-byte buffer.
		for (int i = 0; i < "/sdcard/kpentest/kpenirs.irs".length(); i++) {
			dbpath[i] = (byte) ("/sdcard/kpentest/kpenirs.irs".charAt(i));
		}
		dbpath["/sdcard/kpentest/kpenirs.irs".length()] = 0;
		res = mKPenChar.KPenInit(dbpath);
		range = 255;
		// The engine's reported version is offset by 1001, so version 3 yields 1004.
		hwVersion = kpenchar.getVersion().intValue() + 1001;
	}

	public static HWIMEInterface getInterface() {
		if (sInterface == null) {
			sInterface = new HWIMEInterface();
		}
		return sInterface;
	}

	public kpenchar getmHWInterface() {
		return mKPenChar;
	}

	public void release() {
		// Only the live singleton tears down the engine, so calling release on a stale instance
		// does not run KPenUnInit a second time.
		if (sInterface == this) {
			mKPenChar.KPenUnInit();
			sInterface = null;
		}
	}

	/**
	 * The whole array length is passed as the point count, and psses is reused by every call. An
	 * engine whose KPenInit failed recognizes nothing.
	 */
	public int recognize(short points[], char result[]) {
		if (res != 0) {
			return 0;
		}
		return mKPenChar.KPenRecognize(points, points.length, result, psses,
				16, range);
	}

	public int getRange() {
		return range;
	}

	public int getHwVersion() {
		return hwVersion;
	}

}
