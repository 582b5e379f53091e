/*
 * Shows one person's details from the PeopleDetailsBean passed as the serializable peopleDetail
 * extra. onCreate reads the bean before finding views. fillInfo then wires the back listener,
 * copies the customer's fields into text views, and loads the avatar from the server's
 * uploaded-file folder.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.PeopleDetailsBean;
import com.pelralia.watermachines.view.CiImaview;
import com.lidroid.xutils.BitmapUtils;

/*
 * 人员信息界面
 */
public class PersonInforActivity extends Activity {

	private ImageView backButton;
	private TextView nameView, sexView, phoneView, addressView, companyView,
			jobView, workIdView, mailView;
	private CiImaview avatarView;

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.personinfor_back);
		nameView = (TextView) findViewById(R.id.tv_p_name);
		sexView = (TextView) findViewById(R.id.tv_p_sex);
		phoneView = (TextView) findViewById(R.id.tv_p_phone);
		addressView = (TextView) findViewById(R.id.tv_p_address);
		companyView = (TextView) findViewById(R.id.tv_p_company);
		jobView = (TextView) findViewById(R.id.tv_p_job);
		workIdView = (TextView) findViewById(R.id.tv_p_workid);
		mailView = (TextView) findViewById(R.id.tv_p_mail);
		avatarView = (CiImaview) findViewById(R.id.iv_personinfor_avatar);
	}

	private PeopleDetailsBean person;// 人员信息类

	/**
	 * Depends on person already being set, which onCreate does before calling this.
	 */
	private void fillInfo() {
		backButton.setOnClickListener(new PersonInforBackListener(this));
		nameView.setText(person.customer.name);// 名字
		// Sex code 1 shows male; any other value shows female.
		if (person.customer.sex.equals("1")) {// 性别
			sexView.setText("男");
		} else {
			sexView.setText("女");
		}
		phoneView.setText(person.customer.phone);// 电话
		addressView.setText(person.customer.address);// 地址
		companyView.setText(person.customer.company);// 公司
		jobView.setText(person.customer.job);// 工作
		workIdView.setText(person.customer.workId);// 工号
		mailView.setText(person.customer.mail);// 邮箱
		// BitmapUtils fetches the avatar from the path built below: the server root, then
		// UploadedFile/, then the image name. For example, SERVER_URL plus UploadedFile/ plus
		// a.jpg.
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// 加载网络图片
		String path = ApiConfig.SERVER_URL + "UploadedFile/"
				+ person.customer.imageName;
		bitmapUtils.display(avatarView, path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personinfor);
		// Read before fillInfo, which dereferences it.
		person = (PeopleDetailsBean) getIntent().getSerializableExtra(
				"peopleDetail");// 得到人员对象
		findViews();
		fillInfo();
	}
}
