/*
 * Calls registerXgPush on the login activity held by a login callback; LoginRequestCallback starts
 * it on a new thread.
 */
package com.pelralia.watermachines.activity;

class PostLoginRunnable implements Runnable {
    final LoginRequestCallback request;
    
    PostLoginRunnable(LoginRequestCallback request){
        this.request = request;
    }

    @Override
    public void run() {
        request.activity.registerXgPush();
    }
}
