/*
 * Shows one installation work order fetched from the server, and lets the user accept or refuse it
 * while it is still unaccepted. onCreate inflates the layout, then findViews binds every widget,
 * reads the order id from the launching intent and, if one is present, starts loadOrderDetail.
 * That request's callback parses the reply with Gson and hands it to showOrderDetail, which
 * switches on the order state, step, pay state and completion type to choose which progress rows
 * show and how each is coloured. Accepting and refusing post the id with credentials read through
 * SPUtils, and all three requests share one KProgressHUD through showProgress and dismissProgress.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.LoginBean;
import com.pelralia.watermachines.bean.RefuseWorkOrderReason;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.WordOrderDetailBean;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.GetCostListTask;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single work order; it listens for clicks on the accept and refuse buttons itself
 * through onClick.
 */
public class WordDetailActivity  extends Activity implements View.OnClickListener{

	/**
	 * Rows for the abnormal-completion reason and remark; they are made visible only for state 5,
	 * or for state 4 with completion type 2.
	 */
	private RelativeLayout noNormalReasonLayout,noNormalRemarkLayout;
	/**
	 * Rows for the discontinue reason and remark; their visibility follows only the order's
	 * discontinue flag, whatever the state is.
	 */
	private RelativeLayout discontinueReasonLayout,discontinueRemarkLayout;
	
	private TextView noNormalReasonText,noNormalReasonRemarkText;
	private TextView discontinueText,discontinueRemarkText;
	
	/**
	 * nowStateLayout holds the six progress rows and is hidden only while the order is unaccepted
	 * (state 1); backgroundStateLayout gets a colour that depends on the state.
	 */
	private LinearLayout nowStateLayout,backgroundStateLayout;
	/**
	 * Holds the accept and refuse buttons; it is made visible only in state 1, so an order can
	 * only be accepted or refused before it has been accepted.
	 */
	private LinearLayout acceptRefuseLayout;
	
	private TextView wordIdText,wordTimeText,wordStateText,dealerNameText,nameText,
	phoneText,addressText,typeText,chargeTypeText,countText,timeText,remarkText,dealerPhoneText;
	
	/**
	 * Progress rows in workflow order: installer id, SN scan, SIM activation, payment, user
	 * information and bill; each later step reveals one more of them.
	 */
	private TextView  inputIdStateText,snStateText,
	simStateText,payStateText,userInformationStateText,billStateText;
	
	private TextView acceptButtonText,refuseButtonText;
	
	/**
	 * Singleton holding shared lists; it is set in onCreate, and findChargeTypeName sets it again
	 * if it is null.
	 */
	private SystemDomain systemDomain;
	/**
	 * Each call to findChargeTypeName replaces this with the singleton's list, so it can become
	 * null when that list has not been loaded.
	 */
	private List<ChargeType> chargeTypes = new ArrayList<ChargeType>();
	private List<RefuseWorkOrderReason> refuseReasons = new ArrayList<RefuseWorkOrderReason>();
	
	/**
	 * Taken from the intent extra "id"; while it is null or empty, no detail is loaded, the accept
	 * button does nothing and a refusal is never sent.
	 */
	private String orderId;
	/**
	 * Only one HUD is kept, because showProgress dismisses the current one before it creates the
	 * next.
	 */
	private KProgressHUD progressHud;
	
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message handlerMsg) {
			switch (handlerMsg.what) {

			default:
				break;
			}
		}
	};
	
	/**
	 * Must run after findViews, since both button fields stay null until it has bound them.
	 */
	private void bindClickListeners() {
		acceptButtonText.setOnClickListener(this);
		refuseButtonText.setOnClickListener(this);
		
	}

	/**
	 * Fills the screen from the parsed reply; getWorkorder() must not be null. The visibility and
	 * text of the status header, progress rows and reason rows depend only on state and sub-codes.
	 * A state outside 1 to 5 changes none of them, so they keep their layout defaults, while the
	 * text fields below are always filled.
	 */
	private void showOrderDetail(WordOrderDetailBean detailInfo) {
		
		WordOrderDetailBean.WorkorderEntity  workorder= detailInfo.getWorkorder();
		int state  = workorder.getState();
		// The discontinue rows are checked apart from the state switch, so they can show together
		// with any state; an empty reason or remark is shown as "".
		if(workorder.isDiscontinue()){
			discontinueReasonLayout.setVisibility(View.VISIBLE);
			discontinueRemarkLayout.setVisibility(View.VISIBLE);
			
			discontinueText.setText(!TextUtils.isEmpty(workorder.getDiscontinuereason())?workorder.getDiscontinuereason():"");
			discontinueRemarkText.setText(!TextUtils.isEmpty(workorder.getDiscontinueremark())?workorder.getDiscontinueremark():"");
		}else{
			discontinueReasonLayout.setVisibility(View.GONE);
			discontinueRemarkLayout.setVisibility(View.GONE);
		}
		
		// State codes as the cases use them: 1 unaccepted, 2 accepted, 3 under construction, 4
		// finished, 5 charged back.
		switch (state) {
		case 1:
			wordStateText.setText(getResources().getString(R.string.not_accepted));
			backgroundStateLayout.setBackgroundResource(R.color.not_accept_bg);
			nowStateLayout.setVisibility(View.GONE);
			noNormalReasonLayout.setVisibility(View.GONE);
			noNormalRemarkLayout.setVisibility(View.GONE);
			acceptRefuseLayout.setVisibility(View.VISIBLE);
			break;
		// Accepted: only the first progress row shows, and it reports the goods-pickup stage
		// instead of the installer id.
		case 2:
			noNormalReasonLayout.setVisibility(View.GONE);
			noNormalRemarkLayout.setVisibility(View.GONE);
			wordStateText.setText(getResources().getString(R.string.accepted));
			backgroundStateLayout.setBackgroundResource(R.color.yellow);
			nowStateLayout.setVisibility(View.VISIBLE);
			acceptRefuseLayout.setVisibility(View.GONE);
			inputIdStateText.setVisibility(View.VISIBLE);
			snStateText.setVisibility(View.GONE);
			simStateText.setVisibility(View.GONE);
			payStateText.setVisibility(View.GONE);
			userInformationStateText.setVisibility(View.GONE);
			billStateText.setVisibility(View.GONE);
			
			// The step maps 0 to before pickup (blue), 1 to no goods (red) and 2 to picked up
			// (green); any other step leaves the row's text as it was.
			switch (workorder.getStep()) {
			case 0:
				inputIdStateText.setTextColor(getResources().getColor(R.color.blue));
				inputIdStateText.setText(getResources().getString(R.string.before_pick_goods));
				break;
			case 1:
				inputIdStateText.setTextColor(getResources().getColor(R.color.text_red));
				inputIdStateText.setText(getResources().getString(R.string.no_goods));
				break;
			case 2:
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.had_pick_goods));
				break;

			default:
				break;
			}
			
			break;
		case 3:  //正在施工中
			wordStateText.setText(getResources().getString(R.string.in_hand));
			backgroundStateLayout.setBackgroundResource(R.color.blue);
			nowStateLayout.setVisibility(View.VISIBLE);
			noNormalReasonLayout.setVisibility(View.GONE);
			noNormalRemarkLayout.setVisibility(View.GONE);
			acceptRefuseLayout.setVisibility(View.GONE);
			
			// Each step from 2 to 8 shows one more row. Rows already done are green and the
			// current one is blue. For step 4, the id and SN rows are green, the SIM row is blue,
			// and the payment, user information and bill rows are hidden. A step outside 2 to 8
			// changes no row.
			switch (workorder.getStep()) {
			case 2:   //输入安装工ID
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.GONE);
				simStateText.setVisibility(View.GONE);
				payStateText.setVisibility(View.GONE);
				userInformationStateText.setVisibility(View.GONE);
				billStateText.setVisibility(View.GONE);
				inputIdStateText.setTextColor(getResources().getColor(R.color.blue));
				inputIdStateText.setText(getResources().getString(R.string.before_input_id));
				break;
			case 3:  //安装工ID已输入    +   扫描SN码         SN码已扫描
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.VISIBLE);
				simStateText.setVisibility(View.GONE);
				payStateText.setVisibility(View.GONE);
				userInformationStateText.setVisibility(View.GONE);
				billStateText.setVisibility(View.GONE);
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.inputed_id));
				snStateText.setTextColor(getResources().getColor(R.color.blue));
				snStateText.setText(getResources().getString(R.string.before_sn_scaned));
				break;
			case 4:   //激活SIM卡      SIM卡已激活  
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.VISIBLE);
				simStateText.setVisibility(View.VISIBLE);
				payStateText.setVisibility(View.GONE);
				userInformationStateText.setVisibility(View.GONE);
				billStateText.setVisibility(View.GONE);
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.inputed_id));
				snStateText.setTextColor(getResources().getColor(R.color.little_green));
				snStateText.setText(getResources().getString(R.string.sn_had_scaned));
				simStateText.setTextColor(getResources().getColor(R.color.blue));
				simStateText.setText(getResources().getString(R.string.before_sim_activate));
				break;
			case 5:   //发起付款(发起付款后 状态为:待付款，待审核 ，已审核失败，已成功审核)
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.VISIBLE);
				simStateText.setVisibility(View.VISIBLE);
				payStateText.setVisibility(View.VISIBLE);
				userInformationStateText.setVisibility(View.GONE);
				billStateText.setVisibility(View.GONE);
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.inputed_id));
				snStateText.setTextColor(getResources().getColor(R.color.little_green));
				snStateText.setText(getResources().getString(R.string.sn_had_scaned));
				simStateText.setTextColor(getResources().getColor(R.color.little_green));
				simStateText.setText(getResources().getString(R.string.sim_activated));
				
				// Pay state maps 0 to waiting for payment (blue), 1 to under audit (blue) and 2 to
				// not passed (red).
				switch (workorder.getPaystate()) {
				case 0:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.before_to_pay));
					break;
				case 1:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.auditing));
					break;
				case 2:
					payStateText.setTextColor(getResources().getColor(R.color.text_red));
					payStateText.setText(getResources().getString(R.string.not_pass));
					break;
				default:
					break;
				}
				
				break;
			case 6:    //填写个人资料
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.VISIBLE);
				simStateText.setVisibility(View.VISIBLE);
				payStateText.setVisibility(View.VISIBLE);
				userInformationStateText.setVisibility(View.VISIBLE);
				billStateText.setVisibility(View.GONE);
				// The payment row is set to green "paid" before the switch, so a pay state outside
				// 0 to 3 keeps that text; 0, 1 and 2 overwrite it.
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.inputed_id));
				snStateText.setTextColor(getResources().getColor(R.color.little_green));
				snStateText.setText(getResources().getString(R.string.sn_had_scaned));
				simStateText.setTextColor(getResources().getColor(R.color.little_green));
				simStateText.setText(getResources().getString(R.string.sim_activated));
				payStateText.setTextColor(getResources().getColor(R.color.little_green));
				payStateText.setText(getResources().getString(R.string.had_pay));
				
				switch (workorder.getPaystate()) {
				case 0:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.before_to_pay));
					break;
				case 1:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.auditing));
					break;
				case 2:
					payStateText.setTextColor(getResources().getColor(R.color.text_red));
					payStateText.setText(getResources().getString(R.string.not_pass));
					break;
				case 3:
					payStateText.setTextColor(getResources().getColor(R.color.little_green));
					payStateText.setText(getResources().getString(R.string.had_pay));
					break;
				default:
					break;
				}
				
				userInformationStateText.setTextColor(getResources().getColor(R.color.blue));
				userInformationStateText.setText(getResources().getString(R.string.before_user_information_submit));
				break;
			case 7:   //提交用户资料
				inputIdStateText.setVisibility(View.VISIBLE);
				snStateText.setVisibility(View.VISIBLE);
				simStateText.setVisibility(View.VISIBLE);
				payStateText.setVisibility(View.VISIBLE);
				userInformationStateText.setVisibility(View.VISIBLE);
				billStateText.setVisibility(View.VISIBLE);
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.inputed_id));
				snStateText.setTextColor(getResources().getColor(R.color.little_green));
				snStateText.setText(getResources().getString(R.string.sn_had_scaned));
				simStateText.setTextColor(getResources().getColor(R.color.little_green));
				simStateText.setText(getResources().getString(R.string.sim_activated));
				
				// Pay state 3 here marks payment as done in green; 0 to 2 are coloured as in the
				// earlier steps.
				switch (workorder.getPaystate()) {
				case 0:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.before_to_pay));
					break;
				case 1:
					payStateText.setTextColor(getResources().getColor(R.color.blue));
					payStateText.setText(getResources().getString(R.string.auditing));
					break;
				case 2:
					payStateText.setTextColor(getResources().getColor(R.color.text_red));
					payStateText.setText(getResources().getString(R.string.not_pass));
					break;
				case 3:
					payStateText.setTextColor(getResources().getColor(R.color.little_green));
					payStateText.setText(getResources().getString(R.string.had_pay));
					break;
				default:
					break;
				}
				
				// By step 7 the user information is submitted, so that row turns green and the
				// bill row becomes the current (blue) one.
				userInformationStateText.setTextColor(getResources().getColor(R.color.little_green));
				userInformationStateText.setText(getResources().getString(R.string.user_information_submited));
				
				billStateText.setTextColor(getResources().getColor(R.color.blue));
				billStateText.setText(getResources().getString(R.string.before_open_bill));
				break;
			case 8:  //开具发票
				
				// Both branches show all six rows with the same colours and pay mapping; they
				// differ only in the bill row's text, "opened" when billing is true and "not
				// opened" otherwise, both in green.
				if(workorder.billing){   //是否开了发票
					inputIdStateText.setVisibility(View.VISIBLE);
					snStateText.setVisibility(View.VISIBLE);
					simStateText.setVisibility(View.VISIBLE);
					payStateText.setVisibility(View.VISIBLE);
					userInformationStateText.setVisibility(View.VISIBLE);
					billStateText.setVisibility(View.VISIBLE);
					inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
					inputIdStateText.setText(getResources().getString(R.string.inputed_id));
					snStateText.setTextColor(getResources().getColor(R.color.little_green));
					snStateText.setText(getResources().getString(R.string.sn_had_scaned));
					simStateText.setTextColor(getResources().getColor(R.color.little_green));
					simStateText.setText(getResources().getString(R.string.sim_activated));
					
					switch (workorder.getPaystate()) {
					case 0:
						payStateText.setTextColor(getResources().getColor(R.color.blue));
						payStateText.setText(getResources().getString(R.string.before_to_pay));
						break;
					case 1:
						payStateText.setTextColor(getResources().getColor(R.color.blue));
						payStateText.setText(getResources().getString(R.string.auditing));
						break;
					case 2:
						payStateText.setTextColor(getResources().getColor(R.color.text_red));
						payStateText.setText(getResources().getString(R.string.not_pass));
						break;
					case 3:
						payStateText.setTextColor(getResources().getColor(R.color.little_green));
						payStateText.setText(getResources().getString(R.string.had_pay));
						break;
					default:
						break;
					}
					
					userInformationStateText.setTextColor(getResources().getColor(R.color.little_green));
					userInformationStateText.setText(getResources().getString(R.string.user_information_submited));
					
					billStateText.setTextColor(getResources().getColor(R.color.little_green));
					billStateText.setText(getResources().getString(R.string.had_open_bill));
				}
				else{
					inputIdStateText.setVisibility(View.VISIBLE);
					snStateText.setVisibility(View.VISIBLE);
					simStateText.setVisibility(View.VISIBLE);
					payStateText.setVisibility(View.VISIBLE);
					userInformationStateText.setVisibility(View.VISIBLE);
					billStateText.setVisibility(View.VISIBLE);
					inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
					inputIdStateText.setText(getResources().getString(R.string.inputed_id));
					snStateText.setTextColor(getResources().getColor(R.color.little_green));
					snStateText.setText(getResources().getString(R.string.sn_had_scaned));
					simStateText.setTextColor(getResources().getColor(R.color.little_green));
					simStateText.setText(getResources().getString(R.string.sim_activated));
					
					switch (workorder.getPaystate()) {
					case 0:
						payStateText.setTextColor(getResources().getColor(R.color.blue));
						payStateText.setText(getResources().getString(R.string.before_to_pay));
						break;
					case 1:
						payStateText.setTextColor(getResources().getColor(R.color.blue));
						payStateText.setText(getResources().getString(R.string.auditing));
						break;
					case 2:
						payStateText.setTextColor(getResources().getColor(R.color.text_red));
						payStateText.setText(getResources().getString(R.string.not_pass));
						break;
					case 3:
						payStateText.setTextColor(getResources().getColor(R.color.little_green));
						payStateText.setText(getResources().getString(R.string.had_pay));
						break;
					default:
						break;
					}
					
					userInformationStateText.setTextColor(getResources().getColor(R.color.little_green));
					userInformationStateText.setText(getResources().getString(R.string.user_information_submited));
					
					billStateText.setTextColor(getResources().getColor(R.color.little_green));
					billStateText.setText(getResources().getString(R.string.not_open_bill));
				}
				
				break;

			default:
				break;
			}
			
			break;
		case 4:
			// 完成 正常完成/非正常完成原因
			/*
			 * 正常结束：只有完成字样
			 * 非正常结束  ：  1 原因       2 备注
			 */
			wordStateText.setText(getResources().getString(R.string.finished));
			backgroundStateLayout.setBackgroundResource(R.color.little_green);
			nowStateLayout.setVisibility(View.VISIBLE);
			acceptRefuseLayout.setVisibility(View.GONE);
			
			inputIdStateText.setVisibility(View.VISIBLE);
			snStateText.setVisibility(View.GONE);
			simStateText.setVisibility(View.GONE);
			payStateText.setVisibility(View.GONE);
			userInformationStateText.setVisibility(View.GONE);
			billStateText.setVisibility(View.GONE);
			
			// Completion type 1 is a normal finish, with only a green row and the reason rows
			// hidden. Type 2 shows the chargeback reason and remark and a red row. Any other type
			// leaves the reason rows and the row text as they were.
			switch (workorder.getCompleteType()) {
			case 1:
				noNormalReasonLayout.setVisibility(View.GONE);
				noNormalRemarkLayout.setVisibility(View.GONE);
				
				inputIdStateText.setTextColor(getResources().getColor(R.color.little_green));
				inputIdStateText.setText(getResources().getString(R.string.nomal_finish));
				break;
			case 2:
				noNormalReasonLayout.setVisibility(View.VISIBLE);
				noNormalRemarkLayout.setVisibility(View.VISIBLE);
				
				noNormalReasonText.setText(!TextUtils.isEmpty(workorder.getChargebackreason())?workorder.getChargebackreason():"");
				noNormalReasonRemarkText.setText(!TextUtils.isEmpty(workorder.getChargebackremark())?workorder.getChargebackremark():"");
				
				inputIdStateText.setTextColor(getResources().getColor(R.color.text_red));
				inputIdStateText.setText(getResources().getString(R.string.no_nomal_finish));
				break;

			default:
				break;
				
			}
				
			break;
		// Charged back: shown like a type-2 finish, with the same "finished" header and green
		// background, but the reason rows show whatever the completion type is.
		case 5:
			// 退单  只显示非正常完成原因
			wordStateText.setText(getResources().getString(R.string.finished));
			backgroundStateLayout.setBackgroundResource(R.color.little_green);
			nowStateLayout.setVisibility(View.VISIBLE);
			acceptRefuseLayout.setVisibility(View.GONE);
			
			inputIdStateText.setVisibility(View.VISIBLE);
			snStateText.setVisibility(View.GONE);
			simStateText.setVisibility(View.GONE);
			payStateText.setVisibility(View.GONE);
			userInformationStateText.setVisibility(View.GONE);
			billStateText.setVisibility(View.GONE);
			
			noNormalReasonLayout.setVisibility(View.VISIBLE);
			noNormalRemarkLayout.setVisibility(View.VISIBLE);
			
			noNormalReasonText.setText(!TextUtils.isEmpty(workorder.getChargebackreason())?workorder.getChargebackreason():"");
			noNormalReasonRemarkText.setText(!TextUtils.isEmpty(workorder.getChargebackremark())?workorder.getChargebackremark():"");
			
			inputIdStateText.setTextColor(getResources().getColor(R.color.text_red));
			inputIdStateText.setText(getResources().getString(R.string.no_nomal_finish));
			break;

		default:
			break;
		}
		
		// The id and creation time are formatted into resource templates, so the template decides
		// the wording and where the value goes.
		Resources res=getResources(); 
		
		String workorderId = String.format(res.getString(R.string.workorderId), workorder.getWorkorderId());
		String workorderTime = String.format(res.getString(R.string.workorderTime), workorder.getCreateTime());
		
		wordIdText.setText(TextUtils.isEmpty(workorderId)?"":workorderId);
		wordTimeText.setText(!TextUtils.isEmpty(workorderTime)?workorderTime:"");
		
		dealerNameText.setText(!TextUtils.isEmpty(workorder.getDistributor())?workorder.getDistributor():"");
		dealerPhoneText.setText(!TextUtils.isEmpty(workorder.getDisphone())?workorder.getDisphone():"");
		
		
		nameText.setText(!TextUtils.isEmpty(workorder.getName())?workorder.getName():"");
		phoneText.setText(!TextUtils.isEmpty(workorder.getPhone())?workorder.getPhone():"");
		// The address parts are joined with no separator; for example, province "A", city "B", an
		// empty region and address "C" give "ABC".
		addressText.setText((!TextUtils.isEmpty(workorder.getProvince())?workorder.getProvince():"")
				+(!TextUtils.isEmpty(workorder.getCity())?workorder.getCity():"")
				+(!TextUtils.isEmpty(workorder.getRegion())?workorder.getRegion():"")
				+(!TextUtils.isEmpty(workorder.getAddress())?workorder.getAddress():""));
		
		typeText.setText(!TextUtils.isEmpty(workorder.getDeviceName())?workorder.getDeviceName():"");
		// The count is numeric, so adding "" turns it into a String for setText.
		countText.setText(workorder.getCount()+"");
		timeText.setText(!TextUtils.isEmpty(workorder.getTime())?workorder.getTime():"");
		remarkText.setText(!TextUtils.isEmpty(workorder.getRemark())?workorder.getRemark():"");
		
		// The charge type name is looked up in the shared cost list. findChargeTypeName returns
		// null while that list is not loaded, and TextUtils.isEmpty treats null as empty, so the
		// field then shows "".
		if(!TextUtils.isEmpty(workorder.getCostId())){
			chargeTypeText.setText(!TextUtils.isEmpty(findChargeTypeName(workorder.getCostId()))?findChargeTypeName(workorder.getCostId()):"");
		}
		else{
			chargeTypeText.setText("");
		}
	}
	
/**
 * Posts the access key, the stored username and password and the order id. Setting the cache
 * expiry to 0 makes each call go to the server rather than reuse a cached reply. Success is judged
 * by the parsed `success` field. On success the activity returns RESULT_OK with an empty intent
 * and closes, so the caller can refresh its list.
 */
private void acceptOrder(String id) {
		
		showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessKey", Config.ACCESS_KEY);
		params.addBodyParameter("username", SPUtils.getString(this, "username", ""));
		params.addBodyParameter("password", SPUtils.getString(this, "password", ""));
		params.addBodyParameter("id", id);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Config.ACCEPT_ORDER_URL , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgress();
				Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseJson = responseInfo.result;
				// It stays null if Gson throws on malformed JSON, and the null check below then
				// leads to the failure toast instead of a crash.
				LoginBean loginResult = null;
				try {
					loginResult = new Gson().fromJson(responseJson, LoginBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// The HUD is dismissed on both outcomes: here after parsing, and in onFailure for
				// network errors.
				dismissProgress();
				// Comparing from the literal also handles a null `success` field, which counts as
				// failure.
				if(loginResult != null && "true".equals(loginResult.success)){
					Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.accept_order_success), Toast.LENGTH_SHORT).show();
					Intent it=new Intent();
					setResult(RESULT_OK, it);
					finish();
				}
				else {
					Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.accept_order_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Same request shape as acceptOrder, plus the user's reason. On success it only finishes
	 * without calling setResult, so the caller gets Android's default RESULT_CANCELED and not the
	 * RESULT_OK that accept sends.
	 */
	private void refuseOrder(String id, String reason) {
		showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessKey", Config.ACCESS_KEY);
		params.addBodyParameter("username", SPUtils.getString(this, "username", ""));
		params.addBodyParameter("password", SPUtils.getString(this,"password", ""));
		params.addBodyParameter("reason", reason);
		params.addBodyParameter("id", id);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Config.REFUSE_ORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgress();
				Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseJson = responseInfo.result;
				LoginBean loginResult = null;
				try {
					loginResult = new Gson().fromJson(responseJson, LoginBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				dismissProgress();
				if(loginResult != null && "true".equals(loginResult.success)){
					finish();
				}
				else{
					Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.refuse_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns "name price" followed by the currency string for the charge type whose id equals
	 * `id`; for example, name "Basic" and price 99 give "Basic 99" plus that suffix. If the shared
	 * list is null, it starts GetCostListTask on a new thread and returns null for now. The scan
	 * checks every entry, so with duplicate ids the last match wins, and no match gives "".
	 */
	private String findChargeTypeName(String id){
		String name = null;
		if(systemDomain == null){
			systemDomain = SystemDomain.getInstance();
		}
		chargeTypes = systemDomain.getChargeTypeList();
		if(chargeTypes == null){
			GetCostListTask costListTask = new GetCostListTask(this,handler,3);
			new Thread(costListTask).start();
		}
		else{
			if(chargeTypes != null){
				for(int i=0;i<chargeTypes.size(); i++){
					if(chargeTypes.get(i).getId().equals(id)){
						name = chargeTypes.get(i).getName()+" "+chargeTypes.get(i).getPrice()+getResources().getString(R.string.yuan);
					}           
				}
			}
			if(TextUtils.isEmpty(name)){
				name = "";
			}
		}
		
		return name;
	}
	
	/**
	 * Binds every widget and then starts the detail load. The load is asynchronous and its
	 * callback writes into these views, so every lookup has to come before loadOrderDetail.
	 */
	private void findViews() {
		acceptRefuseLayout = (LinearLayout) findViewById(R.id.accept_refuse_linout);
		noNormalReasonLayout = (RelativeLayout) findViewById(R.id.the_no_nomal_reason_rel);
		noNormalRemarkLayout = (RelativeLayout) findViewById(R.id.the_no_nomal_reason_ramark_rel);
		
		discontinueRemarkLayout = (RelativeLayout) findViewById(R.id.discontinue_reason_remark_rel);
		discontinueReasonLayout = (RelativeLayout) findViewById(R.id.discontinue_reason_rel);
		noNormalReasonText = (TextView) findViewById(R.id.the_no_nomal_reason_tv);
		noNormalReasonRemarkText = (TextView) findViewById(R.id.the_no_nomal_reason_remark_tv);
		
		discontinueText = (TextView) findViewById(R.id.the_discontinue_tv);
		discontinueRemarkText = (TextView) findViewById(R.id.the_discontinue_remark_tv);
		
		nowStateLayout = (LinearLayout) findViewById(R.id.now_state_linout);
		inputIdStateText = (TextView) findViewById(R.id.input_id_state_tv);
		dealerPhoneText = (TextView) findViewById(R.id.dealer_phone);
		snStateText = (TextView) findViewById(R.id.sn_state_tv);
		simStateText = (TextView) findViewById(R.id.sim_state_tv);
		payStateText = (TextView) findViewById(R.id.pay_state_tv);
		userInformationStateText = (TextView) findViewById(R.id.user_information_state_tv);
		billStateText = (TextView) findViewById(R.id.bill_state_tv);
		
		
		wordIdText = (TextView) findViewById(R.id.word_id);
		wordTimeText = (TextView) findViewById(R.id.word_time);
		wordStateText = (TextView) findViewById(R.id.word_state);
		dealerNameText = (TextView) findViewById(R.id.dealer_name);
		nameText = (TextView) findViewById(R.id.name);
		phoneText = (TextView) findViewById(R.id.phone);
		addressText = (TextView) findViewById(R.id.address);
		typeText = (TextView) findViewById(R.id.type);
		chargeTypeText = (TextView) findViewById(R.id.chargetype_tv);
		countText = (TextView) findViewById(R.id.count);
		timeText = (TextView) findViewById(R.id.time);
		remarkText = (TextView) findViewById(R.id.remark);
		backgroundStateLayout = (LinearLayout) findViewById(R.id.background_state);
		
		acceptButtonText = (TextView) findViewById(R.id.accept_btn_tv);
		refuseButtonText = (TextView) findViewById(R.id.refuse_btn_tv);
		
		Intent it = getIntent();
		if(it != null){
			orderId = it.getStringExtra("id");
		}
		
		if(!TextUtils.isEmpty(orderId)){
			loadOrderDetail();
		}
		
	}
	
	/**
	 * Sends a GET with credentials and the id as query parameters. An empty body does nothing
	 * beyond dismissing the HUD.
	 */
	private void loadOrderDetail() {
			showProgress();
			String url = Config.ORDER_DETAIL_URL;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("accessKey", Config.ACCESS_KEY);
			params.addQueryStringParameter("username", SPUtils.getString(this, "username", ""));
			params.addQueryStringParameter("password", SPUtils.getString(this, "password", ""));
			params.addQueryStringParameter("id", orderId);
			
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dismissProgress();
					Toast.makeText(
							WordDetailActivity.this,
							getResources().getString(R.string.net_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissProgress();
					String resultJsonStr = responseInfo.result;
					
					if(!TextUtils.isEmpty(resultJsonStr)){
						try {
							JSONObject jsonObj = new JSONObject(resultJsonStr);
							
							// The reply is first read with org.json to check `success`, which
							// optBoolean treats as false when missing; only then is the same
							// string parsed fully into WordOrderDetailBean.
							if(jsonObj.optBoolean("success")){
								WordOrderDetailBean orderDetail = new Gson().fromJson(responseInfo.result,WordOrderDetailBean.class);
								showOrderDetail(orderDetail);
							}
							else{
								// A failed reply shows the server's errorMsg only when one is
								// given; otherwise the screen just stays unfilled.
								if(!TextUtils.isEmpty(jsonObj.optString("errorMsg"))){
									Toast.makeText(WordDetailActivity.this, jsonObj.optString("errorMsg"), Toast.LENGTH_SHORT).show();
								}
							}
						
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not a JSON object is reported with the same toast as
							// a network failure.
							Toast.makeText(WordDetailActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
	}

	/**
	 * Asks for a free-text refusal reason. Confirming with an empty reason only shows a toast, and
	 * this code dismisses the dialog only when a reason was typed. The request itself also needs a
	 * non-empty orderId.
	 */
	private void showRefuseDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(WordDetailActivity.this);
		builder.setPositiveButton(MyApplication.getInstance().getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String reason = builder.getInputText();
						if (TextUtils.isEmpty(reason)) {
							Toast.makeText(
									WordDetailActivity.this,
									MyApplication.getInstance()
											.getResources()
											.getString(R.string.must_enter_a_reason_to_refuse),
									Toast.LENGTH_SHORT).show();
						} else {
							dialog.dismiss();
							if(!TextUtils.isEmpty(orderId)){
								refuseOrder(orderId, reason);
							}
						}
					}
				});

		builder.setNegativeButton(MyApplication.getInstance().getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Any current HUD is dismissed first, so repeated calls never stack spinners, and nothing is
	 * shown once the activity is finishing. Because the HUD is cancellable, the user can hide it
	 * while the request keeps running.
	 */
	private void showProgress() {
		dismissProgress();
		if (this == null || isFinishing()) {
			return;
		}
		progressHud = KProgressHUD
				.create(this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(MyApplication.getInstance().getResources().getString(R.string.loading))
				.setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
	}

	/**
	 * Can be called when no HUD exists or it is already hidden; both callbacks and onDestroy rely
	 * on this.
	 */
	private void dismissProgress() {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}
	
	/**
	 * Closes the screen without setting a result.
	 */
	public void goBack(View v) {
		finish();
	}
	
	/**
	 * Accept fires at once when an id is known, while refuse always opens the reason dialog first.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuse_btn_tv:
			showRefuseDialog();
			break;
		case R.id.accept_btn_tv:
			if(!TextUtils.isEmpty(orderId)){
				acceptOrder(orderId);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The layout must be set before findViews looks up the widgets, and findViews must run before
	 * bindClickListeners uses the button fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_detail_activity);
		systemDomain = SystemDomain.getInstance();
		
		findViews();
		bindClickListeners();
	}

	private Dialog firstDialog;
	private Dialog secondDialog;

	/**
	 * Dismisses any HUD or dialog still showing, because a window left open when its activity is
	 * destroyed leaks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
		if (firstDialog != null && firstDialog.isShowing()) {
			firstDialog.dismiss();
		}
		if (secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
	}
	
}
