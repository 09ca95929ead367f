/*
 * Drives an identity-card entry screen where the user picks or shoots a front and a back photo.
 * Each photo is checked, compressed, shown and handed to the presenter for upload. The presenter's
 * results fill the text fields and the shared commitBean. Submitting needs the agreement toggle,
 * both photo ids and paths, and non-blank fields; it then copies the fields into commitBean and
 * passes it to the presenter, and a committed result goes to the listener set by
 * setEditChangeListener. onInitView must run before any click or result, since it binds the views
 * and creates commitBean.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.wheelpicker.date.DatePickerDialog;
import com.evmeto.module.base.mvpextends.BaseMvpFragment;
import com.evmeto.module.base.mvpextends.params.FragmentPageParams;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.identitycardbind.activity.IdentityCardActivity;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentCommitBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardBackBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardFrontBean;
import com.evmeto.module.user.p.login.identitycardbind.utils.IdentityPictureUtils;
import com.evmeto.module.user.p.login.identitycardbind.utils.IdnetityCardDotUtil;
import com.evmeto.module.user.p.login.identitycardbind.utils.IdnetityNumberUtils;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;

import java.io.File;

import tv.douyu.lib.ui.actionsheet.DYActionSheet;
import tv.douyu.lib.ui.actionsheet.ItemClickListener;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.imagecroppicker.DYImageCropPicker;
import tv.douyu.lib.ui.imagecroppicker.ICropPickerPermissionCallback;
import tv.douyu.lib.ui.imagecroppicker.ICropPickerPermissionResult;

public class IdCardEditFragment extends BaseMvpFragment implements IdCardEditFragmentView, View.OnClickListener {

    public static PatchRedirect patchRedirect;
    /*图片最大不能超过10M*/
    public static final long maxImageSize = 10 * 1024 * 1024;

    /*头像*/
    public static final String avatarType = "avter";

    /*国徽*/
    public static final String iconType = "icon";

    /*时间控件的最小日期*/
    public final static Long minDate = 1L;

    /*时间控件的最大日期4102329600000*/
    public static final Long maxDate = 4102329600000L;

    /*缓存目录*/
    public final String cacheDir = DYFileUtils.getCacheDir().getPath();

    /*头像*/
    public DYImageView avatarImage;

    /*国徽*/
    public DYImageView iconImage;

    /*名字输入框*/
    public EditText nameEdit;

    /*身份证号*/
    public EditText idNumberEdit;

    /*地址输入框*/
    public EditText addressEdit;

    /*有效期结束时间输入框*/
    public TextView timeEdit;

    /*完成*/
    public TextView submitText;

    /*同意协议的选中或者未选中*/
    public DYImageView agreementImage;

    /*协议内容*/
    public TextView agreementContent;

    /*图片选择*/
    public DYImageCropPicker imageCropPicker;

    /*图片选择后的地址*/
    public String cameraImagePath;

    /*选择头像还是国徽*/
    public String imageType = avatarType;

    /**
     * Gates submission in onClick and is toggled by taps on the agreement image; it starts false,
     * so a fresh screen shows the unread icon.
     */
    public Boolean agreementChecked = false;

    /*编辑监听*/
    public IdentityCardActivity.IdentityEditChangeListener editChangeListener;

    /*提交的数据*/
    public IdentCommitBean commitBean;

    /*日历组件*/
    public DatePickerDialog datePickerDialog;

    /**
     * Rebuilt on every tap of the expiry field by showTimePicker, together with a new date dialog.
     */
    public DYActionSheet actionSheet;

    /*加载的时候的，阻止可以点击*/
    public LoadingDialog loadingDialog;

    /**
     * Later code casts getPresenter() to IdCardEditFragmentPresenter to upload and submit, which
     * relies on this method's return type.
     */
    @Override
    @NonNull
    public IdCardEditFragmentPresenter requirePresenter() {
        return new IdCardEditFragmentPresenter(pageParams);
    }

    @Override
    public String getPageName() {
        return IdCardEditFragment.class.getSimpleName();
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Without a root view every view field and commitBean stay null, so later clicks and
        // presenter results would dereference nulls.
        View view = this.rootView;
        if (view == null) {
            return;
        }

        //输入框
        this.nameEdit = (EditText) this.rootView.findViewById(R.id.identity_name_edit);
        this.idNumberEdit = (EditText) this.rootView.findViewById(R.id.identity_id_edit);
        this.addressEdit = (EditText) this.rootView.findViewById(R.id.identity_address_edit);

        //点击图片
        this.avatarImage = (DYImageView) this.rootView.findViewById(R.id.identity_image_avter);
        this.avatarImage.setOnClickListener(this);
        this.iconImage = (DYImageView) this.rootView.findViewById(R.id.identity_image_icon);
        this.iconImage.setOnClickListener(this);

        //完成
        this.submitText = (TextView) this.rootView.findViewById(R.id.identity_submit_text);
        this.submitText.setOnClickListener(this);

        //到期时间
        this.timeEdit = (TextView) this.rootView.findViewById(R.id.identity_time_edit);
        this.timeEdit.setOnClickListener(this);

        //协议
        this.agreementImage = (DYImageView) this.rootView.findViewById(R.id.identity_agreement_image);
        this.agreementContent = (TextView) this.rootView.findViewById(R.id.identity_agreement_content);
        this.agreementImage.setOnClickListener(this);
        this.agreementContent.setOnClickListener(this);

        //协议勾的图片
        if (!this.agreementChecked) {
            // Chooses the icon from the current flag, so the image matches the state whenever the
            // view is rebuilt.
            DYImageLoader.getInstance().loadImage(getContext(), this.agreementImage, R.drawable.login_unread_agreement);
        } else {
            DYImageLoader.getInstance().loadImage(getContext(), this.agreementImage, R.drawable.login_read_agreement);
        }

        //加载的对话框
        this.loadingDialog = new LoadingDialog(getContext());
        this.loadingDialog.setMessage("请稍等");

        // Created only here; the show*CardResult callbacks and submitIdentity write into this
        // object, so they assume onInitView has already run.
        this.commitBean = new IdentCommitBean();
        //打点
        IdnetityCardDotUtil.reportCardFrontExposure();
    }

    @Override
    public FragmentPageParams createPageParams() {
        return new FragmentPageParams.Builder()
                .build();
    }

    /**
     * Camera output goes to cacheDir/<nickname>_<millis>.jpg, which is also kept in
     * cameraImagePath as the fallback when the result intent has no Uri. For example, cacheDir
     * "/c", nickname "ab" and time 1000 give "/c/ab_1000.jpg".
     */
    private void openCropPicker(String imgeType) {

        //图片名字
        String fileName = UserBox.getInstance().getNickName() + "_" + System.currentTimeMillis() + ".jpg";
        //cache/图片名字  的path
        this.cameraImagePath = this.cacheDir + "/" + fileName;
        DYImageCropPicker.Config config = new DYImageCropPicker.Config(this)
                .setUseFragment(false)
                .setCameraFile(this.cacheDir, fileName);

        // Bridges the picker's storage and camera permission requests to the permission SDK and
        // passes grant or deny back; a null result callback is simply not notified.
        config.setPermissionCallback(new ICropPickerPermissionCallback() {

            @Override
            public void requestStoragePermission(Activity context, final ICropPickerPermissionResult permissionResult) {
                DYPermissionSdk permissionSdk = new DYPermissionSdk.Builder(context).setConfigId(33).setPermissionCallback(new IDYPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (permissionResult != null) {
                            permissionResult.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        if (permissionResult != null) {
                            permissionResult.onPermissionDenied();
                        }
                    }
                }).build();
                permissionSdk.request();
            }

            @Override
            public void requestCameraPermission(Activity context, final ICropPickerPermissionResult permissionResult) {
                DYPermissionSdk permissionSdk = new DYPermissionSdk.Builder(context)
                        .setConfigId(51)
                        .setPermissionCallback(new IDYPermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                if (permissionResult != null) {
                                    permissionResult.onPermissionGranted();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                if (permissionResult != null) {
                                    permissionResult.onPermissionDenied();
                                }
                            }
                        }).build();
                permissionSdk.request();
            }
        });

        this.imageCropPicker = config.build();
        // Builds a fresh picker on every call, replacing the previous one, and shows the
        // camera/gallery chooser.
        this.imageCropPicker.shUploadPhotoActionSheet();

        // onActivityResult reads this later to pick the image view and the upload call; the result
        // arrives after this assignment, so setting it after the chooser opens is enough.
        this.imageType = imgeType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_activity_identity_card_edit_frgment;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getStatusViewId() {
        return 0;
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated calls do not stack it; it
     * does nothing before onInitView has created it.
     */
    @Override
    public void showLoading() {
        if (this.loadingDialog == null) {
            return;
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.showMessage("请稍等");
        }
    }

    @Override
    public void hideLoading2() {
        if (this.loadingDialog == null) {
            return;
        }

        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showCommitError(int errType, String msg, String rawMsg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showUploadError(int errType, String msg, String rawMsg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showData(Object path) {
        onFrontPathReady((String) path);
    }

    public void onFrontPathReady(String path) {

    }

    @Override
    public void appendData(Object path) {
        onBackPathReady((String) path);
    }

    public void onBackPathReady(String path) {

    }

    @Override
    public void showFrontCardResult(IdentityCardFrontBean front, String photoPath) {
        // On a null result commitBean keeps its previous front id and path, so a first failed
        // front upload still blocks submission.
        if (front == null) {
            ToastUtils.show("获取身份证正面信息失败");
            return;
        }

        this.nameEdit.setText(front.name);
        this.idNumberEdit.setText(front.identNo);
        this.addressEdit.setText(front.identAddr);
        // submitIdentity requires both the front id and the local path stored here.
        this.commitBean.photoFrontId = front.photoFrontId;
        this.commitBean.photoFrontPath = photoPath;
    }

    @Override
    public void showBackCardResult(IdentityCardBackBean back, String photoPath) {
        if (back == null) {
            ToastUtils.show("获取身份证背面信息失败");
            return;
        }

        this.commitBean.photoBackId = back.photoBackId;
        this.commitBean.photoBackPath = photoPath;

        // The back id and path are stored even when no expiry is returned; in that case the expiry
        // field keeps whatever it showed before.
        if (TextUtils.isEmpty(back.expireData)) {
            return;
        }

        // The parsed expiry is mapped as follows: -1 shows "长期", a positive value is formatted as
        // a date, and 0 shows a single space. submitIdentity strips that space and rejects it as
        // empty, so the user must still choose a date. Any other negative value leaves the text
        // unchanged.
        if (DYNumberUtils.parseLong(back.expireData) == -1) {
            this.timeEdit.setText("长期");
        } else if (DYNumberUtils.parseLong(back.expireData) > 0) {
            this.timeEdit.setText(IdnetityNumberUtils.formatBirthDate(back.expireData));
        } else if (DYNumberUtils.parseLong(back.expireData) == 0) {
            this.timeEdit.setText(" ");
        }
    }

    @Override
    public void showCommitResult(IdentCommitBean commit) {
        //打点
        IdnetityCardDotUtil.reportCardFrontClick();
        // The listener is optional; without one the commit result is only reported through the dot
        // tracking above.
        if (editChangeListener != null) {
            editChangeListener.onEditCommitted(commit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled while a picker exists; a cancel keeps the image and
        // commitBean data already shown.
        if (this.imageCropPicker != null && resultCode == Activity.RESULT_OK) {
            String realPath = null;
            // Gallery picks return a content Uri that is resolved to a file path; camera captures
            // come back without one, so the preset camera path is used.
            if (data != null && data.getData() != null) {
                realPath = DYFileUtils.getPathFromUri(this.getContext(), data.getData());
            } else {
                realPath = this.cameraImagePath;
            }
            // A null or all-whitespace path stops processing here without a message.
            File imageFile = toFileIfValid(realPath);

            if (imageFile == null) {
                return;
            }

            // The extension is the text after the last dot, lowercased. For example, "/x/IMG.JPEG"
            // gives "jpeg" and passes. A path without a dot yields the whole path, which fails the
            // check.
            String imageHandled = realPath.substring(realPath.lastIndexOf(".") + 1);
            imageHandled = imageHandled.toLowerCase();
            if (!imageHandled.equals("jpg")
                    && !imageHandled.equals("png")
                    && !imageHandled.equals("jpeg")) {

                ToastUtils.show("请上传jpg或png类型的图片");
                return;
            }

            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes and is checked on the original
            // file, before compression.
            if (DYFileUtils.getFileSize(realPath) > maxImageSize) {

                ToastUtils.show("图片请小于10M");
                return;
            }

            // The upload receives the compressed path but the extension taken from the original
            // file.
            realPath = IdentityPictureUtils.compressPicture(realPath);
            // avatarType routes to the front upload; every other type, meaning iconType, routes to
            // the back upload.
            if (this.imageType.equals(avatarType)) {
                DYImageLoader.getInstance().loadImage(this.getContext(), this.avatarImage, realPath);
                ((IdCardEditFragmentPresenter) this.getPresenter()).uploadFrontPhoto(imageHandled, realPath);
            } else {
                DYImageLoader.getInstance().loadImage(this.getContext(), this.iconImage, realPath);
                ((IdCardEditFragmentPresenter) this.getPresenter()).uploadBackPhoto(imageHandled, realPath);
            }
        }
    }


    /**
     * Dispatches on the clicked view's id; only the views registered in onInitView reach here.
     */
    @Override
    public void onClick(View v) {
        //头像
        if (v.getId() == R.id.identity_image_avter) {
            this.openCropPicker(avatarType);
        }
        //国徽
        else if (v.getId() == R.id.identity_image_icon) {
            this.openCropPicker(iconType);
        }
        //时间
        else if (v.getId() == R.id.identity_time_edit) {

            //关闭键盘
            DYKeyboardUtils.hideKeyboard(getContext());

            this.showTimePicker();
        }
        //提交
        else if (v.getId() == R.id.identity_submit_text) {

            // The agreement check comes before every field check, so an unchecked box hides all
            // other validation messages.
            if (!this.agreementChecked) {
                ToastUtils.show("请阅读协议");
                return;
            }
            this.submitIdentity();
        }
        //协议勾的图片
        else if (v.getId() == R.id.identity_agreement_image) {
            if (!this.agreementChecked) {
                this.agreementChecked = true;
                DYImageLoader.getInstance().loadImage(getContext(), this.agreementImage, R.drawable.login_read_agreement);
            } else {
                this.agreementChecked = false;
                DYImageLoader.getInstance().loadImage(getContext(), this.agreementImage, R.drawable.login_unread_agreement);
            }
        }
        //协议跳转
        else if (v.getId() == R.id.identity_agreement_content) {
            this.showAgreement();
        }
    }

    /*提交*/
    private void submitIdentity() {

        // The checks run in order (photos, then presenter, then each field), and only the first
        // failure shows a toast.
        if (this.commitBean == null) {
            return;
        }

        if (TextUtils.isEmpty(this.commitBean.photoFrontId) || TextUtil.isEmpty(this.commitBean.photoFrontPath)) {
            ToastUtils.show("身份证正面照片为空或上传失败");
            return;
        }

        if (TextUtils.isEmpty(this.commitBean.photoBackId) || TextUtil.isEmpty(this.commitBean.photoBackPath)) {
            ToastUtils.show("身份证背面照片为空或上传失败");
            return;
        }

        if (this.presenter == null) {
            return;
        }

        // Spaces are removed only for the emptiness test: "  " counts as empty, but accepted
        // values are stored below with any spaces they contain.
        if (TextUtils.isEmpty(this.nameEdit.getText().toString().replaceAll(" ", ""))) {
            ToastUtils.show("姓名不可为空");
            return;
        }

        if (TextUtils.isEmpty(this.idNumberEdit.getText().toString().replaceAll(" ", ""))) {
            ToastUtils.show("身份证号不可为空");
            return;
        }

        // The number is validated with spaces removed, while the raw text, spaces included, is
        // what gets submitted.
        if (!IdnetityNumberUtils.isValidIdNumber(this.idNumberEdit.getText().toString().replaceAll(" ", ""))) {
            ToastUtils.show("身份证号格式不正确");
            return;
        }

        if (TextUtils.isEmpty(this.addressEdit.getText().toString().replaceAll(" ", ""))) {
            ToastUtils.show("地址不可为空");
            return;
        }

        if (TextUtils.isEmpty(this.timeEdit.getText().toString().replaceAll(" ", ""))) {
            ToastUtils.show("时间不可为空");
            return;
        }

        this.commitBean.name = String.valueOf(this.nameEdit.getText());
        this.commitBean.identNo = String.valueOf(this.idNumberEdit.getText());
        this.commitBean.identAddr = String.valueOf(this.addressEdit.getText());
        // The expiry text, either a picked date like "2030年5月1日" or "长期", is converted by
        // parseBirthTimestamp, and the result is stored as a string.
        this.commitBean.expireData = String.valueOf(IdnetityNumberUtils.parseBirthTimestamp(this.timeEdit.getText().toString()));
        ((IdCardEditFragmentPresenter) this.getPresenter()).submitIdentity(this.commitBean);
    }

    private void showAgreement() {
        // If the router has no H5 provider, nothing opens and the user sees no feedback.
        IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            iModuleH5Provider.startH5ActivityWithParams(getContext(), new H5ActParamsBuilder()
                    .setDefaultTitle()
                    .setUrl("https://www.streaming.example/cms/detail/20306.shtml")
                    .setAutoTitle(true)
                    .setSupportShare(false)
                    .setFullscreen(false));
        }
    }

    /*类似于dialogfragment的newinstance*/
    public static IdCardEditFragment newInstance() {
        // Arguments are an empty Bundle; the fragment reads no arguments in this class.
        IdCardEditFragment fragment = new IdCardEditFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null for a null or blank path and otherwise wraps the path in a File without
     * checking that the file exists.
     */
    public static File toFileIfValid(String path) {

        if (isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * Returns true for null, "" and strings made only of whitespace such as " \t". It returns
     * false at the first non-whitespace character.
     */
    public static boolean isBlank(String path) {
        if (path == null) {
            return true;
        }
        int stringLength = path.length();
        for (int i = 0; i < stringLength; i++) {
            if (!Character.isWhitespace(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void setEditChangeListener(IdentityCardActivity.IdentityEditChangeListener editChangeListener) {
        this.editChangeListener = editChangeListener;
    }

    //时间控件
    private void showTimePicker() {
        // The sheet offers "长期", which writes the text directly, or "选择时间", which opens the date
        // dialog built here.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int[] date) {

                // Any year, month or day that is zero or below is rejected, and the dialog stays
                // open.
                for (int d : date) {
                    if (d <= 0) {
                        ToastUtils.show("请选择正确的时间");
                        return;
                    }
                }
                // The date is written without zero padding, so {2030, 5, 1} becomes "2030年5月1日",
                // the form parseBirthTimestamp later reads back in submitIdentity.
                String timeString = date[0] + "年" + date[1] + "月" + date[2] + "日";

                timeEdit.setText(timeString);
                datePickerDialog.dismiss();
            }
        });

        // The dialog's selectable range is limited to the minDate and maxDate constants.
        this.datePickerDialog.setRange(minDate, maxDate);

        actionSheet = new DYActionSheet(getContext());
        actionSheet.addItem("长期", new ItemClickListener() {
            @Override
            public void onClick() {
                timeEdit.setText("长期");
            }
        });
        actionSheet.addItem("选择时间", new ItemClickListener() {
            @Override
            public void onClick() {
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
            }
        });
        // The date dialog appears only after the "选择时间" item is chosen from this sheet.
        actionSheet.showSheet();

    }

}
