/*
 * Lists work orders fetched from a server and drives the dialogs for viewing, editing, rating and
 * remarking on a chosen order, plus turning picked or captured photos into files. onCreateView
 * stores the context and calls loadWorkIds, whose asynchronous GET result goes to WorkIdCallBack;
 * filterList rebuilds the list adapter from workIdBean.list. showDetailDialog and showAssessDialog
 * read workIdBean.list at selectedPosition, so the list must be loaded and a valid index set
 * first, and they leave the order's values in fields the listeners share. onActivityResult routes
 * results by request code to the remark dialog or to background photo savers.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.TextListAdapter;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.listener.IndexListener;
import com.pelralia.watermachines.utils.BitmapUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.view.RatingView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most listener objects created here take the fragment itself as their only argument, so state
 * travels between them through this class's package-private and private fields rather than through
 * parameters. clearInput and filterList are overrides of methods declared above this class.
 */
public class DoingFragment extends BaseFragment {

    /**
     * The order list from the fragment layout; filterList swaps in a fresh WorkOrderAdapter on
     * every call.
     */
    ListView listView;

    ProgressBar progressBar;

    WorkOrderAdapter filterTask;

    /**
     * Parsed work-order response; filterList and both order dialogs read its list, and the dialogs
     * index it with selectedPosition.
     */
    AllWorkIdBean workIdBean;

    /**
     * Rebuilt from scratch on every filterList call, so it only ever holds the matches for the
     * latest search text.
     */
    private List<AllWorkIdBean.Lists> filteredList;

    /**
     * Progress overlays from the KProgressHUD library; onStop dismisses whichever of them is still
     * showing.
     */
    KProgressHUD loadingHud, saveHud;

    Dialog firstDialog;

    /**
     * Each dialog field holds the instance most recently built by its show method and is what the
     * matching dismiss method closes.
     */
    private Dialog listDialog, detailDialog, assessDialog;

    private RelativeLayout selectTypeLayoutOne, selectTypeLayoutTwo, deviceLayout,imageLayout;

    private Resources resources;

    /**
     * Index into workIdBean.list; a negative value makes showDetailDialog and showAssessDialog do
     * nothing.
     */
    int selectedPosition;

    /**
     * Filled by the two dialogs from the selected order; showDetailDialog resets the detail values
     * to empty strings before copying, so a null entry leaves them empty rather than stale.
     */
    String workorderId, workId, company, legalPerson, industry, dimensions, image;

    /**
     * childSex starts as "1"; showDetailDialog sets it to "1", "2" or an empty string from the
     * order's value.
     */
    String hobby, degree, userCount, childAge, childSex = "1", selectedDeviceType;

    /**
     * Working copies of the order's yes/no answers; showDetailDialog overwrites haveOld, marry and
     * studyAbroad from the bean before building either form variant.
     */
    boolean haveChild = true, marry, haveOld = true, studyAbroad = true;

    private LinearLayout studyAbroadRow, companyRow, personMarryRow, personChildAgeRow, personDegreeRow;

    private LinearLayout legalRow, personSexRow, personStudyAbroadRow, industryRow, dimensionsRow, companyNameRow;

    private LinearLayout personCountRow, personHobbyRow, personChildRow;

    TextView degreeView, childAgeView, industryView, dimensionsView;

    EditText userCountEdit, hobbyEdit, companyEdit, legalEdit, remarkEditText;

    private ListView optionListView;

    private RadioGroup sexGroup, marryGroup, haveChildGroup, haveOldGroup, studyAbroadGroup;

    private RadioButton sexFemaleButton, sexMaleButton, marriedButton, notMarriedButton;

    private RadioButton haveChildYesButton, haveChildNoButton, haveOldYesButton, haveOldNoButton, studyAbroadYesButton, studyAbroadNoButton;

    private RelativeLayout confirmLayout, cancelLayout, imagePickLayout;

    ImageView imageView;

    /**
     * Choices shown by showChoiceDialog; loadWorkIds rebuilds it from ApiConfig.OPTION_ITEMS, so
     * it is null until that method has run.
     */
    List<String> optionList;

    /**
     * Set in onAttach by casting the hosting activity and cleared in onDetach, so it is only
     * usable while the fragment is attached.
     */
    TextCallback host;

    int pageIndex = 1;

    String pageSize = "24";

    /**
     * Assigned in onCreateView; loadWorkIds and showConfirmDialog both depend on it being set.
     */
    Context context;

    private TextListAdapter choiceAdapter;

    File photoFile;

    Handler handler = new ResultHandler(this);

    /**
     * Passed to the TextListAdapter that showChoiceDialog creates, so taps on option rows arrive
     * here.
     */
    private IndexListener choiceListener = new IndexSelectListener(this);

    /**
     * Reads the MediaStore DATA column for the first matching row and returns it, or null when the
     * query yields no cursor or no rows. getColumnIndexOrThrow throws if the provider lacks that
     * column; the finally block still closes the cursor before the exception leaves the method,
     * and a failure while closing is only logged.
     */
    private String queryDataColumn(Context context, Uri uri, String where, String[] args) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, where, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("jdoe", e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Matches the authority of the platform's external-storage documents provider; getFilePath
     * uses it to pick the document-id parsing branch.
     */
    private boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Runs on every onCreateView, so optionList is replaced, not appended to, and cannot collect
     * duplicate options across recreations.
     */
    final void loadWorkIds() {
        optionList = new ArrayList<>();
        for (int i = 0; i < ApiConfig.OPTION_ITEMS.length; i++) {
            optionList.add(ApiConfig.OPTION_ITEMS[i]);
        }
        // Stored credentials default to empty strings and pass through Uri.encode, so a value such
        // as "a&b" becomes "a%26b" and cannot break the query string; the state parameter is
        // fixed.
        String url = ApiConfig.WORK_ORDER_LIST_URL + "?accessKey=" + ApiConfig.ACCESS_KEY + "&username=" + Uri.encode(PrefsUtil.getString2(context, "username", "")) +
                "&password=" + Uri.encode(PrefsUtil.getString2(context, "password", "")) +
                "&state=3";
        // xUtils client with a 10,000 ms timeout; a cache expiry of 0 stops an earlier response
        // for the same URL being replayed, and send returns immediately with the result delivered
        // to WorkIdCallBack.
        HttpUtils httpUtils = new HttpUtils(1000 * 10);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new WorkIdCallBack(this));
    }

    /**
     * Opens the remark dialog for the order at selectedPosition, prefilled with resultString.
     * workorderId is cleared first so a null list entry leaves it empty, and any assess dialog
     * already showing is dismissed so only one is open at a time.
     */
    void showAssessDialog(String resultString) {
        if (selectedPosition >= 0) {
            workorderId = "";
            AllWorkIdBean.Lists workOrderBean = workIdBean.list.get(selectedPosition);
            if (workOrderBean != null) {
                workorderId = workOrderBean.workorderId;
                Log.d("DoingFragment", "clickAssessPositionTag:" + selectedPosition + ";clickWorkorderId:" + workorderId + ";resultString:" + resultString);
                dismissAssessDialog();
                try {
                    assessDialog = new Dialog(getActivity());
                    assessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.allocate_rating_view, null);
                    assessDialog.setContentView(view);
                    assessDialog.setCanceledOnTouchOutside(true);
                    Display d = getActivity().getWindowManager().getDefaultDisplay();
                    Window dialogWindow = assessDialog.getWindow();
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();
                    // The dialog takes 90% of the display width, truncated to an int: a 1080-pixel
                    // display gives 972, and 1081 also gives 972 (972.9 truncated).
                    p.width = (int) (d.getWidth() * 0.90);
                    dialogWindow.setAttributes(p);
                    dialogWindow.setGravity(Gravity.CENTER);
                    assessDialog.show();

                    remarkEditText = (EditText) view.findViewById(R.id.remarkEditTask);
                    cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayoutTask);
                    confirmLayout = (RelativeLayout) view.findViewById(R.id.confirmLayoutTask);
                    // The prefilled remark is followed by moving the cursor to the end of the
                    // text, so typing continues after the returned value instead of before it.
                    remarkEditText.setText(resultString);
                    Editable etext = remarkEditText.getText();
                    Selection.setSelection(etext, etext.length());
                    confirmLayout.setOnClickListener(new SimCheckClickListener(this));
                    cancelLayout.setOnClickListener(new ScanClickListener(this));
                } catch (Exception ex) {
                    // Any failure while building the dialog is logged and the partly built dialog
                    // is closed instead of being left on screen.
                    Log.e("DoingFragment", "showAssessDialog failed", ex);
                    dismissAssessDialog();
                }
            }
        }
    }

    /**
     * Matches the downloads documents provider; its document ids are parsed as numeric download
     * row ids in getFilePath.
     */
    private boolean isDownloadsUri(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Builds a RatingView with a confirm and a cancel button; the confirm listener is handed the
     * same RatingView instance along with the fragment.
     */
    final void showConfirmDialog() {
        RatingView ratingView = new RatingView(context);
        ratingView.setPositiveButton("确定", new ScoreSubmitListener(this, ratingView));
        ratingView.setNegativeButton("取消", new DismissClickListener(this));
        ratingView.create().show();
    }

    /**
     * Matches the media documents provider, whose document ids carry a type prefix and a row id
     * separated by a colon.
     */
    private boolean isMediaUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Shows the editable detail form for the order at selectedPosition, choosing between a
     * company-oriented and a household-oriented set of rows by the order's device name.
     */
    final void showDetailDialog() {
        if (selectedPosition >= 0) {
            workId = "";
            company = "";
            legalPerson = "";
            industry = "";
            dimensions = "";
            image = "";
            userCount = "";
            hobby = "";
            degree = "";
            childAge = "";
            AllWorkIdBean.Lists workOrderBean = workIdBean.list.get(selectedPosition);
            if (workOrderBean != null) {
                workId = workOrderBean.id;
                company = workOrderBean.company;
                legalPerson = workOrderBean.legal;
                industry = workOrderBean.industry;
                dimensions = workOrderBean.dimensions;
                image = workOrderBean.image;
                // Concatenating with an empty string turns the numeric field into text, for
                // example 3 becomes "3".
                userCount = "" + workOrderBean.usercount;
                hobby = workOrderBean.hobby;
                degree = workOrderBean.degree;
                childAge = "" + workOrderBean.childAge;
                try {
                    detailDialog = new Dialog(getActivity());
                    detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.allocate_detail_view, null);
                    detailDialog.setContentView(view);
                    Display d = getActivity().getWindowManager().getDefaultDisplay();
                    Window dialogWindow = detailDialog.getWindow();
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();
                    p.width = (int) (d.getWidth() * 0.95);
                    dialogWindow.setAttributes(p);
                    dialogWindow.setGravity(Gravity.CENTER);
                    // Views are looked up from the inflated view, so the lookups below work
                    // regardless of the dialog having been shown first.
                    detailDialog.show();

                    personCountRow = (LinearLayout) view.findViewById(R.id.personCountRow);
                    personHobbyRow = (LinearLayout) view.findViewById(R.id.personHobbyRow);
                    companyRow = (LinearLayout) view.findViewById(R.id.companyRow);
                    personDegreeRow = (LinearLayout) view.findViewById(R.id.personDegreeRow);
                    personChildAgeRow = (LinearLayout) view.findViewById(R.id.personChildAgeRow);
                    personChildRow = (LinearLayout) view.findViewById(R.id.personChildRow);
                    legalRow = (LinearLayout) view.findViewById(R.id.legalRow);
                    personSexRow = (LinearLayout) view.findViewById(R.id.personSexRow);
                    personMarryRow = (LinearLayout) view.findViewById(R.id.personMarryRow);
                    personStudyAbroadRow = (LinearLayout) view.findViewById(R.id.personStudyAbroadRow);
                    industryRow = (LinearLayout) view.findViewById(R.id.industryRow);
                    dimensionsRow = (LinearLayout) view.findViewById(R.id.dimensionsRow);
                    companyNameRow = (LinearLayout) view.findViewById(R.id.companyNameRow);
                    studyAbroadRow = (LinearLayout) view.findViewById(R.id.studyAbroadRow);
                    imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
                    imageView = (ImageView) view.findViewById(R.id.addedPictureView);
                    haveChildGroup = (RadioGroup) view.findViewById(R.id.rawHaveChildGroup);
                    haveChildYesButton = (RadioButton) view.findViewById(R.id.haveChildYesButton);
                    haveChildNoButton = (RadioButton) view.findViewById(R.id.haveChildNoButton);
                    haveOldGroup = (RadioGroup) view.findViewById(R.id.havePertnerGroup);
                    haveOldYesButton = (RadioButton) view.findViewById(R.id.havePertnerTwoButton);
                    haveOldNoButton = (RadioButton) view.findViewById(R.id.havePertnerThreeButton);
                    sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
                    sexMaleButton = (RadioButton) view.findViewById(R.id.sexMaleButton);
                    sexFemaleButton = (RadioButton) view.findViewById(R.id.sexFemaleButton);
                    marryGroup = (RadioGroup) view.findViewById(R.id.isMarryGroup);
                    notMarriedButton = (RadioButton) view.findViewById(R.id.isMarryNoButton);
                    marriedButton = (RadioButton) view.findViewById(R.id.isMarryYesButton);
                    studyAbroadGroup = (RadioGroup) view.findViewById(R.id.haveStudyAbroadGroup);
                    studyAbroadYesButton = (RadioButton) view.findViewById(R.id.haveStudyAbroadYesButton);
                    studyAbroadNoButton = (RadioButton) view.findViewById(R.id.haveStudyAbroadNoButton);
                    userCountEdit = (EditText) view.findViewById(R.id.personCountEdit);
                    hobbyEdit = (EditText) view.findViewById(R.id.personHobbyEdit);
                    industryView = (TextView) view.findViewById(R.id.industryEdit);
                    dimensionsView = (TextView) view.findViewById(R.id.dimensionsEdit);
                    legalEdit = (EditText) view.findViewById(R.id.legalEdit);
                    companyEdit = (EditText) view.findViewById(R.id.companyEdit);
                    degreeView = (TextView) view.findViewById(R.id.personDegreeView);
                    childAgeView = (TextView) view.findViewById(R.id.personChildAgeView);
                    deviceLayout = (RelativeLayout) view.findViewById(R.id.confirmLayoutDetail);
                    imagePickLayout = (RelativeLayout) view.findViewById(R.id.addPictureLayout);
                    imagePickLayout.setOnClickListener(new ButtonClickListener(this));
                    // These listeners are attached before the household branch calls setChecked,
                    // so they already fire while the form is being filled from the order.
                    haveChildGroup.setOnCheckedChangeListener(new BoolRadioListener(this));
                    sexGroup.setOnCheckedChangeListener(new TypeRadioListener(this));
                    marryGroup.setOnCheckedChangeListener(new FlagRadioListener(this));
                    studyAbroadGroup.setOnCheckedChangeListener(new RadioChangeListener(this));
                    degreeView.setOnClickListener(new ItemPickerClickListener(this));
                    industryView.setOnClickListener(new RefreshClickListener(this));
                    dimensionsView.setOnClickListener(new SecondPickerClickListener(this));
                    childAgeView.setOnClickListener(new WheelPickerClickListener(this));
                    // The flags are copied from the order before the branch so they hold the
                    // order's values even in the company branch, where no radio buttons are set.
                    if (workOrderBean.haveOld) {
                        haveOld = true;
                    } else {
                        haveOld = false;
                    }
                    if (TextUtils.isEmpty(workOrderBean.childSex)) {
                        childSex = "";
                    } else {
                        switch (workOrderBean.childSex) {
                            case "1":
                                childSex = "1";
                                break;
                            case "2":
                                childSex = "2";
                                break;
                            case "":
                                childSex = "";
                                break;
                        }
                    }
                    if (workOrderBean.marry) {
                        marry = true;
                    } else {
                        marry = false;
                    }
                    if (workOrderBean.studyAbroad) {
                        studyAbroad = true;
                    } else {
                        studyAbroad = false;
                    }
                    image = workOrderBean.image;
                    // Commercial devices show the company fields, all others the household fields
                    if (!TextUtils.isEmpty(workOrderBean.deviceName)
                            && ("商用".equals(workOrderBean.deviceName.trim()) || "商场用".equals(workOrderBean.deviceName.trim()))) {
                        personCountRow.setVisibility(View.GONE);
                        personHobbyRow.setVisibility(View.GONE);
                        companyRow.setVisibility(View.VISIBLE);
                        personDegreeRow.setVisibility(View.GONE);
                        personChildAgeRow.setVisibility(View.GONE);
                        personChildRow.setVisibility(View.GONE);
                        legalRow.setVisibility(View.GONE);
                        personSexRow.setVisibility(View.GONE);
                        personMarryRow.setVisibility(View.GONE);
                        personStudyAbroadRow.setVisibility(View.GONE);
                        industryRow.setVisibility(View.VISIBLE);
                        dimensionsRow.setVisibility(View.VISIBLE);
                        companyNameRow.setVisibility(View.VISIBLE);
                        studyAbroadRow.setVisibility(View.VISIBLE);
                        // The company branch clears selectedDeviceType and fills only the company,
                        // legal, industry and dimensions fields, each falling back to an empty
                        // string.
                        selectedDeviceType = "";
                        companyEdit.setText(!TextUtils.isEmpty(workOrderBean.company) ? workOrderBean.company : "");
                        legalEdit.setText(!TextUtils.isEmpty(workOrderBean.legal) ? workOrderBean.legal : "");
                        industryView.setText(!TextUtils.isEmpty(workOrderBean.industry) ? workOrderBean.industry : "");
                        dimensionsView.setText(!TextUtils.isEmpty(workOrderBean.dimensions) ? workOrderBean.dimensions : "");
                        // The stored image is decoded with BitmapUtil only when a value is
                        // present; with none, imageView keeps whatever the layout gives it.
                        if (!TextUtils.isEmpty(image)) {
                            Bitmap bitmap = BitmapUtil.loadBitmap(getActivity(), image);
                            imageView.setImageBitmap(bitmap);
                        }
                        // In this branch the image area and the confirm area get their own
                        // listeners, while the household branch wires only the confirm area, to a
                        // different listener type.
                        imageLayout.setOnClickListener(new StartClickListener(this));
                        deviceLayout.setOnClickListener(new SubmitUploadClickListener(this));
                    } else {
                        personCountRow.setVisibility(View.VISIBLE);
                        personHobbyRow.setVisibility(View.VISIBLE);
                        companyRow.setVisibility(View.GONE);
                        personDegreeRow.setVisibility(View.VISIBLE);
                        personChildAgeRow.setVisibility(View.VISIBLE);
                        personChildRow.setVisibility(View.VISIBLE);
                        legalRow.setVisibility(View.GONE);
                        personSexRow.setVisibility(View.VISIBLE);
                        personMarryRow.setVisibility(View.VISIBLE);
                        personStudyAbroadRow.setVisibility(View.VISIBLE);
                        industryRow.setVisibility(View.GONE);
                        dimensionsRow.setVisibility(View.GONE);
                        companyNameRow.setVisibility(View.GONE);
                        studyAbroadRow.setVisibility(View.GONE);
                        // Numeric fields are shown through string concatenation, so a count of 0
                        // is displayed as "0", not left blank.
                        userCountEdit.setText(workOrderBean.usercount + "");
                        hobbyEdit.setText(!TextUtils.isEmpty(workOrderBean.hobby) ? workOrderBean.hobby : "");
                        degreeView.setText(!TextUtils.isEmpty(workOrderBean.degree) ? workOrderBean.degree : "");
                        childAgeView.setText(workOrderBean.childAge + "");
                        if (workOrderBean.haveChild) {
                            haveChild = true;
                            haveChildYesButton.setChecked(true);
                        } else {
                            haveChild = false;
                            haveChildNoButton.setChecked(true);
                        }
                        // The male button is checked whenever childSex is empty, so a sex choice
                        // is always selected in the form even though the stored value stays empty.
                        if (TextUtils.isEmpty(workOrderBean.childSex)) {
                            sexMaleButton.setChecked(true);
                            childSex = "";
                        } else {
                            switch (workOrderBean.childSex) {
                                case "1":
                                    sexMaleButton.setChecked(true);
                                    childSex = "1";
                                    break;
                                case "2":
                                    sexFemaleButton.setChecked(true);
                                    childSex = "2";
                                    break;
                                case "":
                                    sexMaleButton.setChecked(true);
                                    childSex = "";
                                    break;
                            }
                        }
                        if (workOrderBean.marry) {
                            marry = true;
                            marriedButton.setChecked(true);
                        } else {
                            marry = false;
                            notMarriedButton.setChecked(true);
                        }
                        if (workOrderBean.studyAbroad) {
                            studyAbroad = true;
                            studyAbroadYesButton.setChecked(true);
                        } else {
                            studyAbroad = false;
                            studyAbroadNoButton.setChecked(true);
                        }
                        deviceLayout.setOnClickListener(new ImageUploadClickListener(this));
                    }
                } catch (Exception ex) {
                    // Logged and the detail dialog closed, so a failure partway through does not
                    // leave a half-filled form open.
                    Log.e("DoingFragment", "showDetailDialog failed", ex);
                    dismissDetailDialog();
                }
            }
        }
    }

    /**
     * Matches one specific photos-app provider; getFilePath then treats the last path segment of
     * such a Uri as the file path.
     */
    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Only closes a dialog that exists and is showing; any exception from dismiss is discarded, so
     * the catch block of showDetailDialog can call this without risk of a second throw.
     */
    final void dismissDetailDialog() {
        try {
            if (detailDialog != null && detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern as dismissDetailDialog; showAssessDialog also calls it before building a new
     * dialog.
     */
    final void dismissAssessDialog() {
        try {
            if (assessDialog != null && assessDialog.isShowing()) {
                assessDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A new option dialog is built on every call, sized to 95% of the display width and 68% of its
     * height; a 1920-pixel-tall display gives 1305 (1305.6 truncated). optionList must already be
     * filled by loadWorkIds, and any failure here is silently discarded.
     */
    final void showChoiceDialog() {
        try {
            listDialog = new Dialog(getActivity());
            listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.allocate_option_view, null);
            listDialog.setContentView(view);
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            Window dialogWindow = listDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (d.getWidth() * 0.95);
            p.height = (int) (d.getHeight() * 0.68);
            dialogWindow.setAttributes(p);
            dialogWindow.setGravity(Gravity.CENTER);
            listDialog.show();
            optionListView = (ListView) view.findViewById(R.id.optionListView);
            // Row taps are reported through choiceListener rather than through a ListView item
            // click listener.
            choiceAdapter = new TextListAdapter(optionList, getActivity(), choiceListener);
            optionListView.setAdapter(choiceAdapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Closes only the dialog most recently built by showChoiceDialog, and only when it is showing;
     * failures are discarded.
     */
    final void dismissChoiceDialog() {
        try {
            if (listDialog != null && listDialog.isShowing()) {
                listDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    // Resolves a content, document or file Uri to a file system path
    @SuppressLint("NewApi")
    public String getFilePath(Context context, Uri uri) {
        // A null context or Uri gives null immediately; every branch that cannot resolve a path
        // also leaves the result null.
        String filePath = null;
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris exist only from API 19 on, which is why the document branches are gated on
        // this flag.
        boolean above19 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (above19 && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id of "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage directory plus "/DCIM/a.jpg"; ids naming any other
                // volume leave the path null.
                String[] splits = docId.split(":");
                String type = splits[0];
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + splits[1];
                }
            } else if (isDownloadsUri(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                try {
                    // The downloads document id is parsed as a long and appended to the public
                    // downloads Uri; a non-numeric id is logged and the path stays null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    Log.e("DoingFragment", "non-numeric download id: " + id);
                }
            } else if (isMediaUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" selects the images table and queries the row whose _id
                // is "42"; a type other than image, video or audio leaves contentUri null and
                // skips the query.
                String[] splits = docId.split(":");
                String type = splits[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{splits[1]};
                if (contentUri != null) {
                    filePath = queryDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content Uris are queried directly for their DATA column, except for the
            // one photos provider, which is answered from the Uri itself.
            if (isGooglePhotosUri(uri)) {
                filePath = uri.getLastPathSegment();
            } else {
                filePath = queryDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path, so it is returned without any query.
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Both choice areas get separate instances of the same listener type; the dialog is kept in
     * firstDialog and is not closed by this method.
     */
    public void showTypeDialog() {
        firstDialog = new Dialog(getActivity());
        firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.allocate_first_view, null);
        firstDialog.setContentView(view);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Window dialogWindow = firstDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.95);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        firstDialog.show();
        selectTypeLayoutOne = (RelativeLayout) view.findViewById(R.id.selectTypeLayoutOne);
        selectTypeLayoutOne.setOnClickListener(new SelectTypeClickListener(this));
        selectTypeLayoutTwo = (RelativeLayout) view.findViewById(R.id.selectTypeLayoutTwo);
        selectTypeLayoutTwo.setOnClickListener(new SelectTypeClickListener(this));
    }

    @Override
    public void clearInput(EditText editText, TextView noDataTipView) {
        editText.setText("");
        noDataTipView.setVisibility(View.GONE);
    }

    @Override
    public void filterList(String text) {
        if (workIdBean != null) {
            filteredList = new ArrayList<AllWorkIdBean.Lists>();
            if (workIdBean.list != null && workIdBean != null) {
                for (int i = 0; i < workIdBean.list.size(); i++) {
                    if (workIdBean.list.get(i).name != null) {
                        if ((!TextUtils.isEmpty(workIdBean.list.get(i).name) && workIdBean.list.get(i).name.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).province) && workIdBean.list.get(i).province.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).city) && workIdBean.list.get(i).city.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).region) && workIdBean.list.get(i).region.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).phone) && workIdBean.list.get(i).phone.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).time) && workIdBean.list.get(i).time.contains(text))
                                || (!TextUtils.isEmpty(workIdBean.list.get(i).workorderId) && workIdBean.list.get(i).workorderId.contains(text))) {
                            filteredList.add(workIdBean.list.get(i));
                        }
                    } else if ((!TextUtils.isEmpty(workIdBean.list.get(i).province) && workIdBean.list.get(i).province.contains(text))
                            || (!TextUtils.isEmpty(workIdBean.list.get(i).city) && workIdBean.list.get(i).city.contains(text))
                            || (!TextUtils.isEmpty(workIdBean.list.get(i).region) && workIdBean.list.get(i).region.contains(text))
                            || (!TextUtils.isEmpty(workIdBean.list.get(i).time) && workIdBean.list.get(i).time.contains(text))
                            || (!TextUtils.isEmpty(workIdBean.list.get(i).workorderId) && workIdBean.list.get(i).workorderId.contains(text))) {
                        filteredList.add(workIdBean.list.get(i));
                    }
                }
                // The tip view is looked up in the activity's layout, not in this fragment's view,
                // so the hosting activity must supply it.
                TextView noDataTipView = (TextView) getActivity().findViewById(R.id.noDataTipViewTask);
                if (filteredList.size() == 0) {
                    noDataTipView.setVisibility(View.VISIBLE);
                } else {
                    noDataTipView.setVisibility(View.GONE);
                }
                // A new adapter receives the matches and the search text on every call instead of
                // the old adapter being updated.
                WorkOrderAdapter adapter = new WorkOrderAdapter(this, filteredList, text, true);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick or capture does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The returned "resultString" extra is normalised so null becomes an empty string
            // before it prefills the remark field.
            if (requestCode == 8) {
                Bundle bundle = data.getExtras();
                String resultString = bundle.getString("resultString");
                resultString = TextUtils.isEmpty(resultString) ? "" : resultString;
                showAssessDialog(resultString);
            }
            if (requestCode == 2) {
                // The captured photo is handled on a new background thread so saving it does not
                // block the main thread.
                new Thread(new CapturePhotoSaver(this)).start();
            } else if (requestCode == 1) {
                // A picked image's Uri is resolved to a real path and rebuilt as a file Uri before
                // saving; a missing Uri or an unresolvable path ends handling with nothing saved.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String filePath = getFilePath(getActivity(), uri);
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    Uri realUri = Uri.fromFile(new File(filePath));
                    new Thread(new UriPhotoSaver(this, realUri)).start();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // TextCallback.
        host = (TextCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context has to be stored before loadWorkIds, which reads the saved credentials
        // through it.
        context = getActivity();
        View view = View.inflate(context, R.layout.doing_fragment, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarTask);
        resources = getResources();
        listView = (ListView) view.findViewById(R.id.orderList);
        loadWorkIds();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referencing an activity it is no longer attached to.
        host = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both overlays are dismissed when the fragment stops so neither stays on screen after it
        // is no longer visible.
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
        if (saveHud != null && saveHud.isShowing()) {
            saveHud.dismiss();
        }
    }
}
