/*
 * Shows a dialog with a 3-by-3 image grid in which the user taps four cells, then sends the tapped
 * cell indexes as the answer. The captcha image comes either from the arguments given to
 * newInstance or from a refresh request. loadGrid crops it into nine cells plus a hint strip, and
 * showCaptcha puts them into the adapter items that fillGridItems creates. Taps go onto the
 * selectedItems stack, which drives the four slot images; the fourth tap either hands the code to
 * an ExtCallback or posts it to the server. The refreshing flag blocks taps while a new image is
 * being fetched.
 */
package com.evmeto.sdk.verification.grid;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.verification.R;
import com.evmeto.sdk.verification.VerificationApi;
import com.evmeto.sdk.verification.grid.model.GridItemBean;
import com.evmeto.sdk.verification.grid.model.NineGridBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 九宫格验证码弹窗
 */
public class NineGridDialogFragment extends DialogFragment {

    private static final String TAG = "NineGridFragment";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_NINE_GRID = "key_nine_grid";
    private static final String KEY_VERIFY_CERT = "key_verify_cert";

    /**
     * Size in pixels of one cell cropped from the decoded captcha image; the cell at row i, column
     * j starts at (j*55, i*40).
     */
    private static final int ITEM_WIDTH = 55;
    private static final int ITEM_HEIGHT = 40;
    private static final int GRID_SIZE = 3;    // 3*3
    /**
     * Number of picks that makes a full answer; the pick that brings the stack to this size
     * triggers the send in checkAndSubmit.
     */
    private static final int SLOT_COUNT = 4;   // 选中最大个数

    private String token;
    private String verifyCert;
    private NineGridBean gridBean;

    private LinearLayout captchaParent;
    private ProgressBar progressBar;
    private View mRootView;
    private GridView gridView;
    private ImageView rightCaptchaImage;
    private NineGridAdapter adapter;

    /**
     * Picks in tap order. Both iteration and get(i) run from the first pick to the last, which
     * sets the slot order and the digit order of the code.
     */
    private final Stack<GridItemBean> selectedItems = new Stack<>(); // 记录选择情况
    private ProgressDialog progressDialog;
    /**
     * True from the start of refreshCaptcha until showCaptcha or the refresh error handler runs;
     * taps are ignored in between.
     */
    private boolean refreshing = false;

    private ExtCallback extCallback;
    private Callback callback;
    private Subscription subscription;
    private Subscription submitSubscription;

    /**
     * Arguments go into a Bundle so onCreate can read them back. The fragment should be built
     * through this method, since onCreate reads getArguments() without a null check. gridBean may
     * be null, in which case the view asks the server for a captcha.
     */
    public static NineGridDialogFragment newInstance(String token, String verifyCert, NineGridBean gridBean) {
        NineGridDialogFragment fragment = new NineGridDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TOKEN, token);
        args.putString(KEY_VERIFY_CERT, verifyCert);
        args.putSerializable(KEY_NINE_GRID, gridBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getArguments().getString(KEY_TOKEN);
        verifyCert = getArguments().getString(KEY_VERIFY_CERT);
        gridBean = (NineGridBean) getArguments().getSerializable(KEY_NINE_GRID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verification_fragment_nine_grid, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        extCallback = null;
        callback = null;

        // Callbacks are nulled and the pending requests are dropped, so a late reply after the
        // fragment is destroyed makes no callback.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
            submitSubscription.unsubscribe();
        }
        dismissProgressDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;

        // The order matters: initViews finds gridView, setupGridView then creates the adapter, and
        // fillGridItems gives it the nine items that setBitmaps later fills.
        initViews();

        setupGridView();
        fillGridItems();

        if (gridBean == null) {
            refreshCaptcha(verifyCert);
        } else {
            loadGrid(gridBean);
        }
    }

    private void initViews() {
        ((TextView) mRootView.findViewById(R.id.btn_change)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the picks are dropped before the new request, so picks
                // made on the old image do not carry over to the new one.
                progressBar.setVisibility(View.VISIBLE);
                clearSelection();
                refreshCaptcha(verifyCert);
            }
        });
        captchaParent = (LinearLayout) mRootView.findViewById(R.id.captcha_parent);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progress);
        gridView = (GridView) mRootView.findViewById(R.id.gv_nine_grid);
        rightCaptchaImage = (ImageView) mRootView.findViewById(R.id.iv_right_captcha);
        ((ImageView) mRootView.findViewById(R.id.bnt_del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLastSelection();
            }
        });
    }

    // ----------------------------------------------------
    //  选择处理
    // ----------------------------------------------------

    /**
     * 选择
     *
     * @param position 元素在gridview的索引
     */
    private void selectItem(int position) {
        // Checked here as well as in the click listener.
        if (refreshing) {
            return;
        }

        GridItemBean gridItemBean = adapter.getItem(position);
        // A cell that is already picked is ignored, so each cell occurs at most once in the code.
        if (!gridItemBean.selected) {
            gridItemBean.selected = true;      // 选中
            gridItemBean.position = position;  // 元素在gridview的索引
            selectedItems.push(gridItemBean);

            updateSlotImages();

            checkAndSubmit();
        }
    }

    private void checkAndSubmit() {
        // With an ExtCallback set, the code goes to its onError and the dialog closes without any
        // request; otherwise the code is posted with verifyCert.
        if (selectedItems.size() == SLOT_COUNT) {
            if (extCallback != null) {
                extCallback.onError(getSelectedCode());
                dismiss();
            } else {
                submitVerification(verifyCert, getSelectedCode());
            }
        } else if (selectedItems.size() > SLOT_COUNT) {
            // 恢复初始状态
            clearSelection();
        }
    }

    public String getSelectedCode() {
        // Concatenates the grid index of each pick in tap order; for example, picks at 4, 0, 8 and
        // 2 give "4082". Indexes run from 0 to 8, row by row, so each pick adds one digit.
        StringBuilder builder = new StringBuilder();
        for (GridItemBean gridItemBean : selectedItems) {
            builder.append(gridItemBean.position);
        }
        return builder.toString();
    }

    /**
     * 重置为初始状态
     */
    private void clearSelection() {
        if (selectedItems.isEmpty()) {
            return;
        }
        // reset is called on each picked item before the stack is emptied, and then the slots are
        // redrawn blank.
        for (GridItemBean item : selectedItems) {
            item.reset();
        }
        selectedItems.clear();
        updateSlotImages();
    }

    /**
     * 删除最后选中的
     */
    private void removeLastSelection() {
        if (selectedItems.isEmpty()) {
            return;
        }
        // Pops only the newest pick, so the delete button undoes picks in reverse order.
        GridItemBean pop = selectedItems.pop();
        if (pop != null) {
            pop.reset();
            updateSlotImages();
        }
    }

    // ----------------------------------------------------
    //  加载验证格子图片
    // ----------------------------------------------------

    private void loadGrid(NineGridBean gridBean) {
        // Decodes the whole image once and cuts it into cell and hint bitmaps, then shows them.
        // Any throwable in the chain goes to the error action.
        Observable.just(gridBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NineGridBean, Bitmap[]>() {
                    /**
                     * 图片解码并生成小图
                     */
                    @Override
                    public Bitmap[] call(NineGridBean nineGridBean) {
                        byte[] decode = nineGridBean.getByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                        // Ten entries: indexes 0 to 8 are the cells row by row, and index 9 is the
                        // hint strip. For index 5, i=1 and j=2, so the crop starts at x=110, y=40.
                        // The source image must therefore be at least 165 by 160 pixels.
                        Bitmap[] bitmaps = new Bitmap[10];
                        int index = 0;
                        for (int i = 0; i < GRID_SIZE; i++) {
                            for (int j = 0; j < GRID_SIZE; j++) {
                                bitmaps[index] = Bitmap.createBitmap(bitmap, j * ITEM_WIDTH, i * ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
                                index++;
                            }
                        }
                        // 右侧提示图
                        bitmaps[9] = Bitmap.createBitmap(bitmap, 0, 120, 160, ITEM_HEIGHT);

                        return bitmaps;
                    }
                })
                .subscribe(new Action1<Bitmap[]>() {
                    @Override
                    public void call(Bitmap[] bitmaps) {
                        showCaptcha(bitmaps);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the user gets a toast and callback gets the message. An
                        // all-null array is then shown, which blanks the cells and the hint and
                        // clears refreshing, so taps work again.
                        ToastUtils.show(R.string.verification_get_failed);
                        if (callback != null) {
                            callback.onError(getString(R.string.verification_get_failed));
                        }
                        showCaptcha(new Bitmap[10]);
                    }
                });
    }

    // ----------------------------------------------------
    //  显示/隐藏
    // ----------------------------------------------------

    /**
     * 显示验证图片
     *
     * @param bitmaps 解析好的图片数组（前9为格子图片，第10为右侧提示图片）
     */
    private void showCaptcha(Bitmap[] bitmaps) {
        progressBar.setVisibility(View.GONE);
        setBitmaps(bitmaps);

        // 提示图片
        rightCaptchaImage.setImageBitmap(bitmaps[9]);
        refreshing = false;
    }

    /**
     * 设置验证码到格子数据中
     *
     * @param bitmaps 小图
     */
    private void setBitmaps(Bitmap[] bitmaps) {
        // Walks the same row-by-row order as the crop in loadGrid, so bitmaps[k] lands on adapter
        // item k; index 9 is not read here.
        int index = 0;
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                GridItemBean gridItemBean = adapter.getItem(index);
                gridItemBean.bitmap = bitmaps[index];
                index++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // ----------------------------------------------------
    //  网络请求
    // ----------------------------------------------------

    /**
     * 提交验证码
     *
     * @param verifyCert 验证id
     */
    private void submitVerification(String verifyCert, String data) {
        // The progress dialog cannot be cancelled, so it stays up until a reply arrives.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON object whose only field, captcha, holds the digit code.
        jsonObject.put("captcha", data);

        String jsonString = jsonObject.toJSONString();
        VerificationApi verificationApi = ServiceGenerator.createService(VerificationApi.class);
        Observable<String> dataObservable =
                verificationApi.doVerify(DYHostAPI.mobileApiHost, token, verifyCert, jsonString);
        // Kept so that onDestroy can cancel it.
        submitSubscription = dataObservable.subscribe(new APISubscriber2<String>() {
            @Override
            public void onNext(String data) {
                dismissProgressDialog();
                dismiss();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onServerError(int code, String msg, String detail) {
                dismissProgressDialog();
                clearSelection();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }

                // For code 401010 the dialog closes; any other server error fetches a new image.
                // callback.onError runs in both cases.
                if (code == 401010) {
                    dismiss();
                } else {
                    // 重新获取验证码
                    refreshCaptcha(verifyCert);
                }
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param verifyCert verifyCert
     */
    private void refreshCaptcha(String verifyCert) {
        refreshing = true;

        VerificationApi verificationApi = ServiceGenerator.createService(VerificationApi.class);
        Observable<String> dataObservable =
                verificationApi.getVerifyData(DYHostAPI.mobileApiHost, token, verifyCert, null, "refresh");
        // The refresh request is kept, so onDestroy can cancel it.
        subscription = dataObservable.subscribe(new APISubscriber2<String>() {
            @Override
            public void onNext(String data) {
                if (data != null) {
                    // The reply is a JSON object whose verifyData field is itself a JSON string,
                    // so it is parsed twice: once for the outer object and once into a
                    // NineGridBean.
                    JSONObject jsonObject = JSON.parseObject(data);
                    String verifyData = jsonObject.getString("verifyData");
                    NineGridBean gridBean = JSON.parseObject(verifyData, NineGridBean.class);
                    loadGrid(gridBean);
                }
            }

            @Override
            public void onServerError(int code, String msg, String detail) {
                // Clears refreshing and the spinner, so the image that is already shown can still
                // be tapped.
                refreshing = false;
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }

                // For code 401010 the dialog closes and extCallback.onSuccess is called, before
                // callback.onError.
                if (code == 401010) {
                    dismiss();
                    if (extCallback != null) {
                        extCallback.onSuccess();
                    }
                }
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    private void fillGridItems() {
        // Nine empty items, one per cell. They stay the same objects across refreshes, since
        // setBitmaps only swaps each item's bitmap.
        List<GridItemBean> items = new ArrayList<>();

        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                items.add(new GridItemBean());
            }
        }

        adapter.setItems(items);
    }

    /**
     * 更新选中的槽位图片
     */
    private void updateSlotImages() {
        // Slot i shows the bitmap of the i-th pick, and slots past the number of picks are
        // cleared. The first four children of captchaParent must be ImageViews.
        for (int i = 0; i < SLOT_COUNT; i++) {
            ImageView slot = (ImageView) captchaParent.getChildAt(i);
            if (i < selectedItems.size()) {
                GridItemBean gridItemBean = selectedItems.get(i);
                if (gridItemBean != null) {
                    slot.setImageBitmap(gridItemBean.bitmap);
                } else {
                    slot.setImageBitmap(null);
                }
            } else {
                slot.setImageBitmap(null);
            }
        }
    }

    private void setupGridView() {

        adapter = new NineGridAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!refreshing) {
                    selectItem(position);
                }
            }
        });

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (extCallback != null) {
            extCallback.onCancel3();
        }
    }

    /**
     * Setting this changes what a full answer does; see checkAndSubmit.
     */
    public void setExtCallback(ExtCallback extCallback) {
        this.extCallback = extCallback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void showProgressDialog() {
        // Created once and reused for later submits.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("正在提交验证码....");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hook for callers that check the code themselves. onError receives the four-digit code,
     * onSuccess follows a refresh that answered 401010, and onCancel3 follows a cancel.
     */
    public interface ExtCallback {
        void onSuccess();

        void onError(String code);

        void onCancel3();
    }

    /**
     * onSuccess runs after the server accepts the answer; onError receives the server message or
     * the load-failure text on each failure.
     */
    public interface Callback {
        void onSuccess();

        void onError(String msg);
    }
}
