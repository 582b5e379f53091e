/*
 * Shows a centered dialog for checking and editing a household's usage information, prefilled from
 * a UseInfo, and returns the edited values through
 * ConfirmHomeUseInformationDialogListener.onConfirm. showDialog must run first. It inflates the
 * layout, caches the views, copies the entity into fields, and wires the radio groups and two
 * pickers (child age, education) so those fields stay current while the dialog is open. The text
 * fields are read back only on confirm, where the people count and mail are validated before every
 * value, plus the work order and device codes, goes to the listener and the dialog closes. All
 * window work is skipped once the activity is null or finishing.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.workorder.UseInfo;
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;

/**
 * 确认家庭用户信息对话框
 */
public class ConfirmHomeUseInformationDialog implements View.OnClickListener{

    /**
     * Host used for inflation, window sizing and resources; isActivityAlive checks it before any
     * window work.
     */
    private Activity activity;
    private ConfirmHomeUseInformationDialogListener listener;
    private TextView educationTv;
    private TextView childAgeTv;
    private Dialog dialog;
    private RelativeLayout sureRel;
    private RelativeLayout cancelRel;
    /**
     * Child age and education pickers, created anew on each showDialog; their callbacks write
     * childAge and degree back into this object and refresh the matching labels.
     */
    private ChildAgeSelectDialog childAgeDialog;
    private ChooseEducateDialog chooseEducateDialog;
    /**
     * Working copy of the household values. showDialog fills it from the UseInfo, the radios,
     * pickers and confirm step update it, and onConfirm receives it as-is.
     */
    private String name;
    private String mobile;
    private String address;
    private String mail;
    private int count;
    private String hobby;
    private String degree;
    private int childAge;
    private boolean haveChild;
    private boolean haveOld;
    private String childSex;
    private boolean childMarried;
    private boolean childStudyAbroad;
    private RadioGroup hasOldRadioGroup;
    private RadioButton hasOldYesRadio;
    private RadioButton hasOldNoRadio;
    private RadioGroup hasChildRadioGroup;
    private RadioButton hasChildYesRadio;
    private RadioButton hasChildNoRadio;
    private RadioGroup childSexRadioGroup;
    private RadioButton childSexMaleRadio;
    private RadioButton childSexFemaleRadio;
    private RadioGroup childMarriedRadioGroup;
    private RadioButton childMarriedNoRadio;
    private RadioButton childMarriedYesRadio;
    private RadioGroup studyAbroadRadioGroup;
    private RadioButton studyAbroadYesRadio;
    private RadioButton studyAbroadNoRadio;
    /**
     * Identifiers stored by showDialog; deviceCode and workOrderNo are handed to onConfirm.
     */
    private String deviceCode;
    private String orderNo;
    private String workOrderNo;
    /**
     * Views looked up in showDialog; realNameTv only displays the name, while the EditTexts are
     * read back in onClick on confirm.
     */
    private TextView realNameTv;
    private EditText linkPhoneEt;
    private EditText linkAddressEt;
    private EditText peopleNumberEt;
    private EditText interestEt;
    private EditText mailEt;

    public ConfirmHomeUseInformationDialog(Activity activity, ConfirmHomeUseInformationDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Replaces any dialog already showing with a new one, then binds views, fills them from
     * mHomeInfoEntity and wires all listeners. Nothing happens when the activity is gone. Any
     * exception thrown while building is caught and dropped, so the caller gets no error signal.
     */
    public void showDialog(String deviceCode, String orderNo, String workOrderNo, UseInfo mHomeInfoEntity) {
        try {
            if (isActivityAlive()) {
                dismissDialog(dialog);
                this.deviceCode = deviceCode;
                this.orderNo = orderNo;
                this.workOrderNo = workOrderNo;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.confirm_home_use_info_dailog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                // Dialog width is 95% of the display width, truncated to int; on a 1080 px display
                // that gives (int) 1026.0 = 1026 px.
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (width * 0.95);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();

                hasOldRadioGroup = (RadioGroup) view.findViewById(R.id.if_has_old_rg);
                hasOldYesRadio = (RadioButton) view.findViewById(R.id.if_has_old_yes_rb);
                hasOldNoRadio = (RadioButton) view.findViewById(R.id.if_has_old_no_rb);
                hasChildRadioGroup = (RadioGroup) view.findViewById(R.id.if_has_child_rg);
                hasChildYesRadio = (RadioButton) view.findViewById(R.id.if_has_child_yes_rb);
                hasChildNoRadio = (RadioButton) view.findViewById(R.id.if_has_child_no_rb);
                childSexRadioGroup = (RadioGroup) view.findViewById(R.id.child_sex_rg);
                childSexMaleRadio = (RadioButton) view.findViewById(R.id.child_sex_male_rb);
                childSexFemaleRadio = (RadioButton) view.findViewById(R.id.child_sex_female_rb);
                childMarriedRadioGroup = (RadioGroup) view.findViewById(R.id.if_child_merried_rg);
                childMarriedNoRadio = (RadioButton) view.findViewById(R.id.if_child_merried_no_rb);
                childMarriedYesRadio = (RadioButton) view.findViewById(R.id.if_child_merried_yes_rb);
                studyAbroadRadioGroup = (RadioGroup) view.findViewById(R.id.if_child_study_abroad_rg);
                studyAbroadYesRadio = (RadioButton) view.findViewById(R.id.if_child_study_abroad_yes_rb);
                studyAbroadNoRadio = (RadioButton) view.findViewById(R.id.if_child_study_abroad_no_rb);
                realNameTv = (TextView) view.findViewById(R.id.real_name_tv);
                linkPhoneEt = (EditText) view.findViewById(R.id.link_phone_et);
                linkAddressEt = (EditText) view.findViewById(R.id.link_address_et);
                peopleNumberEt = (EditText) view.findViewById(R.id.people_number_et);
                interestEt = (EditText) view.findViewById(R.id.interest_et);
                mailEt = (EditText) view.findViewById(R.id.mail_et);
                educationTv = (TextView) view.findViewById(R.id.education_tv);
                childAgeTv = (TextView) view.findViewById(R.id.child_age_tv);
                sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);
                cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);

                // Null or empty strings become "" so the views and later trimming always get a
                // real string; count and childAge are primitives and shown as they are, e.g. a
                // count of 0 displays "0".
                name = TextUtils.isEmpty(mHomeInfoEntity.getName()) ? "" : mHomeInfoEntity.getName();
                mobile = TextUtils.isEmpty(mHomeInfoEntity.getMobile()) ? "" : mHomeInfoEntity.getMobile();
                address = TextUtils.isEmpty(mHomeInfoEntity.getAddress()) ? "" : mHomeInfoEntity.getAddress();
                mail = TextUtils.isEmpty(mHomeInfoEntity.getMail()) ? "" : mHomeInfoEntity.getMail();
                count = mHomeInfoEntity.getCount();
                hobby = TextUtils.isEmpty(mHomeInfoEntity.getHobby()) ? "" : mHomeInfoEntity.getHobby();
                degree = TextUtils.isEmpty(mHomeInfoEntity.getDegeree()) ? "" : mHomeInfoEntity.getDegeree();
                childAge = mHomeInfoEntity.getChildAge();
                haveChild = mHomeInfoEntity.isHaveChild();
                haveOld = mHomeInfoEntity.isHaveOld();
                childSex = mHomeInfoEntity.getChildSex();
                childMarried = mHomeInfoEntity.isMarry();
                childStudyAbroad = mHomeInfoEntity.isStudyAbroad();

                realNameTv.setText(name);
                linkPhoneEt.setText(mobile);
                linkAddressEt.setText(address);
                // The "" + prefix turns the int into text; passing the int alone to setText would
                // make Android treat it as a string resource id.
                peopleNumberEt.setText("" + count);
                interestEt.setText(hobby);
                mailEt.setText(mail);
                educationTv.setText(degree);
                childAgeTv.setText("" + childAge);

                // Each yes/no pair is set from its boolean so the group shows exactly one choice,
                // matching the field.
                if (haveOld) {
                    hasOldYesRadio.setChecked(true);
                    hasOldNoRadio.setChecked(false);
                }else{
                    hasOldYesRadio.setChecked(false);
                    hasOldNoRadio.setChecked(true);
                }

                if (haveChild) {
                    hasChildYesRadio.setChecked(true);
                    hasChildNoRadio.setChecked(false);
                }else{
                    hasChildYesRadio.setChecked(false);
                    hasChildNoRadio.setChecked(true);
                }

                if (childMarried) {
                    childMarriedYesRadio.setChecked(true);
                    childMarriedNoRadio.setChecked(false);
                }else{
                    childMarriedYesRadio.setChecked(false);
                    childMarriedNoRadio.setChecked(true);
                }

                if (childStudyAbroad) {
                    studyAbroadYesRadio.setChecked(true);
                    studyAbroadNoRadio.setChecked(false);
                }else{
                    studyAbroadYesRadio.setChecked(false);
                    studyAbroadNoRadio.setChecked(true);
                }

                // "1" = male (also the default), "2" = female
                if (TextUtils.isEmpty(childSex)) {
                    childSex = "1";
                    childSexMaleRadio.setChecked(true);
                    childSexFemaleRadio.setChecked(false);
                }else{
                    // Any value other than "2", e.g. "0" or "3", is normalized to "1", so childSex
                    // always holds one of the two codes sent to onConfirm.
                    if ("2".equals(childSex)) {
                        childSexMaleRadio.setChecked(false);
                        childSexFemaleRadio.setChecked(true);
                    }else{
                        childSex = "1";
                        childSexMaleRadio.setChecked(true);
                        childSexFemaleRadio.setChecked(false);
                    }
                }

                // The listeners are attached after the initial checks, so filling the buttons does
                // not run them; the fields already hold those values. Each listener switches on
                // the group's current checked id rather than checkedId, and an id matching neither
                // button, such as -1 after the group is cleared, leaves the field unchanged.
                hasOldRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(group.getCheckedRadioButtonId()) {
                            case R.id.if_has_old_yes_rb:
                                haveOld = true;
                                break;
                            case R.id.if_has_old_no_rb:
                                haveOld = false;
                                break;
                        }
                    }
                });

                hasChildRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(group.getCheckedRadioButtonId()) {
                            case R.id.if_has_child_yes_rb:
                                haveChild = true;
                                break;
                            case R.id.if_has_child_no_rb:
                                haveChild = false;
                                break;
                        }
                    }
                });

                childSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(group.getCheckedRadioButtonId()) {
                            case R.id.child_sex_male_rb:
                                childSex = "1";
                                break;
                            case R.id.child_sex_female_rb:
                                childSex = "2";
                                break;
                        }
                    }
                });

                childMarriedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(group.getCheckedRadioButtonId()) {
                            case R.id.if_child_merried_no_rb:
                                childMarried = false;
                                break;
                            case R.id.if_child_merried_yes_rb:
                                childMarried = true;
                                break;
                        }
                    }
                });

                studyAbroadRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(group.getCheckedRadioButtonId()) {
                            case R.id.if_child_study_abroad_yes_rb:
                                childStudyAbroad = true;
                                break;
                            case R.id.if_child_study_abroad_no_rb:
                                childStudyAbroad = false;
                                break;
                        }
                    }
                });
                
                // All four clickable views route to onClick, which branches on the view id.
                cancelRel.setOnClickListener(this);
                sureRel.setOnClickListener(this);
                educationTv.setOnClickListener(this);
                childAgeTv.setOnClickListener(this);
                // A non-empty age selection is parsed as an int, e.g. "7" gives childAge 7, and
                // shown on childAgeTv while the activity is alive; an empty selection keeps the
                // previous age.
                childAgeDialog = new ChildAgeSelectDialog(activity, new ChildAgeSelectDialog.ChildAgeSelectDialogListener() {
                    @Override
                    public void onChildAgeSelected(String childAgeSelected) {
                        if (!TextUtils.isEmpty(childAgeSelected)) {
                            childAge = Integer.parseInt(childAgeSelected);
                            if (isActivityAlive()) {
                                childAgeTv.setText("" + childAge);
                            }
                        }
                    }
                });
                // A non-empty education selection replaces degree and its label; an empty one
                // keeps the current degree.
                chooseEducateDialog = new ChooseEducateDialog(activity, new ChooseEducateDialog.ChooseEducateDialogListener() {
                    @Override
                    public void onDegreeSelected(String educationSelected) {
                        if (!TextUtils.isEmpty(educationSelected)) {
                            degree = educationSelected;
                            if (isActivityAlive()) {
                                educationTv.setText(degree);
                            }
                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Closes the given dialog only while the activity is alive and the dialog is showing; a null
     * or already dismissed dialog is ignored, so repeated calls are harmless.
     */
    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * True unless the activity is null or finishing.
     */
    protected boolean isActivityAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    public interface ConfirmHomeUseInformationDialogListener {
        public void onConfirm(String workOrderNo, String deviceCode, String mobile, String address, String mail, int count, String hobby, String degree, int childAge, boolean haveChild, boolean haveOld, String childSex, boolean childMarried, boolean childStudyAbroad);
    }

    /**
     * Dispatches by view id: confirm, cancel, and opening the two pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_rel:
                // With no listener, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    // The text fields are read and trimmed only here, so typed edits reach the
                    // fields only when confirm is pressed.
                    mobile = linkPhoneEt.getText().toString().trim();
                    address = linkAddressEt.getText().toString().trim();
                    mail = mailEt.getText().toString().trim();
                    String number = peopleNumberEt.getText().toString().trim();
                    try {
                        // A blank count becomes 0 and "4" gives 4. Input such as "4a", or a number
                        // beyond int range, throws; focus then moves to the count field and the
                        // dialog stays open without calling the listener.
                        count = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                        peopleNumberEt.requestFocus();
                        return;
                    }
                    hobby = interestEt.getText().toString().trim();
                    // Mail is checked after the count. When StringUtil.isEmail rejects it, a short
                    // message appears and the dialog stays open, though mobile, address, mail,
                    // count and hobby have already been overwritten by this attempt.
                    if (!StringUtil.isEmail(mail)) {
                        T.showShort(activity, activity.getResources().getString(R.string.make_sure_mail_format));
                        return;
                    }
                    listener.onConfirm(workOrderNo, deviceCode, mobile, address, mail, count, hobby, degree, childAge, haveChild, haveOld, childSex, childMarried, childStudyAbroad);
                    // The dismiss comes after the callback returns, so the dialog is still showing
                    // while onConfirm runs.
                    dismissDialog(dialog);
                }
                break;
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            case R.id.child_age_tv:
                // Each picker opens only while the activity is alive and the picker has been
                // created.
                if (isActivityAlive() && childAgeDialog != null) {
                    childAgeDialog.showDialog();
                }
                break;
            case R.id.education_tv:
                if (isActivityAlive() && chooseEducateDialog != null) {
                    chooseEducateDialog.showDialog();
                }
                break;
        }
    }
}
