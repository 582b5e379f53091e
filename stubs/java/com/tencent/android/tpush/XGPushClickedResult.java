// Stand-in for Tencent XG push (com.tencent.android.tpush): the result of a clicked notification (the app uses the type only).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
