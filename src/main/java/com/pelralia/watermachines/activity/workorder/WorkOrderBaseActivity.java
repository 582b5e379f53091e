/*
 * Base activity for the work-order screens. It keeps the application and a PreferenceStorage,
 * shows and hides a single spinner dialog, and refreshes the API token. onCreate calls the
 * overridable initPreferenceStorage(), so subclasses can run their own setup at that point.
 * checkPhonePermission() makes sure READ_PHONE_STATE is held before loadToken() reads the device
 * id and requests a token with the saved username and password. loadToken() then stores the result
 * in shared preferences for later requests.
 */
package com.pelralia.watermachines.activity.workorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.workorder.TokenBean;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;
import com.pelralia.watermachines.push.PreferenceStorage;
import com.pelralia.watermachines.utils.PermissionsUtils;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.T;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WorkOrderBaseActivity extends FragmentActivity {

  protected MyApplication application;
  protected PreferenceStorage preferenceStorage;
  /**
   * At most one spinner is tracked here; showProgress replaces it and onDestroy dismisses whatever
   * is still showing.
   */
  private KProgressHUD progressHud;
  private String deviceId;
  private RxPermissions rxPermissions;

  protected void initPreferenceStorage() {
    preferenceStorage = new PreferenceStorage(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    application = (MyApplication) getApplication();
    // Runs after super.onCreate, so overrides can use any views a subclass bound before calling
    // this method.
    initPreferenceStorage();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissed here directly because hideProgress does nothing once isFinishing() is true, which
    // holds while a finishing activity is destroyed; a dialog left up would outlive its window.
    if (progressHud != null && progressHud.isShowing()) {
      progressHud.dismiss();
    }
  }

  public void showProgress() {
    if (isActivityAlive()) {
      // Any spinner already showing is dismissed first, so repeated calls never stack two dialogs
      // and the field always refers to the visible one.
      hideProgress();
      // Being cancellable, the spinner can be closed with the back key without the caller's
      // hideProgress; a dim amount of 0.5 darkens the screen behind it by half.
      progressHud = KProgressHUD.create(this)
          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
          .setCancellable(true)
          .setAnimationSpeed(2)
          .setDimAmount(0.5f)
          .show();
    }
  }

  protected void hideProgress() {
    if (isActivityAlive() && progressHud != null && progressHud.isShowing()) {
      progressHud.dismiss();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * Takes a View so it can serve as a click handler; it just finishes the activity.
   */
  public void goBack(View view) {
    finish();
  }

  /**
   * True only while the activity is not finishing; the progress methods use it to avoid touching
   * dialogs of an activity on its way out.
   */
  protected boolean isActivityAlive() {
    if (this != null && !this.isFinishing()) {
      return true;
    } else {
      return false;
    }
  }

  protected void checkPhonePermission() {
    // A new RxPermissions bound to this activity is created on each call.
    rxPermissions = new RxPermissions(this);
    if (PermissionsUtils.isRuntimePermissionRequired()) {
      // Only a denied permission triggers a request. When it is already granted, or on platforms
      // without runtime permissions, the token is loaded right away.
      if (PermissionsUtils.checkPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
            .subscribe(new Consumer<Permission>() {
              @Override public void accept(Permission permission) {
                // A grant loads the token. A denial, whether or not a rationale should be shown,
                // only shows the same long toast and leaves the stored token unchanged.
                if (permission.granted) {
                  loadToken();
                } else if (permission.shouldShowRequestPermissionRationale) {
                  T.showLong(MyApplication.getInstance(),
                      MyApplication.getInstance().getResources().getString(R.string.allow_read_phone_state_permission));
                } else {
                  T.showLong(MyApplication.getInstance(),
                      MyApplication.getInstance().getResources().getString(R.string.allow_read_phone_state_permission));
                }
              }
            });
      } else {
        loadToken();
      }
    } else {
      loadToken();
    }
  }

  protected void loadToken() {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // getDeviceId needs READ_PHONE_STATE, which is why callers go through checkPhonePermission
    // first.
    deviceId = tm.getDeviceId();
    // Saved credentials fall back to empty strings. The request runs on the io scheduler and its
    // result is handled on the main thread.
    RetrofitApiSandbox.getApiService()
        .getToken(SPUtils.getString(this, "username", ""),
            SPUtils.getString(this, "password", ""), Config.TOKEN_APP_KEY, Config.TOKEN_CLIENT_TYPE,
            deviceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<TokenBean>() {
          @Override public void accept(TokenBean tokenBean) {
            // A reply with success false is ignored: neither preference changes and nothing is
            // shown.
            if (tokenBean.success) {
              String token = tokenBean.data.getToken();
              SharedPreUtils.putString(MyApplication.getInstance(), Config.KEY_TOKEN, token);
              // The token belongs to the userId sent above; the in-progress list sends it as engineerId.
              SharedPreUtils.putString(MyApplication.getInstance(), Config.USER_ID, SPUtils.getString(MyApplication.getInstance(), "username", ""));
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            // Network and parse failures go to the shared ExceptionHandler, and no token is
            // stored.
            ExceptionHandler.handleException(throwable);
          }
        });
  }
}
