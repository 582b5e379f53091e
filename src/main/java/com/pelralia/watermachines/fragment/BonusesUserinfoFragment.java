/*
 * Shows the signed-in user's name and bonus balance and opens the withdrawal and Alipay-binding
 * dialogs. onCreateView binds the views through ButterKnife, then starts two GET requests with
 * xUtils that send the stored token and user id with caching off, and parses the replies with
 * Gson. The account reply fills the name and balance text; the suggestion reply stores amounts for
 * the withdraw dialog. The withdraw dialog receives whatever balance and amounts have arrived by
 * the time it is clicked.
 */
package com.pelralia.watermachines.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.MyAccount;
import com.pelralia.watermachines.bean.MyAccountBean;
import com.pelralia.watermachines.bean.SuggestMoney;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.dialog.BindingAlipayDialog;
import com.pelralia.watermachines.dialog.BonusesWithdrawDialog;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.hdodenhof.circleimageview.CircleImageView;

public class BonusesUserinfoFragment extends BaseFragment {

	@BindView(R.id.dealer_detail_image)
	CircleImageView dealerDetailImage;
	@BindView(R.id.user_info_name)
	TextView userInfoName;
	@BindView(R.id.user_info_balance)
	TextView userInfoBalance;
	@BindView(R.id.user_info_lin)
	LinearLayout userInfoLin;
	@BindView(R.id.user_info_withdraw)
	TextView userInfoWithdraw;
	@BindView(R.id.user_info_zfb)
	TextView userInfoZfb;

	private Context context;

	/**
	 * currentMoney divided by 100, shown with two decimals; it stays 0 until the account request
	 * succeeds.
	 */
	private double balance;
	/**
	 * Stays null until the suggestion request succeeds, and is passed to the withdraw dialog as it
	 * is.
	 */
	private int[] suggestedAmounts;

	private BonusesWithdrawDialog withdrawDialog;
	private BindingAlipayDialog alipayDialog;

	Unbinder unbinder;

	/**
	 * 获取建议金额
	 */
	private void loadSuggestMoney() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(Config.TOKEN, SharedPreUtils.getString(getActivity(), Config.TOKEN));
		params.addQueryStringParameter(Config.USER_ID,
				SharedPreUtils.getString(getActivity(), Config.USER_ID));
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes every call go to the server.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, Config.SUGGEST_MONEY_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				SuggestMoney data = new Gson().fromJson(info.result, SuggestMoney.class);
				if (data != null && data.success) {
					suggestedAmounts = data.data;
				}
			}
		});
	}

	/**
	 * 获取user信息
	 */
	private void loadUserInfo() {
		// The progress dialog is shown only while the activity is alive, though both callbacks
		// dismiss it unconditionally.
		if (isActivityAlive()) {
			showDialog();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(Config.TOKEN, SharedPreUtils.getString(getActivity(), Config.TOKEN));
		params.addQueryStringParameter(Config.USER_ID,
				SharedPreUtils.getString(getActivity(), Config.USER_ID));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, Config.MY_ACCOUNT_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dismissDialog();
				// Any exception is swallowed, including a parse failure or text views already
				// nulled by unbind.
				try {
					// Checked again because the reply can arrive after the activity has started
					// finishing.
					if (isActivityAlive()) {
						MyAccountBean data = new Gson().fromJson(info.result, MyAccountBean.class);
						if (data.success) {
							MyAccount userinfo = data.data;
							// The name comes from the local "username" preference, not from the
							// account reply.
							userInfoName.setText(context.getResources().getString(R.string.bonuses_useinfo_name) + SPUtils.getString(getActivity(), "username", ""));
							balance = userinfo.currentMoney / 100;
							userInfoBalance.setText(
									context.getResources().getString(R.string.bonuses_useinfo_current_money) 
									+ String.format("%.2f", balance) + context.getResources().getString(R.string.bonuses_useinfo_unit));
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private boolean isActivityAlive() {
		// Counts as alive only when attached to an activity that is not finishing.
		return getActivity() != null && !getActivity().isFinishing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo_bonuses, container, false);
		// The Unbinder is kept so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(BonusesUserinfoFragment.this, view);
		// Captured for the resource lookups in the account callback.
		context = getContext();
		loadUserInfo();
		loadSuggestMoney();

		// Both dialogs are created before the view is returned, so they exist before any click can
		// reach onViewClicked.
		withdrawDialog = new BonusesWithdrawDialog(getActivity());
		alipayDialog = new BindingAlipayDialog(getActivity());
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick({ R.id.user_info_withdraw, R.id.user_info_zfb })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.user_info_withdraw:
			// The dialog opens with the current balance; the reload that follows updates the text
			// but not the values the dialog already received.
			withdrawDialog.showDialog(balance, suggestedAmounts);
			loadUserInfo();
			break;
		case R.id.user_info_zfb:
			alipayDialog.showDialog();
			break;
		}
	}
}
