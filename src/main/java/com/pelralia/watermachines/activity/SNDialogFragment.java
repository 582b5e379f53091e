/*
 * Shows a scanned SN code in a dialog. On submit it posts the code, the stored login credentials
 * and a service-record id to the SN submit URL, and hands the reply to SNDialogCallback. Views are
 * found in onCreateView and arguments are read in onActivityCreated, so the result text is set
 * only after the layout exists. Cancel dismisses the dialog and restarts the camera preview of the
 * hosting CaptureActivity after one second.
 */
package com.pelralia.watermachines.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.zxing.activity.CaptureActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

/**
 * 提交扫描所得SN码的Dialog类
 */
public class SNDialogFragment extends DialogFragment implements
        View.OnClickListener {
	private TextView resultView;
	private Button submitButton;
	private Button cancelButton;
	//返回的扫描结果
	private String result;
	//服务记录的ID
	private String recordId;
	
	/**
	 * A static listener shared by all dialog instances; ServiceListActivity installs its callback
	 * here and clears it when it is destroyed.
	 */
	static ServiceListTabListener resultListener;
	public static void setResultListener(ServiceListTabListener listener) {
		SNDialogFragment.resultListener = listener;
	}
	
	/*
	 * 接收参数
	 */
	private void readArguments() {
		Bundle args = getArguments();
		// getArguments must not be null, since it is dereferenced here; the bundle carries the
		// code under "result" and the record id under "id".
		result = args.getString("result");
		recordId = args.getString("id");
		
		resultView.setText(getString(R.string.result) + result);
	}
	
	/*
	 * 绑定监听器
	 */
	private void bindClickListeners() {
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/*
	 * 提交SN码
	 */
	private void submitSn() {
		// An empty result sends nothing and shows no message.
		if(!TextUtils.isEmpty(result)){
			//为防止返回的SN码有意外信息,做以下操作
			int arr;
			arr = result.length();
			// Only lengths 17, 18 or 19 are submitted. A 16-character code shows the toast, while
			// an 18-character one is posted.
			if (arr < 17 || arr > 19) {
				Toast.makeText(getActivity(), "请确保SN码长度为17、18或19位",
						Toast.LENGTH_SHORT).show();
			} else {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("accessKey",
						ApiConfig.ACCESS_KEY);
				// Credentials come from the prefs written by LoginRequestCallback after login, and
				// missing values are sent as empty strings.
				params.addBodyParameter("username",
						PrefsUtil.getString2(getActivity(), "username", ""));
				params.addBodyParameter("password",
						PrefsUtil.getString2(getActivity(), "password", ""));
				params.addBodyParameter("sncode", result);
				params.addBodyParameter("id", recordId);
				LogUtils.d(recordId);
				http.send(HttpMethod.POST, ApiConfig.SUBMIT_SN_URL,
						params, new SNDialogCallback(this));
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		readArguments();
		bindClickListeners();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			// The host activity must be a CaptureActivity, or the cast after dismiss throws.
			dismiss();
			((CaptureActivity)getActivity()).restartPreviewAfterDelay(1000L);
			break;
		case R.id.submitButton:
			submitSn();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar is removed here, before the dialog window shows its content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fragment_sndialog, container,
				false);
		resultView = (TextView) view.findViewById(R.id.resultView);
		submitButton = (Button) view.findViewById(R.id.submitButton);
		cancelButton = (Button) view.findViewById(R.id.cancelButton);
		return view;
	}
}
