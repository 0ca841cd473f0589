// Stand-in for the one member of the Tencent MTA statistics SDK (com.tencent.wxop.stat.common.f) that
// this project calls, written for this project: no registry serves that SDK. The app calls b(byte[])
// only to decode hidden strings (CommonUtilsKt.decodeText), and no such decoder is written here: the
// stand-in refuses and decodes nothing.
package com.tencent.wxop.stat.common;

public final class f {

    private f() {
    }

    /** Refuses: throws and returns nothing (no hidden string is decoded by this project). */
    public static byte[] b(byte[] data) {
        throw new UnsupportedOperationException("com.tencent.wxop.stat.common.f.b: decoding is not available in this build");
    }
}
