package com.pelralia.watermachines.fragmentFactory;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.NetworkUtil;

/**
 * Base of the work-order and history fragments: the search hooks the host activities call, one
 * loading indicator (showLoading, showProgress and showDialog are the same) and the checks made
 * before a request.
 */
public class BaseFragment extends Fragment {

    private KProgressHUD loadingHud;

    /** Gives the fragment the host's search field. */
    public void bindInput(EditText input) {
    }

    /** Clears the host's search field and hides its "nothing found" text. */
    public void clearInput(EditText input, TextView noDataView) {
        input.setText("");
        noDataView.setVisibility(View.GONE);
    }

    /** Shows only the items that match the keyword. */
    public void filterList(String keyword) {
    }

    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    protected void showLoading() {
        hideLoading();
        if (isActivityAlive()) {
            loadingHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getResources().getString(R.string.loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    protected void hideLoading() {
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
    }

    protected void showProgress() {
        showLoading();
    }

    protected void hideProgress() {
        hideLoading();
    }

    protected void showDialog() {
        showLoading();
    }

    protected void dismissDialog() {
        hideLoading();
    }

    /** The fragment is attached to a live activity, so a request can be made. */
    protected boolean canRequest() {
        return isActivityAlive();
    }

    protected boolean showProgressCheck() {
        return canRequest();
    }

    /** The fragment's views exist (onCreateView has returned). */
    protected boolean isViewPrepared() {
        return getView() != null;
    }

    protected boolean isReady() {
        return isViewPrepared();
    }

    protected boolean checkNetwork() {
        return getActivity() != null && NetworkUtil.isNetworkAvailable(getActivity());
    }

    /** Called before a new request; the base has nothing pending. */
    protected void prepareRequest() {
    }

    protected void cancelPendingRequests() {
    }
}
