/*
 * Does nothing: the constructor ignores its Context, and run returns at once.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;

public class SynchUpLoginStateTask extends AbstractHttpTask{

    public SynchUpLoginStateTask(Context context){
    }

    @Override
    public void run() {
    }
}
