/*
 * Shows one message passed in the xgMsg bundle: its content, its receive time and, when present, a
 * URL line. After setting the text, it searches the content for a phone-number-like run and, if
 * one is found, makes that span clickable through PhoneLinkSpan.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 消息详情界面
 */
public class NewsDetailsActivity extends Activity {

	private TextView contentView, timeView, urlView;
	private ImageView backButton;

	private void findViews() {
		contentView = (TextView) findViewById(R.id.tv_newsdetails_content);
		timeView = (TextView) findViewById(R.id.tv_newsdetails_time);
		backButton = (ImageView) findViewById(R.id.iv_back_details);
		urlView = (TextView) findViewById(R.id.tv_url_details);
	}

	private String content, receiveTime, url;// 内容 接收时间 网址

	private void showMessage() {
		Bundle bundle = getIntent().getBundleExtra("xgMsg");
		content = bundle.getString("content");
		receiveTime = bundle.getString("receiveTime");
		url = bundle.getString("url");
		// An empty or missing url hides the link row entirely.
		if (!TextUtils.isEmpty(url)) {
			urlView.setVisibility(View.VISIBLE);
			urlView.setText(url);
		} else {
			urlView.setVisibility(View.GONE);
		}
		timeView.setText(receiveTime);
		// 设置电话号码点击事件
		contentView.setText(content);
		// Takes the first run of 11 digits that starts with 1, searched in the trimmed text.
		Pattern pattern=Pattern.compile("1[0-9]{10}");
		Matcher m=pattern.matcher(contentView.getText().toString().trim());
		String phone=null;
		if(m.find()){
			phone=m.group();
		}
		if (phone!=null) {
			// The offset is found again in the untrimmed content, because that is the text the
			// span is attached to.
			int start = content.indexOf(phone);//索引
			if (start!=-1) {//如果找到了电话号码
				 SpannableString spanableInfo = new SpannableString(content);  
	                // The span ends at start plus the number's length; for example, a number at
	                // index 5 covers 5 to 16. The link movement method is what lets the span
	                // receive taps.
	                spanableInfo.setSpan(new PhoneLinkSpan(this, phone),start, (start+phone.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
	                contentView.setMovementMethod(LinkMovementMethod.getInstance());  
	                contentView.setText(spanableInfo);  
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new NewsDetailsBackListener(this));// 返回
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_details);
		findViews();
		showMessage();
		bindListeners();
	}

}
