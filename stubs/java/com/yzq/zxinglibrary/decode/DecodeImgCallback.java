// Stand-in for the yzq zxing library (com.yzq.zxinglibrary.decode): the result of decoding a picture.
package com.yzq.zxinglibrary.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {

    void onDecodeSucceeded(Result result);

    void onDecodeFailed();
}
