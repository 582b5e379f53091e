/*
 * Renders customer work orders as rows in an Android list. Each row shows the order's details, an
 * optional type badge and a button bar that depends on the order's stage, and every button press
 * is passed to a WorkOrderItemListener. getView inflates or reuses a row, points the shared
 * viewHolder field at that row's holder, and then calls bindOrder; every bind helper writes
 * through that field, so they are only valid right after getView sets it. bindOrder picks a stage
 * from the order's numeric state and, for installation orders, from its step string. Each step
 * helper sets which views are visible, the button labels, the progress texts (through
 * setStateTexts) and the click handlers. Charge-type labels come from the SystemDomain singleton,
 * and updateData swaps every input at once and redraws the list.
 */
package com.pelralia.watermachines.adapter.workorder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.bean.workorder.DeviceModelType;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrder;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.listener.WorkOrderItemListener;
import com.pelralia.watermachines.utils.KeywordUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class CustomerWorkOrderAdapter extends BaseAdapter {
    /**
     * Used for resource strings and colours, for Glide requests and for inflating rows; updateData
     * can replace it.
     */
    private Context context;
    /**
     * Search text handed to KeywordUtils.highlight; it is only read when highlightKeyword is true.
     */
    private String keyword;
    /**
     * When true, bindOrder builds highlighted text for eight of the row's fields; when false it
     * sets plain strings.
     */
    private boolean highlightKeyword;
    /**
     * Backing list, stored by reference and never copied, so changes the caller makes to it appear
     * after notifyDataSetChanged. It must not be null, because getCount calls size() on it
     * directly.
     */
    private List<WaterDeviceWorkOrder> orders;
    private int sourceType;
    /**
     * 100 selects the layout with an order-type badge and hides the create-time icon; every other
     * value hides the badge and shows the icon.
     */
    private int displayMode;
    /**
     * Holder of the row currently being bound. It is shared by all rows and reassigned on every
     * getView call, so it is only meaningful during the bindOrder call that follows.
     */
    private ViewHolder viewHolder;
    /**
     * Receives all row actions. It may be null; every handler and getChargeTypeLabel check for
     * null before calling it, so a null listener makes taps do nothing.
     */
    private WorkOrderItemListener listener;
    /**
     * Filled in lazily from SystemDomain.getInstance() by getChargeTypeLabel or by the
     * model-change button, then reused for later lookups.
     */
    private SystemDomain systemDomain;
    /**
     * Counts the refresh requests that getChargeTypeLabel sends while charge types are missing.
     * Nothing in this class resets it, not even updateData, so that path prompts at most twice for
     * the adapter's lifetime.
     */
    private int promptCount;

    /**
     * Stores the inputs without calling notifyDataSetChanged; rows are built later, when the list
     * first asks for them through getView.
     */
    public CustomerWorkOrderAdapter (Context context, String keyword, boolean highlightKeyword, List<WaterDeviceWorkOrder> orders,
                                     int sourceType, int displayMode, WorkOrderItemListener listener) {
        this.context = context;
        this.keyword = keyword;
        this.highlightKeyword = highlightKeyword;
        this.orders = orders;
        this.sourceType = sourceType;
        this.displayMode = displayMode;
        this.listener = listener;
    }



    /**
     * Builds the charge-type text for a cost id by scanning the charge-type list held in
     * SystemDomain. It returns null when the list is not loaded yet, an empty string when no entry
     * matches, and otherwise the entry's name, a space, its price and the currency string. For
     * example, a matching entry named Basic with price 99 gives "Basic 99" followed by the yuan
     * resource. bindOrder turns a null result into an empty label.
     */
    private String getChargeTypeLabel(String costId) {
        String result = null;
        // The singleton is fetched on first use and kept in the field, so later rows skip the
        // lookup.
        if (systemDomain == null) {
            systemDomain = SystemDomain.getInstance();
        }
        List<ChargeType> types = systemDomain.getChargeTypeList();

        // A null list means the charge types are not loaded. The method then asks the listener to
        // reload them and returns null for this row.
        if (types == null) {
            // ask for the charge types at most twice
            if (listener != null) {
                // The counter stops requests after the second one. Without it, every visible row
                // with a cost id would trigger a new refresh on each redraw until the list
                // arrives.
                if (promptCount < 2) {
                    listener.onRefreshRequested();
                    promptCount++;
                }
            }
        } else {
            // The loop does not break on a match, so if several entries share the id, the last
            // one's name and price win.
            for (int i = 0; types != null && i < types.size(); i++) {
                if (types.get(i).getId().equals(costId)) {
                    result = types.get(i).getName() + " " + types.get(i).getPrice()
                            + context.getResources().getString(R.string.yuan);
                }
            }
            // result stays null when nothing matched; it is turned into an empty string so a
            // loaded list never yields null.
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        // Null is returned only from the branch where the charge-type list was missing.
        return result;
    }

    /**
     * Fills the row's progress strip of nine status texts for stages 1 to 10. Each stage marks the
     * earlier steps with their "done" string in done_green, shows the current step's "before"
     * string in shallow_blue, and blanks the later ones. For example, stage 4 blanks the subscribe
     * text, shows tds and product code as done in green, shows the SN step as pending in blue and
     * leaves the remaining five blank. Because rows are recycled, every case writes all nine
     * texts, so text from the previous binding cannot remain visible.
     */
    private void setStateTexts(int state) {
        switch (state) {
            // Stage 1 (subscribe step): only the subscribe text is shown, and its colour is left
            // as it was.
            case 1 :
                viewHolder.subscribeStateText.setText(context.getResources().getString(R.string.before_subscribe));
                viewHolder.tdsStateText.setText("");
                viewHolder.productCodeStateText.setText("");
                viewHolder.snStateText.setText("");
                viewHolder.simStateText.setText("");
                viewHolder.payStateText.setText("");
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 2: subscribe shows as done with its existing colour, and TDS input becomes the
            // current step in blue.
            case 2 :
                viewHolder.subscribeStateText.setText(context.getResources().getString(R.string.had_subscribe));
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.before_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.productCodeStateText.setText("");
                viewHolder.snStateText.setText("");
                viewHolder.simStateText.setText("");
                viewHolder.payStateText.setText("");
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // From stage 3 on, the subscribe text is blanked, and each further stage adds one more
            // green "done" entry before the blue current step.
            case 3 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.before_scan_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.snStateText.setText("");
                viewHolder.simStateText.setText("");
                viewHolder.payStateText.setText("");
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            case 4 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.before_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.simStateText.setText("");
                viewHolder.payStateText.setText("");
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 5: the SIM scan is the current step; TDS, product code and SN are done.
            case 5 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.before_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.payStateText.setText("");
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 6: payment is the current step.
            case 6 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.after_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.payStateText.setText(context.getResources().getString(R.string.before_pay));
                viewHolder.payStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.comparePictureStateText.setText("");
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 7: picture comparison is the current step.
            case 7 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.after_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.payStateText.setText(context.getResources().getString(R.string.after_pay));
                viewHolder.payStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.comparePictureStateText.setText(context.getResources().getString(R.string.before_upload_picture_compare));
                viewHolder.comparePictureStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.userInfoStateText.setText("");
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 8: confirming user info is the current step.
            case 8 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.after_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.payStateText.setText(context.getResources().getString(R.string.after_pay));
                viewHolder.payStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.comparePictureStateText.setText(context.getResources().getString(R.string.after_upload_picture_compare));
                viewHolder.comparePictureStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.userInfoStateText.setText(context.getResources().getString(R.string.before_confirm_user_info));
                viewHolder.userInfoStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                viewHolder.signContractStateText.setText("");
                break;
            // Stage 9: signing the contract is the current step; the other eight texts are all
            // done.
            case 9 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.after_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.payStateText.setText(context.getResources().getString(R.string.after_pay));
                viewHolder.payStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.comparePictureStateText.setText(context.getResources().getString(R.string.after_upload_picture_compare));
                viewHolder.comparePictureStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.userInfoStateText.setText(context.getResources().getString(R.string.after_confirm_user_info));
                viewHolder.userInfoStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.signContractStateText.setText(context.getResources().getString(R.string.before_sign_contract));
                viewHolder.signContractStateText.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                break;
            // Stage 10: all nine texts after subscribe are shown as done in green, and none is in
            // blue.
            case 10 :
                viewHolder.subscribeStateText.setText("");
                viewHolder.tdsStateText.setText(context.getResources().getString(R.string.had_input_tds));
                viewHolder.tdsStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.productCodeStateText.setText(context.getResources().getString(R.string.after_input_production_batch_code));
                viewHolder.productCodeStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.snStateText.setText(context.getResources().getString(R.string.after_scan_sn_code));
                viewHolder.snStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.simStateText.setText(context.getResources().getString(R.string.after_scan_sim_code));
                viewHolder.simStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.payStateText.setText(context.getResources().getString(R.string.after_pay));
                viewHolder.payStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.comparePictureStateText.setText(context.getResources().getString(R.string.after_upload_picture_compare));
                viewHolder.comparePictureStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.userInfoStateText.setText(context.getResources().getString(R.string.after_confirm_user_info));
                viewHolder.userInfoStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                viewHolder.signContractStateText.setText(context.getResources().getString(R.string.after_sign_contract));
                viewHolder.signContractStateText.setTextColor(context.getResources().getColor(R.color.done_green));
                break;
            // Any other value changes nothing, so the texts and colours from the row's previous
            // binding stay as they were.
            default :

                break;
        }

    }

    /**
     * Fills the parts of the row that every order shares: the type badge, the text fields, the
     * charge-type label and the underlined, recoloured appointment time. It then passes the order
     * to one stage binder chosen by its state. It assumes viewHolder already points at this row's
     * holder.
     */
    private void bindOrder(WaterDeviceWorkOrder order) {
        // view display type
        int state;
        // Mode 100 shows the type badge; any other mode hides it and shows the create-time icon
        // instead.
        switch (displayMode) {
            case 100 :
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                viewHolder.createTimeIcon.setVisibility(View.GONE);
                // Order types 0 to 6 each set an icon and a label; 4, 5 and 6 share the same
                // background image but have different labels. An unlisted type sets neither, so a
                // recycled row keeps its previous badge.
                switch (order.getOrderType()) {
                    case 0 :
                        // Glide loads the drawable resource into the badge ImageView, tied to the
                        // adapter's context.
                        Glide.with(context).load(R.drawable.install_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.instrall));
                        break;
                    case 1:
                        Glide.with(context).load(R.drawable.repair_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.repair));
                        break;
                    case 2 :
                        Glide.with(context).load(R.drawable.maintain_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.maintain));
                        break;
                    case 3:
                        Glide.with(context).load(R.drawable.return_machine_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.send_back));
                        break;
                    case 4:
                        Glide.with(context).load(R.drawable.replacement_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.change_device));
                        break;
                    case 5:
                        Glide.with(context).load(R.drawable.replacement_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.move_dismantle_device));
                        break;
                    case 6:
                        Glide.with(context).load(R.drawable.replacement_bg).into(viewHolder.typeIcon);
                        viewHolder.typeText.setText(context.getResources().getString(R.string.move_instrall_device));
                        break;
                    default :
                        break;
                }
                break;
            default:
                viewHolder.typeLayout.setVisibility(View.GONE);
                viewHolder.createTimeIcon.setVisibility(View.VISIBLE);
                break;
        }
        String createTime = order.getCreateTime();
        // The four address parts are joined with no separator. In Java string concatenation a null
        // part becomes the text "null", so address itself is never null.
        String address = order.getProvince() + order.getCity() + order.getRegion() + order.getAddress();
        state = order.getState();
        String costId = order.getCostId();

        String productName = order.getProductName();
        String id = order.getCode();
        String linkPeopleName = order.getName();
        String linkTelephone = order.getPhone();
        String itemId = order.getSncode();
        String subscribeTime = order.getPlanTime();
        String surplusDateTime = order.getSurplusTime();
        String deviceCount = order.getCount();

        // The highlight path prefixes each value with "" so that KeywordUtils receives a string. A
        // null field therefore becomes the word "null" and is shown that way.
        if (highlightKeyword) {
            // 对关键字进行高亮显示
            try {
                viewHolder.createTimeText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + createTime, keyword));
                viewHolder.addressText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + address, keyword));
                viewHolder.orderIdText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + id, keyword));
                viewHolder.contactNameText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + linkPeopleName, keyword));
                viewHolder.contactPhoneText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + linkTelephone, keyword));
                viewHolder.deviceModelText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + productName, keyword));
                viewHolder.subscribeTimeText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + subscribeTime, keyword));
                viewHolder.deviceCountText.setText(KeywordUtils.highlight(context.getResources().getColor(R.color.tab_layout_selected_text_color),
                        "" + deviceCount, keyword));
            } catch (Exception e) {
                // If any highlight call throws, all eight fields are set again as plain text,
                // including those already set with highlighting, so the row is never left
                // half-highlighted.
                viewHolder.createTimeText.setText(createTime);
                viewHolder.addressText.setText(TextUtils.isEmpty(address) ? "" : address);
                viewHolder.orderIdText.setText(TextUtils.isEmpty(id) ? "" : id);
                viewHolder.contactNameText.setText(TextUtils.isEmpty(linkPeopleName) ? "" : linkPeopleName);
                viewHolder.contactPhoneText.setText(TextUtils.isEmpty(linkTelephone) ? "" : linkTelephone);
                viewHolder.deviceModelText.setText(TextUtils.isEmpty(productName) ? "" : productName);
                viewHolder.subscribeTimeText.setText(TextUtils.isEmpty(subscribeTime) ? "" : subscribeTime);
                viewHolder.deviceCountText.setText(TextUtils.isEmpty(deviceCount) ? "" : deviceCount);
            }
        } else {
            viewHolder.createTimeText.setText(createTime);
            viewHolder.addressText.setText(TextUtils.isEmpty(address) ? "" : address);
            viewHolder.orderIdText.setText(TextUtils.isEmpty(id) ? "" : id);
            viewHolder.contactNameText.setText(TextUtils.isEmpty(linkPeopleName) ? "" : linkPeopleName);
            viewHolder.contactPhoneText.setText(TextUtils.isEmpty(linkTelephone) ? "" : linkTelephone);
            viewHolder.deviceModelText.setText(TextUtils.isEmpty(productName) ? "" : productName);
            viewHolder.subscribeTimeText.setText(TextUtils.isEmpty(subscribeTime) ? "" : subscribeTime);
            viewHolder.deviceCountText.setText(TextUtils.isEmpty(deviceCount) ? "" : deviceCount);
        }

        // The SN and remaining-time fields are set as plain text whether or not highlighting is
        // on.
        viewHolder.snText.setText(TextUtils.isEmpty(itemId) ? "" : itemId);
        viewHolder.surplusTimeText.setText(TextUtils.isEmpty(surplusDateTime) ? "" : surplusDateTime);
        // The underline flag is added to the paint's existing flags. This runs for every row, in
        // every stage.
        viewHolder.subscribeTimeText.getPaint().setFlags(
                viewHolder.subscribeTimeText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Restores the colours captured when the row was inflated. bindAppraiseStage turns this
        // text gray, and without this reset a recycled row would stay gray in every other stage.
        viewHolder.subscribeTimeText.setTextColor(viewHolder.subscribeTimeColors);

        // An empty cost id skips the lookup entirely, so it never triggers a charge-type refresh
        // request.
        if (!TextUtils.isEmpty(costId)) {
            String typeStr = getChargeTypeLabel(costId);
            viewHolder.chargeTypeText.setText(TextUtils.isEmpty(typeStr) ? "" : typeStr);
        } else {
            viewHolder.chargeTypeText.setText("");
        }
        // State 1 binds the accept/refuse stage, 2 the installation steps and 3 the appraisal
        // view. Any other state leaves the button area and layouts as the row's previous binding
        // left them.
        switch (state) {
            case 1 :
                bindAcceptStage(order);
                break;
            case 2:
                bindInstallStage(order);
                break;
            case 3 :
                bindAppraiseStage(order);
                break;
            default:
                break;
        }

    }

    /**
     * Binds a new order that is waiting to be accepted or refused. Refuse sits on the right-center
     * button and calls onOrderDeleted; accept sits on the right button and calls onOrderSelected.
     * Both send the order code. The left buttons, the SN, phone and appointment lines and both
     * money layouts are hidden. The progress texts are not touched in this stage.
     */
    private void bindAcceptStage(final WaterDeviceWorkOrder order) {
        viewHolder.fromEndLayout.setVisibility(View.VISIBLE);
        viewHolder.buttonArea.setVisibility(View.VISIBLE);
        viewHolder.rightCenterButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.redMoneyLayout.setVisibility(View.GONE);
        viewHolder.notRedMoneyLayout.setVisibility(View.GONE);
        viewHolder.leftButton.setVisibility(View.GONE);
        viewHolder.leftCenterButton.setVisibility(View.GONE);
        viewHolder.snLayout.setVisibility(View.GONE);
        viewHolder.contactPhoneLayout.setVisibility(View.GONE);
        viewHolder.subscribeTimeLayout.setVisibility(View.GONE);
        viewHolder.redMoneyText.setText("18.8");
        viewHolder.rightCenterButton.setText(context.getResources().getString(R.string.refuse_workorder));
        viewHolder.rightButton.setText(context.getResources().getString(R.string.accept_workorder));

        // Each handler reads order.getCode() when tapped, from the order object captured here.
        // setOnClickListener replaces any handler left on a recycled row, so a tap always acts on
        // the order bound last.
        viewHolder.rightCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderDeleted(order.getCode());
                    } else {
                        // An empty code reports the fixed message "id is null" through
                        // onDetailView instead of sending an action; the other handlers in this
                        // class use the same pattern.
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderSelected(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        // This handler is attached even though this method hides redMoneyLayout, so it only fires
        // if something else makes that layout visible.
        viewHolder.redMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onComment(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

    }

    /**
     * Binds an installation order by its step string. An empty step or STEP_INITIAL binds nothing
     * beyond the shared layout settings here, and so does a step that matches no constant; in
     * those cases the left and right buttons keep their previous state. The Config constant is the
     * receiver of each equals call, so a null step cannot throw. The branches run in the order of
     * the progress strip: subscribe is stage 1, and each later branch is one stage higher, up to
     * the contract-signed step at stage 10.
     */
    private void bindInstallStage(final WaterDeviceWorkOrder order) {
        String step = order.getStep();
        viewHolder.fromEndLayout.setVisibility(View.VISIBLE);
        viewHolder.buttonArea.setVisibility(View.VISIBLE);
        viewHolder.redMoneyLayout.setVisibility(View.GONE);
        viewHolder.notRedMoneyLayout.setVisibility(View.VISIBLE);
        // The right-center refuse button belongs only to the accept stage, so every installation
        // step hides it.
        viewHolder.rightCenterButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(step)
                && !Config.STEP_INITIAL.equals(step)) {
            if (Config.STEP_SUBSCRIBE.equals(step)) {
                bindSubscribeStep(order);
            } else if (Config.STEP_START_SERVER.equals(step)) {
                bindStartServerStep(order);
            } else if (Config.STEP_PRODUCT_CODE.equals(step)) {
                bindChangeDeviceStep(order);
            } else if (Config.STEP_SCAN_SN.equals(step)) {
                bindChangeMachineStep(order);
            } else if (Config.STEP_SCAN_SIM.equals(step)) {
                bindSimScanStep(order);
            } else if (Config.STEP_PAY.equals(step)) {
                bindPaymentStep(order);
            } else if (Config.STEP_COMPARE_PICTURE.equals(step)) {
                bindPictureCompareStep(order);
            } else if (Config.STEP_CONFIRM_INFO.equals(step)) {
                bindConfirmInfoStep(order);
            } else if (Config.STEP_SIGN_CONTRACT.equals(step)) {
                bindSignContractStep(order);
            } else if (Config.STEP_CONTRACT_SIGNED.equals(step)) {
                bindFinalStep(order);
            }
        }
    }

    /**
     * Subscribe step: only the right button is shown. When tapped, it needs a non-empty code and
     * product name, checked in that order, and then calls onOrderStatusChanged with the code, the
     * address (joined again from its four parts), the product name and the count. The appointment
     * line is hidden in this step, so no time handler is attached.
     */
    private void bindSubscribeStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.GONE);
        viewHolder.leftCenterButton.setVisibility(View.GONE);
        viewHolder.snLayout.setVisibility(View.GONE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.GONE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.subscribe));
        setStateTexts(1);

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (TextUtils.isEmpty(order.getCode())) {
                        listener.onDetailView("id is null");
                    } else {
                        if (TextUtils.isEmpty(order.getProductName())) {
                            listener.onDetailView("productName is null");
                        } else {
                            listener.onOrderStatusChanged(order.getCode(),
                                    order.getProvince() + order.getCity() + order.getRegion() + order.getAddress(),
                                    order.getProductName(), order.getCount());
                        }
                    }

                }
            }
        });
    }

    /**
     * Start-server step: the right button calls onOrderAssigned with the code, product name and
     * count, after the same code and product-name checks as the subscribe step. From this step on,
     * the appointment line is visible, and tapping the time calls onOrderScheduled with the code
     * and the planned time.
     */
    private void bindStartServerStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.GONE);
        viewHolder.leftCenterButton.setVisibility(View.GONE);
        viewHolder.snLayout.setVisibility(View.GONE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.start_server));
        setStateTexts(2);
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (TextUtils.isEmpty(order.getCode())) {
                        listener.onDetailView("id is null");
                    } else {
                        if (TextUtils.isEmpty(order.getProductName())) {
                            listener.onDetailView("productName is null");
                        } else {
                            listener.onOrderAssigned(order.getCode(), order.getProductName(), order.getCount());
                        }
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });
    }

    /**
     * Product-code step: the right button calls onProductCodeScan and the left button calls
     * onPhoneCall with the order code. The left-center button starts a device-model change, which
     * first needs both SystemDomain lists loaded and then five non-empty order fields.
     */
    private void bindChangeDeviceStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_model));
        viewHolder.snLayout.setVisibility(View.GONE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.product_code));
        setStateTexts(3);
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onProductCodeScan(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        // The checks run in a fixed order. Missing charge types call onRefreshRequested (without
        // the limit that getChargeTypeLabel applies) and missing device models call onLoadMore.
        // Then code, product scope, cost id, product id and cost name are checked in turn, and the
        // first empty one is reported. For example, with both lists loaded and an empty cost id,
        // only "costId is null" is sent. onOrderCreated runs only when every check passes.
        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemDomain == null) {
                    systemDomain = SystemDomain.getInstance();
                }
                List<ChargeType> types = systemDomain.getChargeTypeList();
                List<DeviceModelType> models = systemDomain.getDeviceModelTypeList();
                if (types == null) {
                    if (listener != null) {
                        listener.onRefreshRequested();
                    }
                } else if (models == null) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                } else {
                    if (listener != null) {
                        if (TextUtils.isEmpty(order.getCode())) {
                            listener.onDetailView("id is null");
                        } else {
                            if (TextUtils.isEmpty(order.getProductScope())) {
                                // The message for an empty product scope reads "deviceScope is
                                // null"; anything matching on these strings must use this exact
                                // text.
                                listener.onDetailView("deviceScope is null");
                            } else {
                                if (TextUtils.isEmpty(order.getCostId())) {
                                    listener.onDetailView("costId is null");
                                } else {
                                    if (TextUtils.isEmpty(order.getProductId())) {
                                        listener.onDetailView("productId is null");
                                    } else {
                                        if (TextUtils.isEmpty(order.getCostName())) {
                                            listener.onDetailView("costName is null");
                                        } else {
                                            listener.onOrderCreated(order.getCode(), order.getProductScope(),
                                                    order.getCostId(), order.getProductId(), order.getCostName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });
    }

    /**
     * Scan-SN step: the right button calls onShare and the left-center button calls onOrderUpdated
     * with the code and the whole order object. The left button and the time tap behave as in the
     * previous step. The SN line stays hidden until the next step.
     */
    private void bindChangeMachineStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_machine));
        viewHolder.snLayout.setVisibility(View.GONE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.scan_sn));
        setStateTexts(4);

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onShare(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderUpdated(order.getCode(), order);
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });
    }

    /**
     * Scan-SIM step: the same layout as the SN step, except that the SN line is now visible and
     * the right button calls onNavigate with the order code.
     */
    private void bindSimScanStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_machine));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.scan_sim));
        setStateTexts(5);

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onNavigate(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderUpdated(order.getCode(), order);
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

    }

    /**
     * Payment step: the right button calls onRate with the code. The other buttons and the time
     * tap behave as in the SIM step.
     */
    private void bindPaymentStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_machine));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.to_pay));
        setStateTexts(6);

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onRate(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderUpdated(order.getCode(), order);
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

    }

    /**
     * Picture-comparison step: the right button calls onPhotoView with the code. Everything else
     * matches the payment step.
     */
    private void bindPictureCompareStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_machine));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.compare_picture));
        setStateTexts(7);
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhotoView(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderUpdated(order.getCode(), order);
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });
    }

    /**
     * Confirm-info step: the right button needs code, product scope and customer id, checked in
     * that order and reported by name when empty, and then calls onOrderChecked with all three.
     */
    private void bindConfirmInfoStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.VISIBLE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.leftCenterButton.setText(context.getResources().getString(R.string.change_device_machine));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.confirm_info));
        setStateTexts(8);
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (TextUtils.isEmpty(order.getCode())) {
                        listener.onDetailView("id is null");
                    } else {
                        if (TextUtils.isEmpty(order.getProductScope())) {
                            listener.onDetailView("productScope is null");
                        } else {
                            if (TextUtils.isEmpty(order.getCustomerId())) {
                                listener.onDetailView("customerId is null");
                            } else {
                                listener.onOrderChecked(order.getCode(),
                                        order.getProductScope(), order.getCustomerId());
                            }
                        }
                    }

                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.leftCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderUpdated(order.getCode(), order);
                    } else {
                        listener.onDetailView("id is null");
                    }

                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });
    }

    /**
     * Sign-contract step: the left-center button is hidden, so its handler from an earlier binding
     * cannot be tapped. The right button needs code, customer id, contact name and phone, checked
     * in that order, and then calls onOrderRepaired with all four.
     */
    private void bindSignContractStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.GONE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setText(context.getResources().getString(R.string.sign_contract));
        setStateTexts(9);

        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (TextUtils.isEmpty(order.getCode())) {
                        listener.onDetailView("id is null");
                    } else {
                        if (TextUtils.isEmpty(order.getCustomerId())) {
                            listener.onDetailView("customerId is null");
                        } else {
                            if (TextUtils.isEmpty(order.getName())) {
                                listener.onDetailView("name is null");
                            } else {
                                if (TextUtils.isEmpty(order.getPhone())) {
                                    listener.onDetailView("phone is null");
                                } else {
                                    listener.onOrderRepaired(order.getCode(),
                                            order.getCustomerId(),
                                            order.getName(),
                                            order.getPhone());
                                }
                            }
                        }
                    }

                }
            }
        });

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });
    }

    /**
     * Final step after the contract is signed: the right button is hidden and setStateTexts(10)
     * shows every step as done. Only the phone-call button and the appointment time stay active.
     */
    private void bindFinalStep(final WaterDeviceWorkOrder order) {
        viewHolder.leftButton.setVisibility(View.VISIBLE);
        viewHolder.leftCenterButton.setVisibility(View.GONE);
        viewHolder.leftButton.setText(context.getResources().getString(R.string.back_workorder));
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.rightButton.setVisibility(View.GONE);
        setStateTexts(10);

        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onPhoneCall(order.getCode());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });

        viewHolder.subscribeTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(order.getCode())) {
                        listener.onOrderScheduled(order.getCode(), order.getPlanTime());
                    } else {
                        listener.onDetailView("id is null");
                    }
                }
            }
        });
    }

    /**
     * Appraisal view: the order header and button area are hidden, and the SN, phone and
     * appointment lines are shown. The time is grayed out and loses its tap handler, and the
     * subscribe text shows the pending-appraisal string. The other eight progress texts are not
     * set here.
     */
    private void bindAppraiseStage(WaterDeviceWorkOrder order) {
        viewHolder.fromEndLayout.setVisibility(View.GONE);
        viewHolder.buttonArea.setVisibility(View.GONE);
        viewHolder.redMoneyLayout.setVisibility(View.GONE);
        viewHolder.notRedMoneyLayout.setVisibility(View.VISIBLE);
        viewHolder.snLayout.setVisibility(View.VISIBLE);
        viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
        viewHolder.subscribeTimeLayout.setVisibility(View.VISIBLE);
        // This gray is undone by the colour reset in bindOrder the next time the row is bound to
        // an order in another stage.
        viewHolder.subscribeTimeText.setTextColor(context.getResources().getColor(R.color.gray));
        // Clearing the handler stops a recycled row from scheduling a change for an order that is
        // already in appraisal.
        viewHolder.subscribeTimeText.setOnClickListener(null);
        viewHolder.subscribeStateText.setText(context.getResources().getString(R.string.before_appraise));
    }

    /**
     * Replaces every input the constructor took and calls notifyDataSetChanged so visible rows are
     * rebuilt. promptCount and the cached SystemDomain are left as they are.
     */
    public void updateData(Context context, String keyword, boolean highlightKeyword, List<WaterDeviceWorkOrder> orders,
            int sourceType, int displayMode, WorkOrderItemListener listener) {
        this.context = context;
        this.keyword = keyword;
        this.highlightKeyword = highlightKeyword;
        this.orders = orders;
        this.sourceType = sourceType;
        this.displayMode = displayMode;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the list was set to null.
        return orders.size();
    }

    @Override
    public Object getItem(int index) {
        return orders.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the position as the id, so ids are not stable when the list is reordered or
        // changed.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gets the order first, so an out-of-range position fails before any view work is done.
        final WaterDeviceWorkOrder order = orders.get(position);
        // A null convertView means there is no row to recycle. A new row is inflated, its views
        // are looked up once into a fresh holder, and the holder is stored as the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_workorder_item, null);
            viewHolder.fromEndLayout = (LinearLayout) convertView.findViewById(R.id.from_end_linout);
            viewHolder.buttonArea = (RelativeLayout) convertView.findViewById(R.id.buttom_button_area_rel);
            viewHolder.redMoneyLayout = (RelativeLayout) convertView.findViewById(R.id.red_money_rel);
            viewHolder.redMoneyText = (TextView) convertView.findViewById(R.id.red_money_tv);
            viewHolder.notRedMoneyLayout = (LinearLayout) convertView.findViewById(R.id.not_red_money_linout);
            viewHolder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.type_rel);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
            viewHolder.createTimeIcon = (ImageView) convertView.findViewById(R.id.creat_time_iv);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.creat_time_tv);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.address_tv);
            viewHolder.orderIdText = (TextView) convertView.findViewById(R.id.install_order_id_tv);
            viewHolder.deviceModelText = (TextView) convertView.findViewById(R.id.device_model_tv);
            viewHolder.deviceCountText = (TextView) convertView.findViewById(R.id.device_count_tv);
            viewHolder.snText = (TextView) convertView.findViewById(R.id.sn_tv);
            viewHolder.contactNameText = (TextView) convertView.findViewById(R.id.link_people_tv);
            viewHolder.contactPhoneText = (TextView) convertView.findViewById(R.id.link_tel_tv);
            viewHolder.chargeTypeText = (TextView) convertView.findViewById(R.id.chargetype_tv);
            viewHolder.subscribeTimeText = (TextView) convertView.findViewById(R.id.time_subscribe_tv);
            // Captures the time field's colours straight after inflation, before any binding
            // changes them, to serve as the baseline that bindOrder restores on every bind.
            viewHolder.subscribeTimeColors = viewHolder.subscribeTimeText.getTextColors();
            viewHolder.surplusTimeText = (TextView) convertView.findViewById(R.id.surplus_date_time_tv);
            viewHolder.subscribeStateText = (TextView) convertView.findViewById(R.id.subscribe_appraise_state_tv);
            viewHolder.tdsStateText = (TextView) convertView.findViewById(R.id.tds_state_tv);
            viewHolder.productCodeStateText = (TextView) convertView.findViewById(R.id.product_code_state_tv);
            viewHolder.snStateText = (TextView) convertView.findViewById(R.id.sn_state_tv);
            viewHolder.simStateText = (TextView) convertView.findViewById(R.id.sim_state_tv);
            viewHolder.payStateText = (TextView) convertView.findViewById(R.id.pay_state_tv);
            viewHolder.comparePictureStateText = (TextView) convertView.findViewById(R.id.compare_picture_state_tv);
            viewHolder.userInfoStateText = (TextView) convertView.findViewById(R.id.user_info_state_tv);
            viewHolder.signContractStateText = (TextView) convertView.findViewById(R.id.sign_contract_state_tv);
            viewHolder.rightButton = (TextView) convertView.findViewById(R.id.right_btn_tv);
            viewHolder.leftButton = (TextView) convertView.findViewById(R.id.left_btn_tv);
            viewHolder.leftCenterButton = (TextView) convertView.findViewById(R.id.left_center_btn_tv);
            viewHolder.rightCenterButton = (TextView) convertView.findViewById(R.id.right_center_btn_tv);
            viewHolder.snLayout = (LinearLayout) convertView.findViewById(R.id.sn_linout);
            viewHolder.contactPhoneLayout = (LinearLayout) convertView.findViewById(R.id.link_tel_linout);
            viewHolder.subscribeTimeLayout = (LinearLayout) convertView.findViewById(R.id.time_subscribe_linout);

            // The tag keeps the holder with its row, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            // A reused row gets its holder back from the tag and is then completely rebound below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs after viewHolder has been set for this row, because bindOrder and every stage
        // helper write through that shared field.
        bindOrder(order);

        return convertView;
    }

    /**
     * Views of one inflated row, created once in getView and attached to the row as its tag. The
     * outer class reads and writes its private fields directly.
     */
    public class ViewHolder {
        private LinearLayout fromEndLayout;
        private RelativeLayout buttonArea;
        private RelativeLayout redMoneyLayout;
        private TextView redMoneyText;
        private LinearLayout notRedMoneyLayout;
        private RelativeLayout typeLayout;
        private ImageView typeIcon;
        private TextView typeText;
        // 相关部件的图标显示图标
        private ImageView createTimeIcon;
        private TextView createTimeText;
        private TextView addressText;
        private TextView orderIdText;
        private TextView deviceModelText;
        private TextView deviceCountText;
        private TextView snText;
        private TextView contactNameText;
        private TextView contactPhoneText;
        private TextView chargeTypeText;
        private TextView subscribeTimeText;
        /**
         * Colours the time field had when it was inflated; bindOrder puts them back after
         * bindAppraiseStage has grayed the text.
         */
        private ColorStateList subscribeTimeColors;
        private TextView surplusTimeText;
        private TextView subscribeStateText;
        private TextView tdsStateText;
        private TextView productCodeStateText;
        private TextView snStateText;
        private TextView simStateText;
        private TextView payStateText;
        private TextView comparePictureStateText;
        private TextView userInfoStateText;
        private TextView signContractStateText;
        private TextView rightButton;
        private TextView leftButton;
        private TextView leftCenterButton;
        private TextView rightCenterButton;
        // 相关部件的LinearLayout
        private LinearLayout snLayout;
        private LinearLayout contactPhoneLayout;
        private LinearLayout subscribeTimeLayout;
    }
}
