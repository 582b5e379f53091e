/*
 * Shows a centered dialog for a water device's work order where the user switches between mode 1
 * (the change radio button) and mode 2 (the edit radio button) and enters a production batch code,
 * SN and SIM code. In mode 1 the code fields start empty and raw-water fields are hidden. In mode
 * 2 the code fields are refilled from the work order and raw-water source, TDS and hardness are
 * shown. show() builds a fresh dialog and binds its views; updateVisibility() then picks rows and
 * field contents from the work order's step and the mode. Scan rows hand the machine id to the
 * listener, and the three public setters write values back only while the dialog is showing. The
 * confirm row validates the fields the step requires, in a fixed order, and reports them through
 * one of two listener callbacks before closing.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;

/**
 * Acts as the click listener itself, so one onClick handles all six clickable rows registered in
 * show(). The view fields always refer to the most recently shown dialog, so every call after
 * show() acts on that dialog only.
 */
public class ChangeDeviceMachineDialog implements View.OnClickListener {

    /**
     * Host activity: it inflates the layout, sizes the window and supplies message strings, and
     * isActivityAlive() checks it before any dismissal or setter write.
     */
    private Activity activity;

    /**
     * Null until the first successful show(); each later show() dismisses the old one and replaces
     * it, which is why dismissDialog and the setters test for null.
     */
    private Dialog dialog;
    private RadioGroup changeRadioGroup;
    private RadioButton changeRadioButton;
    private RadioButton editRadioButton;
    private LinearLayout editLayout;
    private RadioGroup rawWaterSourceGroup;
    private RadioButton tapeWaterRadioButton;
    private RadioButton otherWaterRadioButton;
    private LinearLayout otherWaterSourceLayout;
    private EditText rawWaterTdsEdit;
    private EditText rawWaterGageEdit;
    private EditText otherWaterSourceEdit;
    private LinearLayout changeLayout;
    private RelativeLayout productionCodeScanOuter;
    private RelativeLayout productionCodeScanRel;
    private EditText productionBatchCodeEdit;
    private RelativeLayout snCodeScanOuter;
    private RelativeLayout snCodeScanRel;
    private EditText snCodeEdit;
    private RelativeLayout simCodeScanOuter;
    private RelativeLayout simCodeScanRel;
    private EditText simCodeEdit;
    private RelativeLayout cancelRel;
    private RelativeLayout sureRel;
    private RelativeLayout noticeRel;
    private RelativeLayout cancelNoticeRel;

    /**
     * 1 while the change radio button is checked, 2 for edit; show() resets it to 1 and only the
     * mode radio listener changes it. Both updateVisibility() and the confirm handler branch on
     * it, and any other value would make both do nothing.
     */
    private int mode = 1;
    private String machineId;
    /**
     * Holds "1" for tap water or "0" for another source. show() turns every other work-order value
     * into "0", and the source radio listener updates it directly, so this field, not the radio
     * state, feeds validation and the edit callback.
     */
    private String rawWaterSource;
    /**
     * Copied from the work order in show() to fill the fields, then overwritten with the trimmed
     * field text on confirm, so the callback always sends what the fields hold at that press.
     */
    private String rawWaterTds;
    private String rawWaterGage;
    private String otherWaterSource;
    /**
     * Assigned only on confirm, from trimmed field text; between show() and the first confirm
     * press they keep values from any earlier dialog, or null.
     */
    private String productionBatchCode;
    private String snCode;
    private String simCode;
    /**
     * Read once from the work order in show(). Steps "4" to "8" decide which code rows appear and
     * which fields confirm requires; any other value leaves rows as laid out and makes confirm do
     * nothing.
     */
    private String step;

    /**
     * May be null; every call site checks it first, so scan clicks become no-ops and confirm
     * closes without reporting.
     */
    private ChangeDeviceMachineDialogListener listener;

    /**
     * Kept so edit mode can refill the batch, SN and SIM fields from it each time
     * updateVisibility() runs, not just at show().
     */
    private WaterDeviceWorkOrder workOrder;
    /**
     * Set true by every show() and cleared by the cancel-notice row; once cleared it stays false
     * for the rest of that dialog.
     */
    private boolean noticeVisible;

    /**
     * Called once by show() and again on every mode change. Mode 1 hides the raw-water block and
     * empties each code field the step uses; mode 2 shows the block and refills those fields from
     * the work order. Switching modes therefore discards anything scanned or typed into them. Rows
     * a branch does not touch keep their current visibility.
     */
    private void updateVisibility() {
        // Steps add fields cumulatively: "4" uses the batch code, "5" adds SN, and "6" to "8" add
        // SIM. For example, step "5" in mode 2 shows the SN row, hides the SIM row and fills batch
        // and SN from the work order.
        switch (step) {
            case "4"://生产批次码
                // In change mode step 4 hides the SN and SIM rows and clears the batch field, so a
                // new code has to be scanned or typed.
                if (mode == 1) {
                    editLayout.setVisibility(View.GONE);
                    snCodeScanOuter.setVisibility(View.GONE);
                    simCodeScanOuter.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText("");
                } else if (mode == 2) {
                    // Edit mode always exposes the raw-water block, whose fields show() already
                    // filled and which this method never clears.
                    editLayout.setVisibility(View.VISIBLE);
                    // Only exact "1" hides the other-source row; since show() normalizes the flag
                    // to "1" or "0", "0" always shows it.
                    if ("1".equals(rawWaterSource)) {
                        otherWaterSourceLayout.setVisibility(View.GONE);
                    } else {
                        otherWaterSourceLayout.setVisibility(View.VISIBLE);
                    }
                    snCodeScanOuter.setVisibility(View.GONE);
                    simCodeScanOuter.setVisibility(View.GONE);

                    // Edit mode starts from the stored batch code instead of an empty field.
                    productionBatchCodeEdit.setText(workOrder.getBatchCode());
                }
                break;
            case "5"://SN情况
                // Step 5 in change mode hides the SIM row and clears batch and SN; the SN row's
                // visibility is not set here.
                if (mode == 1) {
                    editLayout.setVisibility(View.GONE);
                    simCodeScanOuter.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText("");
                    snCodeEdit.setText("");
                } else if (mode == 2) {
                    editLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(rawWaterSource)) {
                        otherWaterSourceLayout.setVisibility(View.GONE);
                    } else {
                        otherWaterSourceLayout.setVisibility(View.VISIBLE);
                    }
                    snCodeScanOuter.setVisibility(View.VISIBLE);
                    simCodeScanOuter.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText(workOrder.getBatchCode());
                    snCodeEdit.setText(workOrder.getSncode());
                }
                break;
            case "6"://SIM卡情况
                // In change mode steps 6, 7 and 8 only hide the raw-water block and clear all
                // three code fields; the SN and SIM rows are not set here.
                if (mode == 1) {
                    editLayout.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText("");
                    snCodeEdit.setText("");
                    simCodeEdit.setText("");
                } else if (mode == 2) {
                    editLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(rawWaterSource)) {
                        otherWaterSourceLayout.setVisibility(View.GONE);
                    } else {
                        otherWaterSourceLayout.setVisibility(View.VISIBLE);
                    }
                    snCodeScanOuter.setVisibility(View.VISIBLE);
                    simCodeScanOuter.setVisibility(View.VISIBLE);

                    productionBatchCodeEdit.setText(workOrder.getBatchCode());
                    snCodeEdit.setText(workOrder.getSncode());
                    simCodeEdit.setText(workOrder.getIccid());
                }
                break;
            // Same handling as step "6"; confirm also treats steps 6, 7 and 8 identically.
            case "7":
                if (mode == 1) {
                    editLayout.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText("");
                    snCodeEdit.setText("");
                    simCodeEdit.setText("");
                } else if (mode == 2) {
                    editLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(rawWaterSource)) {
                        otherWaterSourceLayout.setVisibility(View.GONE);
                    } else {
                        otherWaterSourceLayout.setVisibility(View.VISIBLE);
                    }
                    snCodeScanOuter.setVisibility(View.VISIBLE);
                    simCodeScanOuter.setVisibility(View.VISIBLE);

                    productionBatchCodeEdit.setText(workOrder.getBatchCode());
                    snCodeEdit.setText(workOrder.getSncode());
                    simCodeEdit.setText(workOrder.getIccid());
                }
                break;
            // Same handling as steps "6" and "7".
            case "8":
                if (mode == 1) {
                    editLayout.setVisibility(View.GONE);

                    productionBatchCodeEdit.setText("");
                    snCodeEdit.setText("");
                    simCodeEdit.setText("");
                } else if (mode == 2) {
                    editLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(rawWaterSource)) {
                        otherWaterSourceLayout.setVisibility(View.GONE);
                    } else {
                        otherWaterSourceLayout.setVisibility(View.VISIBLE);
                    }
                    snCodeScanOuter.setVisibility(View.VISIBLE);
                    simCodeScanOuter.setVisibility(View.VISIBLE);

                    productionBatchCodeEdit.setText(workOrder.getBatchCode());
                    snCodeEdit.setText(workOrder.getSncode());
                    simCodeEdit.setText(workOrder.getIccid());

                }
                break;
            // A step outside "4" to "8" changes neither rows nor fields; only the notice row below
            // is still updated.
            default:
                break;
        }

        // The notice shows only in mode 1 and only until dismissed. Edit mode hides it without
        // clearing the flag, so returning to mode 1 shows it again unless it was dismissed.
        if (noticeVisible &&mode == 1) {
            noticeRel.setVisibility(View.VISIBLE);
        } else {
            noticeRel.setVisibility(View.GONE);
        }

    }

    /**
     * Closes the given dialog only when the activity is alive and the dialog is non-null and
     * showing. Otherwise it does nothing, so it can be called repeatedly or before any dialog
     * exists, as show() does on its first run.
     */
    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Stores the activity and listener only; no views exist until show() runs.
     */
    public ChangeDeviceMachineDialog(Activity activity, ChangeDeviceMachineDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Writes a batch code into its field, with null or empty written as "", then moves the cursor
     * to the end so typing appends. It does nothing if the activity is gone, no dialog was shown,
     * the dialog is closed, or the field is unbound.
     */
    public void setProductionBatchCode(String productionBatchCode) {
        if (isActivityAlive()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (productionBatchCodeEdit != null) {
                        // TextUtils.isEmpty is true for both null and "", so either case clears
                        // the field.
                        if (TextUtils.isEmpty(productionBatchCode)) {
                            productionBatchCodeEdit.setText("");
                        } else {
                            productionBatchCodeEdit.setText(productionBatchCode);
                        }
                        // Selection is set on the field's own Editable after setText, so the
                        // cursor lands after the last character.
                        Editable editable = productionBatchCodeEdit.getText();
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the work order is null. Otherwise it reads the step, closes any previous
     * dialog, resets mode and the notice flag, and builds and shows a new dialog. It then binds
     * every view, fills the water fields, and runs updateVisibility() before attaching the radio
     * listeners.
     */
    public void show(String machineId, WaterDeviceWorkOrder waterDeviceWorkOrder) {
        if (waterDeviceWorkOrder != null) {
            try {
                noticeVisible = true;
                this.workOrder = waterDeviceWorkOrder;
                // Step is captured first so updateVisibility() and confirm both use the value read
                // at this show().
                step=workOrder.getStep();

                // Dismissed before the field is reassigned; afterwards no field would refer to the
                // old dialog.
                dismissDialog(dialog);
                mode = 1;
                this.machineId = machineId;
                // A new Dialog each time means the view fields below are rebound to fresh views on
                // every show().
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Inflated with a null parent, so the root's own layout width is not applied; the
                // window width is set explicitly below.
                View view = LayoutInflater.from(activity).inflate(R.layout.change_device_machine_dailog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                //设置大小
                Display display = activity.getWindowManager().getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The window takes 95% of the display width, truncated to int. For example, a 1080
                // px display gives 1026 px; the height is left as the window's default.
                lp.width = (int) (display.getWidth() * 0.95);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();

                // Views are looked up on the inflated root, which is the dialog's content, so
                // every later field access works on this dialog's widgets.
                changeRadioGroup = (RadioGroup) view.findViewById(R.id.edit_change_rg);
                changeRadioButton = (RadioButton) view.findViewById(R.id.change_rb);
                editRadioButton = (RadioButton) view.findViewById(R.id.edit_rb);
                editLayout = (LinearLayout) view.findViewById(R.id.edit_all_linout);
                rawWaterSourceGroup = (RadioGroup) view.findViewById(R.id.raw_water_source_rg);
                tapeWaterRadioButton = (RadioButton) view.findViewById(R.id.tape_water_rb);
                otherWaterRadioButton = (RadioButton) view.findViewById(R.id.other_water_rb);
                otherWaterSourceLayout = (LinearLayout) view.findViewById(R.id.other_water_source_linout);
                otherWaterSourceEdit = (EditText) view.findViewById(R.id.other_water_source_et);
                rawWaterTdsEdit = (EditText) view.findViewById(R.id.raw_water_tds_et);
                rawWaterGageEdit = (EditText) view.findViewById(R.id.raw_water_gage_et);
                changeLayout = (LinearLayout) view.findViewById(R.id.change_all_linout);
                productionCodeScanOuter = (RelativeLayout) view.findViewById(R.id.production_code_scan_rel_out);
                productionCodeScanRel = (RelativeLayout) view.findViewById(R.id.production_code_scan_rel);
                productionBatchCodeEdit = (EditText) view.findViewById(R.id.production_batch_code_et);
                snCodeScanOuter = (RelativeLayout) view.findViewById(R.id.sn_code_scan_rel_out);
                snCodeScanRel = (RelativeLayout) view.findViewById(R.id.sn_code_scan_rel);
                snCodeEdit = (EditText) view.findViewById(R.id.sn_code_et);
                simCodeScanOuter = (RelativeLayout) view.findViewById(R.id.sim_code_scan_rel_out);
                simCodeScanRel = (RelativeLayout) view.findViewById(R.id.sim_code_scan_rel);
                simCodeEdit = (EditText) view.findViewById(R.id.sim_code_et);
                cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
                sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);
                noticeRel = (RelativeLayout) view.findViewById(R.id.notice_rel);
                cancelNoticeRel = (RelativeLayout) view.findViewById(R.id.cancel_notice_rel);

                // These checks happen before any group listener is attached, so they neither fire
                // callbacks nor change the mode.
                changeRadioButton.setChecked(true);
                editRadioButton.setChecked(false);
                tapeWaterRadioButton.setChecked(true);
                otherWaterRadioButton.setChecked(false);

                // Values come straight from the work order and may be null. setText treats null as
                // empty text, so such fields simply appear blank.
                rawWaterSource = workOrder.getIsmunicipal();
                rawWaterTds = workOrder.getTds();
                rawWaterGage = workOrder.getHydraulic();
                otherWaterSource = workOrder.getOtherSource();

                // Only exact "1" counts as tap water. Anything else, null included, is rewritten
                // to "0" and selects the other-source button; for example, "2" becomes "0".
                if ("1".equals(rawWaterSource)) {
                    tapeWaterRadioButton.setChecked(true);
                    otherWaterRadioButton.setChecked(false);
                } else {
                    // Normalizing here means later code only ever compares against "1" and "0".
                    rawWaterSource = "0";
                    tapeWaterRadioButton.setChecked(false);
                    otherWaterRadioButton.setChecked(true);
                }

                // The water fields are filled only here; mode switches never reset them, so edits
                // made in them survive toggling.
                rawWaterTdsEdit.setText(rawWaterTds);
                rawWaterGageEdit.setText(rawWaterGage);
                otherWaterSourceEdit.setText(otherWaterSource);
                // Applies the initial mode 1 layout, which hides the raw-water block and clears
                // the code fields just bound.
                updateVisibility();

                // Maps the checked radio id to mode and reruns updateVisibility(), which clears
                // (mode 1) or refills (mode 2) the code fields. An id matching neither button
                // leaves the mode unchanged.
                changeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int by) {
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.change_rb:
                                mode = 1;
                                updateVisibility();
                                break;
                            case R.id.edit_rb:
                                mode = 2;
                                updateVisibility();
                                break;
                        }
                    }
                });

                // Changing the water source only shows or hides the other-source row. The batch,
                // SN and SIM fields keep whatever was scanned or typed.
                rawWaterSourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int by) {
                        // The stored flag, not the radio state, is what confirm validates and
                        // sends, so it must be updated on every change.
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.tape_water_rb:
                                rawWaterSource = "1";
                                otherWaterSourceLayout.setVisibility(View.GONE);
                                break;
                            case R.id.other_water_rb:
                                rawWaterSource = "0";
                                otherWaterSourceLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                // Clicks are registered last, after all fields hold their initial values; all six
                // rows share this instance's onClick.
                cancelRel.setOnClickListener(this);
                sureRel.setOnClickListener(this);
                productionCodeScanRel.setOnClickListener(this);
                snCodeScanRel.setOnClickListener(this);
                simCodeScanRel.setOnClickListener(this);
                cancelNoticeRel.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only when an activity exists and is not finishing. It guards dismissal and the three
     * setters.
     */
    protected boolean isActivityAlive() {

        return !(activity == null || activity.isFinishing());
    }

    /**
     * Same contract as setProductionBatchCode, for the SN field: null or empty writes "", the
     * cursor moves to the end, and nothing happens unless the dialog is showing.
     */
    public void setSnCode(String sn) {
        if (isActivityAlive()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (snCodeEdit != null) {
                        if (TextUtils.isEmpty(sn)) {
                            snCodeEdit.setText("");
                        } else {
                            snCodeEdit.setText(sn);
                        }
                        Editable editable = snCodeEdit.getText();
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        }
    }

    /**
     * Same contract as setProductionBatchCode, for the SIM field.
     */
    public void setSimCode(String sim) {
        if (isActivityAlive()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (simCodeEdit != null) {
                        if (TextUtils.isEmpty(sim)) {
                            simCodeEdit.setText("");
                        } else {
                            simCodeEdit.setText(sim);
                        }
                        Editable editable = simCodeEdit.getText();
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; ids with no matching case fall through the switch with
     * no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the notice and clears the flag, so updateVisibility() keeps it hidden for the
            // rest of this dialog.
            case R.id.cancel_notice_rel:
                noticeRel.setVisibility(View.GONE);
                noticeVisible = false;
                break;

            // Closes without calling the listener, so nothing entered is reported.
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            // The field is cleared before the listener runs, so a scan that yields nothing leaves
            // it empty. Only the machine id is passed; setProductionBatchCode is the method that
            // writes into this field while the dialog is open.
            case R.id.production_code_scan_rel:
                if (listener != null) {
                    productionBatchCodeEdit.setText("");
                    listener.onScanProductionCode(machineId);
                }
                break;
            // Same pattern for SN: clear the field, then pass the machine id. setSnCode writes the
            // value back.
            case R.id.sn_code_scan_rel:
                if (listener != null) {
                    snCodeEdit.setText("");
                    listener.onScanSnCode(machineId);
                }
                break;
            // Same pattern for SIM, with setSimCode as the matching writer.
            case R.id.sim_code_scan_rel:
                if (listener != null) {
                    simCodeEdit.setText("");
                    listener.onScanSimCode(machineId);
                }
                break;
            // All six fields are read trimmed at press time, so surrounding spaces never count
            // toward length checks. For example, " AB123456789012 " trims to 14 characters.
            case R.id.sure_rel:
                productionBatchCode = productionBatchCodeEdit.getText().toString().trim();
                snCode = snCodeEdit.getText().toString().trim();
                simCode = simCodeEdit.getText().toString().trim();
                rawWaterTds = rawWaterTdsEdit.getText().toString().trim();
                rawWaterGage = rawWaterGageEdit.getText().toString().trim();
                otherWaterSource = otherWaterSourceEdit.getText().toString().trim();

                // cell maps step "4" to "8" onto 0 to 4. It stays -1 for any other step, and the
                // switch below then neither reports nor closes.
                int cell=-1;
                // Change mode validates only code fields and reports through onConfirmProduction
                // with type 1.
                if (mode == 1) {
                    switch (step){
                        case "4":
                            cell=0;
                            break;
                        case "5":
                            cell=1;
                            break;
                        case "6":
                            cell=2;
                            break;
                        case "7":
                            cell=3;
                            break;
                        case "8":
                            cell=4;
                            break;
                        default:
                            break;
                    };

                    // Each check passes a message to T and returns on the first failure, leaving
                    // the dialog open with its fields intact.
                    switch (cell){
                        case 0:
                            //生产批次码
                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (listener != null) {
                                // Codes the step does not use are sent as "" rather than null.
                                listener.onConfirmProduction(machineId, 1, productionBatchCode, "", "");
                            }
                            // The dialog closes after the callback returns, and also when there is
                            // no listener.
                            dismissDialog(dialog);
                            break;
                        // Step 5 repeats the batch checks, then requires a non-empty SN that
                        // passes isLetterOrDigit and is exactly 18 characters long.
                        case 1:
                            //SN变更
                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (TextUtils.isEmpty(snCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sn_information));
                                return;
                            }  else if(!StringUtil.isLetterOrDigit(snCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sn_shouldnot_has_chinese));
                                return;
                            } else if(snCode.length()!=18){
                                T.showLong(activity,activity.getResources().getString(R.string.make_sure_sn_length_eighteen));
                                return;
                            }
                            if (listener != null) {
                                listener.onConfirmProduction(machineId, 1, productionBatchCode, snCode, "");
                            }
                            dismissDialog(dialog);
                            break;
                        // Cases 2 and 3 have no statements or break and run into case 4, so steps
                        // 6, 7 and 8 all require batch, SN and SIM.
                        case 2:
                            //sim卡变更

                        case 3:

                        case 4:

                            //生产批次码
                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (TextUtils.isEmpty(snCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sn_information));
                                return;
                            }  else if(!StringUtil.isLetterOrDigit(snCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sn_shouldnot_has_chinese));
                                return;
                            } else if(snCode.length()!=18){
                                T.showLong(activity,activity.getResources().getString(R.string.make_sure_sn_length_eighteen));
                                return;
                            }
                            // The SIM code is checked with StringUtil.hasNoChinese rather than
                            // isLetterOrDigit, and must be exactly 20 characters long.
                            if (TextUtils.isEmpty(simCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sim_information));
                                return;
                            } else if(!StringUtil.hasNoChinese(simCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sim_shouldnot_has_chinese));
                                return;
                            } else if(simCode.length()!=20){
                                T.showLong(activity,activity.getResources().getString(R.string.please_makesure_sim_length));
                                return;
                            }

                            if (listener != null) {
                                // All three codes are sent, still with type 1.
                                listener.onConfirmProduction(machineId, 1, productionBatchCode, snCode, simCode);
                            }
                            dismissDialog(dialog);
                            break;
                        default:
                            break;
                    }
                } else if (mode == 2) {

                    // Edit mode uses the same step-to-cell mapping. Each case checks the water
                    // fields first, then the same code rules, and reports through
                    // onConfirmWithWater with type 2 plus the four water values.
                    switch (step){
                        case "4":
                            cell=0;
                            break;
                        case "5":
                            cell=1;
                            break;
                        case "6":
                            cell=2;
                            break;
                        case "7":
                            cell=3;
                            break;
                        case "8":
                            cell=4;
                            break;
                        default:
                            break;
                    };
                    switch (cell){
                        // The other-source text is required only when the flag is "0". TDS and
                        // hardness only have to be non-empty, with no numeric check, so "abc"
                        // would pass for TDS.
                        case 0:
                            //纯水情况填写

                            //选择其他水源时必填
                            if ("0".equals(rawWaterSource) && TextUtils.isEmpty(otherWaterSource)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_other_water_source));

                                return;
                            }
                            //源水TDS必填
                            if (TextUtils.isEmpty(rawWaterTds)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_tds));
                                return;
                            }
                            //源水硬度必填
                            if (TextUtils.isEmpty(rawWaterGage)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_gage));
                                return;
                            }
                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (listener != null) {
                                // rawWaterSource is always "1" or "0" here. otherWaterSource is
                                // sent even for tap water and holds whatever text the hidden row
                                // contains.
                                listener.onConfirmWithWater(machineId, 2, productionBatchCode, "", "", rawWaterSource, rawWaterTds, rawWaterGage, otherWaterSource);
                            }
                            dismissDialog(dialog);
                            break;
                        // Step 5 in edit mode runs the water checks, then the batch and
                        // 18-character SN checks, and sends an empty SIM.
                        case 1:
                            //SN变更

                            //选择其他水源时必填
                            if ("0".equals(rawWaterSource) && TextUtils.isEmpty(otherWaterSource)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_other_water_source));
                                return;
                            }
                            //源水TDS必填
                            if (TextUtils.isEmpty(rawWaterTds)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_tds));

                                return;
                            }
                            //源水硬度必填
                            if (TextUtils.isEmpty(rawWaterGage)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_gage));
                                return;
                            }
                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (TextUtils.isEmpty(snCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sn_information));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(snCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sn_shouldnot_has_chinese));
                                return;
                            } else if(snCode.length()!=18){
                                T.showLong(activity,activity.getResources().getString(R.string.make_sure_sn_length_eighteen));
                                return;
                            }

                            if (listener != null) {
                                listener.onConfirmWithWater(machineId, 2, productionBatchCode, snCode, "", rawWaterSource, rawWaterTds, rawWaterGage, otherWaterSource);
                            }
                            dismissDialog(dialog);
                            break;
                        // As in change mode, cases 2 and 3 run into case 4, so steps 6 to 8 in
                        // edit mode require every water and code field.
                        case 2:
                            //SIM卡变更

                        case 3:

                        case 4:

                            //选择其他水源时必填
                            if ("0".equals(rawWaterSource) && TextUtils.isEmpty(otherWaterSource)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_other_water_source));

                                return;
                            }
                            //源水TDS必填
                            if (TextUtils.isEmpty(rawWaterTds)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_tds));

                                return;
                            }
                            //源水硬度必填
                            if (TextUtils.isEmpty(rawWaterGage)) {
                                T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_gage));
                                return;
                            }

                            if (TextUtils.isEmpty(productionBatchCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.input_production_batch_code));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(productionBatchCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                                return;
                            } else if(productionBatchCode.length()!=14){
                                T.showLong(activity,activity.getResources().getString(R.string.production_batch_code_length_error));
                                return;
                            }
                            if (TextUtils.isEmpty(snCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sn_information));
                                return;
                            } else if(!StringUtil.isLetterOrDigit(snCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sn_shouldnot_has_chinese));
                                return;
                            } else if(snCode.length()!=18){
                                T.showLong(activity,activity.getResources().getString(R.string.make_sure_sn_length_eighteen));
                                return;
                            }

                            if (TextUtils.isEmpty(simCode)) {
                                T.showLong(activity,activity.getResources().getString(R.string.please_input_sim_information));
                                return;
                            } else if(!StringUtil.hasNoChinese(simCode)){
                                T.showLong(activity,activity.getResources().getString(R.string.sim_shouldnot_has_chinese));
                                return;
                            } else if(simCode.length()!=20){
                                T.showLong(activity,activity.getResources().getString(R.string.please_makesure_sim_length));
                                return;
                            }

                            if (listener != null) {
                                // Every field is sent, with type 2 marking that the raw-water
                                // values are included.
                                listener.onConfirmWithWater(machineId, 2, productionBatchCode, snCode, simCode, rawWaterSource, rawWaterTds, rawWaterGage, otherWaterSource);
                            }
                            dismissDialog(dialog);
                            break;
                        // An unmapped step ends here without a message or callback, and the dialog
                        // stays open.
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 净水器变更或编辑
     */
    public interface ChangeDeviceMachineDialogListener {
        /**
         * 进入生产批次码扫码
         *
         * @param machineId
         */
        void onScanProductionCode(String machineId);


        /**
         * 进入SN码扫码
         *
         * @param machineId
         */
        void onScanSnCode(String machineId);


        /**
         * 进入sim码扫码
         *
         * @param machineId
         */
        void onScanSimCode(String machineId);

        /**
         * 只填生产批次码、sn码和sim码
         *
         * @param machineId
         * @param type              1.只填写sn和生产批次码，2.全部填写,存在纯水情况
         * @param productionBatchCode
         * @param snCode
         * @param sim
         */
        void onConfirmProduction(String machineId, int type, String productionBatchCode,
                                 String snCode, String sim);

        /**
         * @param machineId
         * @param type                1.只填写sn和生产批次码，2.全部填写,存在纯水情况
         * @param productionBatchCode
         * @param snCode
         * @param sim
         * @param rawWaterSource      原水否为自来水 (1) 或其他水源（0）
         * @param rawWaterTds         源水TDS （必填项）
         * @param rawWaterGage        源水硬度 （必填项）
         * @param otherWaterSource    其他水源（选择其他水源时必填）
         */
        void onConfirmWithWater(String machineId, int type, String productionBatchCode, String snCode,
                                String sim, String rawWaterSource, String rawWaterTds, String rawWaterGage,
                                String otherWaterSource);

    }
}
