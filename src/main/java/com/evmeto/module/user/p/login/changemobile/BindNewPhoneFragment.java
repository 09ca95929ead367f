/*
 * Screen for entering a new phone number and its verification code during a phone change. Text
 * watchers enable the get-code and verify buttons only while the fields they need hold text, and
 * focus listeners light the underline of the focused field. Clicks pass the typed values to a
 * BindNewPhonePresenter, which answers through showProgress, showError and showNewPhoneInfo.
 * onPageHide hands the arguments to that presenter and reads the lost flag and the source type.
 * The TitleChange callback given to newInstance receives the title during view setup and the
 * update notice in finish.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.PointManager;

/**
 * 填写新手机 Fragment
 */

public class BindNewPhoneFragment extends MvpFragment implements View.OnClickListener,IBindNewPhoneView {

    public TextView areaCodeView;
    public static PatchRedirect patchRedirect;

    public TextView getCodeView;
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public Button verifyButton;

    public View verifyCodeLine;
    public View phoneLine;
    /**
     * Set by the phone text watcher and read by the code watcher, so the verify button can depend
     * on both fields without reading the phone text again.
     */
    public boolean phoneFilled = false;

    //初始化的参数
    public ChangeMobileActPresenter.TitleChange titleChange;
    /**
     * Read from key_lost_type, defaulting to false, in both onInitView and onPageHide. When true,
     * the lost-phone title is chosen.
     */
    public boolean lostType;
    /**
     * Stays 0 until onPageHide reads key_source_type, so a get-code click before that sends source
     * 0.
     */
    public int sourceType;


    /**
     * A null bundle is replaced by an empty one, so getArguments() in onInitView and onPageHide
     * does not return null. titleChange is kept only in a field, not in the arguments. A fragment
     * created without this factory therefore has no callback, and the null checks in onInitView
     * and finish skip it.
     */
    public static BindNewPhoneFragment newInstance (Bundle bundle, ChangeMobileActPresenter.TitleChange titleChange) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle, titleChange}, null, patchRedirect, true, "9b1578a3", new Class[]{Bundle.class, ChangeMobileActPresenter.TitleChange.class}, BindNewPhoneFragment.class);
        if (result.isSupport){
            return (BindNewPhoneFragment) result.result;
        }
        BindNewPhoneFragment fragment = new BindNewPhoneFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        fragment.setTitleChange(titleChange);
        return fragment;
    }

    public void setTitleChange(ChangeMobileActPresenter.TitleChange change) {
        titleChange = change;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public BindNewPhonePresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5bb0db1a", new Class[0], BindNewPhonePresenter.class);
        if (result.isSupport){
            return (BindNewPhonePresenter) result.result;
        }
        // Each call returns a new presenter instance.
        BindNewPhonePresenter newPhonePresenter = new BindNewPhonePresenter();
        return newPhonePresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "8716eb2c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport){
            return (View) result.result;
        }
        // createView receives null in place of savedInstanceState, together with the layout id.
        return createView(inflater, container, null, R.layout.login_fragment_bind_new_phone);
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "650f214e", new Class[0], Void.TYPE).isSupport){
            return;
        }
        // The lookups below dereference rootView, so it must be set before this method runs.
        super.onInitView();
        areaCodeView = (TextView) rootView.findViewById(R.id.tv_area_code);
        getCodeView = (TextView) rootView.findViewById(R.id.tv_get_code);
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.edit_verify_code);
        verifyCodeLine = rootView.findViewById(R.id.v_code_line);
        phoneLine = rootView.findViewById(R.id.v_phone_line);

        verifyButton = (Button) rootView.findViewById(R.id.btn_verify);

        // All three clickable views share onClick, which tells them apart by view id.
        verifyButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);

        // This runs before onPageHide has read the arguments, so the lost flag for the title is
        // read here.
        lostType = getArguments().getBoolean("key_lost_type", false);
        // Without a callback, no title is set.
        if (titleChange!=null) {
            if(lostType) {
                titleChange.setTitle(R.string.verify_lost_mobile);
            }else {
                titleChange.setTitle(R.string.change_mobile);
            }
        }

        // Runs after the view fields are assigned, because every listener reads those fields.
        initListeners();
    }

    private void initListeners () {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "863f910c", new Class[0], Void.TYPE).isSupport){
            return;
        }
        // Each underline starts disabled and is enabled only while its own field has focus.
        phoneLine.setEnabled(false);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e8e7a23a", new Class[]{View.class, boolean.class}, Void.TYPE).isSupport){
                    return;
                }
                phoneLine.setEnabled(hasFocus);
            }
        });
        verifyCodeLine.setEnabled(false);
        verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec54183c", new Class[]{View.class, boolean.class}, Void.TYPE).isSupport){
                    return;
                }
                verifyCodeLine.setEnabled(hasFocus);
            }
        });
        // Both actions start disabled because both fields start empty, and the watchers below
        // enable them.
        verifyButton.setEnabled(false);
        getCodeView.setEnabled(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "34af9672", new Class[]{Editable.class}, Void.TYPE).isSupport){
                    return;
                }
                // For example, typing "1" sets phoneFilled to true, which enables get-code and
                // makes the text bold, and clearing the field disables get-code again. The verify
                // button is not updated here; it changes only when the code text changes.
                phoneFilled = !TextUtils.isEmpty(s);
                getCodeView.setEnabled(phoneFilled);
                phoneEdit.getPaint().setFakeBoldText(phoneFilled);
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "9ab34bd7", new Class[]{Editable.class}, Void.TYPE).isSupport){
                    return;
                }
                // Verify needs both fields, so with code "1234" and an empty phone field it stays
                // disabled.
                verifyButton.setEnabled(phoneFilled && !TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d38074a0", new Class[0], Void.TYPE).isSupport){
            return;
        }
        ((BindNewPhonePresenter) getPresenter()).initArgs(getActivity(),getArguments());

        // The arguments go to the presenter first, and then the same bundle supplies lostType and
        // sourceType, with key_source_type defaulting to 0.
        Bundle bundle = getArguments();
        lostType = bundle.getBoolean("key_lost_type", false);
        sourceType = bundle.getInt("key_source_type", 0);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e062fc28", new Class[0], Void.TYPE).isSupport){
            return;
        }
        // Only notifies the title callback; the fragment does not remove itself here.
        if (titleChange!=null) {
            titleChange.onMobileUpdated();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "1f329405", new Class[]{View.class}, Void.TYPE).isSupport){
            return;
        }
        // Taps that isFastClick flags are ignored, so rapid repeats do not send duplicate
        // requests.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        // The get-code branch sends the raw phone text, the fixed type "0" and sourceType. The
        // verify branch sends the code text first and the phone text second.
        int id = v.getId();
        if(id == R.id.tv_area_code) {
            ((BindNewPhonePresenter) getPresenter()).openCountryChooser(getActivity());
            return;
        }else if (id == R.id.tv_get_code) {
            ((BindNewPhonePresenter) getPresenter()).requestCodeWithSource(getActivity(), phoneEdit.getText().toString(), "0", sourceType);
        }else if (id == R.id.btn_verify) {
            ((BindNewPhonePresenter) getPresenter()).submitNewPhone(getActivity(), verifyCodeEdit.getText().toString(), phoneEdit.getText().toString());
        }
    }

    @Override
    public void showProgress(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "daedfcda", new Class[]{boolean.class}, Void.TYPE).isSupport){
            return;
        }
        // The flag only sets whether the get-code view is clickable, whatever its name suggests.
        getCodeView.setEnabled(hasFocus);
    }

    @Override
    public void showError(String string) {
        if (PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, "0a344631", new Class[]{String.class}, Void.TYPE).isSupport){
            return;
        }
        // The message replaces the get-code view's label; it is not shown anywhere else.
        getCodeView.setText(string);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "471f70fe", new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.onDetach();
        // Sends the back-click dot asynchronously after the base detach has finished.
        PointManager.getInstance().sendDotAsync("click_newphone_back|page_phch");
    }

    @Override
    public void showNewPhoneInfo(String phoneNumber, String areaCode) {
        if (PatchProxy.proxy(new Object[]{phoneNumber, areaCode}, this, patchRedirect, false, "39109674", new Class[]{String.class, String.class}, Void.TYPE).isSupport){
            return;
        }
        // Only the area code is shown, with ">" appended, so "+86" becomes "+86>". phoneNumber is
        // not used.
        areaCodeView.setText(areaCode+">");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "78fe2ec9", new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.onDestroy();
        // The presenter may already be null here, and this check avoids calling cancelCountdown on
        // null.
        if (getPresenter()!=null) {
            ((BindNewPhonePresenter) getPresenter()).cancelCountdown();
        }
    }
}
