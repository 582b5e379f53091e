/*
 * Shows a centred dialog that lets the user change a work order's device model and charge type,
 * then hands the chosen ids back through ChangeDeviceModelDialogListener. showDialog must run
 * first. It builds the window and records the order and current ids. It also narrows the device
 * models and charge types held by SystemDomain to those matching the use type, and creates the two
 * pop-up pickers. Tapping either row opens its picker, whose callback overwrites the stored id and
 * row text. Confirm reports the ids as they stand at that moment, and a new showDialog call
 * dismisses the previous window and resets the state.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.DeviceModelType;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for the confirm, cancel, device model and charge type
 * rows, and tells them apart by view id.
 */
public class ChangeDeviceModelDialog implements View.OnClickListener {
    private Activity activity;
    private ChangeDeviceModelDialogListener listener;
    private Dialog dialog;
    private String orderId;
    private List<DeviceModelType> deviceModelTypes;
    /**
     * Subsets offered in the pickers, rebuilt as new lists on each showDialog call that passes the
     * use-type check.
     */
    private List<DeviceModelType> filteredDeviceModelTypes;
    private List<ChargeType> filteredChargeTypes;
    private List<ChargeType> chargeTypes;
    private TextView deviceModelView, chargeTypeView;
    private RelativeLayout sureRel, cancelRel, deviceModelRel, chargeTypeRel;
    /**
     * Current selection: seeded from the showDialog arguments, replaced by the pop-up callbacks,
     * then passed to onConfirm.
     */
    private String deviceModelId, chargeTypeId;
    private SystemDomain systemDomain;
    /**
     * 1 for business use, 2 for home use, 0 otherwise; compared with ChargeType.getCostType() when
     * filtering.
     */
    private int costType;
    private ShowDeviceTypeListPopUpWindow deviceTypePopUp;
    private ShowChargeTypeListPopUpWindow chargeTypePopUp;
    /**
     * Names from the last pop-up pick, used only for the row text.
     */
    private String selectedDeviceModelName, selectedChargeTypeName;
    private String useType;
    private String chargeTypeCode;


    public ChangeDeviceModelDialog(Activity activity, ChangeDeviceModelDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Looks up the display name for a device model id in SystemDomain's full list. The loop does
     * not stop at a match, so if two entries share an id the later one's name wins. When the list
     * is null it notifies the listener and returns null. When nothing matches it returns "", e.g.
     * id "7" against entries with ids "3" and "5".
     */
    private String getDeviceModelName(String deviceModel) {
        String deviceModelName = null;
        if (systemDomain == null) {
            systemDomain = SystemDomain.getInstance();
        }

        List<DeviceModelType> deviceModelTypes = systemDomain.getDeviceModelTypeList();

        if (deviceModelTypes == null) {
            if (listener != null) {
                listener.onDeviceModelTypesUnavailable();
            }
        } else {
            if (deviceModelTypes != null) {
                for (int i = 0; i < deviceModelTypes.size(); i++) {
                    deviceModelName = deviceModelTypes.get(i).getId().equals(deviceModel) ? deviceModelTypes.get(i).getName() : deviceModelName;
                }
            }

            if (TextUtils.isEmpty(deviceModelName)) {
                deviceModelName = "";
            }

        }
        return deviceModelName;
    }

    /**
     * Same lookup for charge types, but it builds a label from the name, a space, the price and
     * the yuan string resource. For example, name "Monthly" with price 30 yields "Monthly 30"
     * followed by that string. A null list returns null after onChargeTypesUnavailable, and no
     * match returns "".
     */
    private String getChargeTypeLabel(String chargeType) {
        String chargeTypeLabel = null;

        if (systemDomain == null) {
            systemDomain = SystemDomain.getInstance();
        }

        List<ChargeType> chargeTypes = systemDomain.getChargeTypeList();

        if (chargeTypes == null) {
            if (listener != null) {
                listener.onChargeTypesUnavailable();
            }
        } else {
            if (chargeTypes != null) {
                for (int i = 0; i < chargeTypes.size(); i++) {
                    chargeTypeLabel = chargeTypes.get(i).getId().equals(chargeType) ? chargeTypes.get(i).getName() + " " + chargeTypes.get(i).getPrice() + activity.getResources
                            ().getString(R.string.yuan) : chargeTypeLabel;
                }
            }

            if (TextUtils.isEmpty(chargeTypeLabel)) {
                chargeTypeLabel = "";
            }

        }
        return chargeTypeLabel;
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing, so it does
     * nothing on a null or already closed dialog.
     */
    public void dismissDialog(Dialog dialog) {
        if (isActivityValid() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * curChargeTypeId and curDeviceModelId set the initial row text. onConfirm returns them
     * unchanged if the user never opens a picker.
     */
    public void showDialog(String orderId, String useType, String curChargeTypeId, String curDeviceModelId, String chargeTypeCode) {
        try {
            if (isActivityValid()) {
                // Closes any window from an earlier call before the field is replaced, so only one
                // stays on screen.
                dismissDialog(dialog);

                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.change_device_model_dialog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width is 90% of the display width, e.g. 1080 px gives 972.
                lp.width = (int) (display.getWidth() * 0.9);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);

                dialog.show();

                deviceModelView = (TextView) view.findViewById(R.id.device_model_tv);
                deviceModelRel = (RelativeLayout) view.findViewById(R.id.device_model_rel);
                chargeTypeView = (TextView) view.findViewById(R.id.charge_type_tv);
                chargeTypeRel = (RelativeLayout) view.findViewById(R.id.chargetype_rel);

                this.orderId = orderId;
                this.useType = useType;
                this.chargeTypeId = curChargeTypeId;
                this.deviceModelId = curDeviceModelId;
                // Kept so that onConfirm can return a code even when no charge type is picked in
                // this dialog.
                this.chargeTypeCode = chargeTypeCode;

                // Home use maps to cost type 2 and business use to 1. Any other useType leaves
                // costType at 0, so the block below is skipped and no
                // click listeners are attached.
                costType = 0;
                if (activity.getResources().getString(R.string.home_use).equals(useType)) {
                    costType = 2;
                } else if (activity.getResources().getString(R.string.business_use).equals(useType)) {
                    costType = 1;
                }

                if (costType == 1 || costType == 2) {
                    if (systemDomain == null) {
                        systemDomain = SystemDomain.getInstance();
                    }

                    // Both lists come from the shared SystemDomain instance, fetched lazily here
                    // as in the lookup helpers.
                    deviceModelTypes = systemDomain.getDeviceModelTypeList();
                    chargeTypes = systemDomain.getChargeTypeList();

                    filteredDeviceModelTypes = new ArrayList<>();
                    filteredChargeTypes = new ArrayList<>();

                    if (deviceModelTypes != null && deviceModelTypes.size() > 0) {
                        for (DeviceModelType deviceModelType : deviceModelTypes) {
                            // Only device models whose type string equals useType exactly are
                            // offered.
                            if (!TextUtils.isEmpty(deviceModelType.getType()) && useType.equals(deviceModelType.getType())) {
                                filteredDeviceModelTypes.add(deviceModelType);
                            }
                        }

                    } else {
                        // When the list is null, the listener hears onDeviceModelTypesUnavailable
                        // here and again from getDeviceModelName below. An empty list triggers it
                        // only here; the charge type branch behaves the same way.
                        if (listener != null) {
                            listener.onDeviceModelTypesUnavailable();
                        }
                    }

                    if (chargeTypes != null && chargeTypes.size() > 0) {

                        for (ChargeType chargeType : chargeTypes) {
                            // For example, home use gives costType 2, so only charge types whose
                            // getCostType() is 2 are offered.
                            if (costType == chargeType.getCostType()) {
                                filteredChargeTypes.add(chargeType);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onChargeTypesUnavailable();
                        }
                    }

                    // The name lookup uses the full list rather than the filtered one, so a
                    // current model of another use type still shows its name.
                    String deviceModelName = getDeviceModelName(deviceModelId);
                    deviceModelView.setText(TextUtils.isEmpty(deviceModelName) ? "" : deviceModelName);

                    String chargeTypeLabel = getChargeTypeLabel(chargeTypeId);
                    chargeTypeView.setText(TextUtils.isEmpty(chargeTypeLabel) ? "" : chargeTypeLabel);

                    cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
                    sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);
                    cancelRel.setOnClickListener(this);
                    sureRel.setOnClickListener(this);
                    deviceModelRel.setOnClickListener(this);
                    chargeTypeRel.setOnClickListener(this);

                    // The pickers are created anew on each showDialog call, and their callbacks
                    // write into this instance's fields.
                    deviceTypePopUp = new ShowDeviceTypeListPopUpWindow(activity, new ShowDeviceTypeListPopUpWindow.OnShowPopUpListener() {

                        @Override
                        public void onDeviceTypeSelected(String selectedDeviceModelId, String selectedDeviceModelName) {

                            deviceModelId = selectedDeviceModelId;
                            // The parameter shadows the field, hence the qualified name.
                            ChangeDeviceModelDialog.this.selectedDeviceModelName = selectedDeviceModelName;

                            deviceModelView.setText(!TextUtils.isEmpty(ChangeDeviceModelDialog.this
                                    .selectedDeviceModelName) ? ChangeDeviceModelDialog.this
                                    .selectedDeviceModelName : "");
                        }


                    });


                    chargeTypePopUp = new ShowChargeTypeListPopUpWindow(activity, new ShowChargeTypeListPopUpWindow.OnShowPopUpListener() {

                        @Override
                        public void onChargeTypeSelected(String chargeTypeId, String chargeTypeName, String chargeTypeCode) {

                            // The parameters shadow the fields of the same names, so the outer
                            // instance is named explicitly. Without it these assignments would
                            // change only the parameters.
                            ChangeDeviceModelDialog.this.chargeTypeId = chargeTypeId;
                            ChangeDeviceModelDialog.this.selectedChargeTypeName = chargeTypeName;
                            ChangeDeviceModelDialog.this.chargeTypeCode = chargeTypeCode;

                            chargeTypeView.setText(!TextUtils.isEmpty(ChangeDeviceModelDialog.this
                                    .selectedChargeTypeName) ? ChangeDeviceModelDialog.this
                                    .selectedChargeTypeName : "");
                        }
                    });

                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * The activity counts as usable while it is non-null and not finishing. Showing, dismissing
     * and opening a picker all check this first.
     */
    protected boolean isActivityValid() {
        return activity != null && !activity.isFinishing();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sure_rel:
                if (listener != null) {
                    // Sends whichever ids are current, initial or picked; the dialog stays open
                    // when no listener is set.
                    listener.onConfirm(orderId, deviceModelId, chargeTypeId, chargeTypeCode);
                    dismissDialog(dialog);
                }
                break;
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            case R.id.device_model_rel:

                // A picker opens only when there is something to choose, so with an empty filtered
                // list a click does nothing. The current id is passed along with the list.
                if (deviceTypePopUp != null && isActivityValid() && deviceModelView != null
                        && filteredDeviceModelTypes != null && filteredDeviceModelTypes.size() >
                        0) {
                    deviceTypePopUp.showPopUp(deviceModelView, filteredDeviceModelTypes, deviceModelId);

                }
                break;

            case R.id.chargetype_rel:
                if (chargeTypePopUp != null && isActivityValid() && chargeTypeView != null
                        && filteredChargeTypes != null && filteredChargeTypes.size() > 0) {


                    chargeTypePopUp.showPopUp(chargeTypeView, filteredChargeTypes, chargeTypeId);

                }
                break;

            default:
                break;
        }

    }

    /**
     * The two "unavailable" callbacks fire when SystemDomain lacks a list. onConfirm carries the
     * order id and the chosen ids and code.
     */
    public interface ChangeDeviceModelDialogListener {
        public void onDeviceModelTypesUnavailable();

        public void onChargeTypesUnavailable();

        public void onConfirm(String selectedOrderId, String selectedDeviceModel, String
                selectedChargeType, String selectedChargeTypeCode);
    }


}
