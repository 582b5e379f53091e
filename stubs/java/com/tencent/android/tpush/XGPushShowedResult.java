// Stand-in for Tencent XG push (com.tencent.android.tpush): the result of a shown notification (the app uses the type only).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
