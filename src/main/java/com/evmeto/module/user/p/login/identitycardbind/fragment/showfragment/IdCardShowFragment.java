/*
 * Shows an identity-card record in a fragment and offers an edit entry when the record's status is
 * "3". newInstance stores the bean in the arguments Bundle, and onViewCreated reads it back and
 * hands it to the presenter's model. showData later renders it through showInfo and renderInfo
 * into the views found in onInitView. The submit view starts hidden, and clicking it forwards to
 * the listener given to setEditChangeListener. Most methods first ask PatchProxy; when the result
 * reports isSupport they return that result and skip their own body.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvpextends.BaseMvpFragment;
import com.evmeto.module.base.mvpextends.params.FragmentPageParams;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.identitycardbind.activity.IdentityCardActivity;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;
import com.evmeto.module.user.p.login.identitycardbind.utils.IdnetityCardDotUtil;
import com.evmeto.module.user.p.login.identitycardbind.utils.IdnetityNumberUtils;

public class IdCardShowFragment extends BaseMvpFragment
        implements IdCardShowFragmentView, View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Bundle key shared by newInstance, which writes the bean, and onViewCreated, which reads it;
     * if the two disagree, the bean never reaches the presenter.
     */
    public static final String INFO_BEAN_KEY = "infoBeanKey";
    public TextView idNumberText;
    public TextView addressText;
    public TextView expireText;
    public TextView statusText;
    public TextView nameText;
    public DYImageView avatarImage;
    public DYImageView iconImage;
    public TextView submitText;
    /**
     * Stays null until setEditChangeListener runs, and onClick ignores submit clicks while it is
     * null.
     */
    public IdentityCardActivity.IdentityEditChangeListener editChangeListener;

    @Override
    public int getStatusViewId() {
        return 0;
    }

    @NonNull
    @Override
    public MvpPresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "69ccd5fe",
                new Class[0], MvpPresenter.class);
        if(result.isSupport) {
            return (MvpPresenter) result.result;
        }
        // When the proxy does not intercept, the presenter comes from createPresenterImpl, which
        // builds it with this fragment's pageParams.
        return createPresenterImpl();
    }

    @Override
    public String getPageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "658b53c2",
                new Class[0], String.class);
        if(result.isSupport) {
            return (String) result.result;
        }
        return IdCardShowFragment.class.getSimpleName();
    }

    @Override
    public void onInitView() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a78ba238",
                new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.onInitView();
        // renderInfo calls setText on the fields bound below without null checks, so rendering
        // depends on this lookup having found a non-null root view.
        View rootView = this.rootView;
        if(rootView==null) {
            return;
        }
        avatarImage = rootView.findViewById(R.id.identity_image_avter);
        iconImage = rootView.findViewById(R.id.identity_image_icon);
        nameText = rootView.findViewById(R.id.identity_name_edit);
        idNumberText = rootView.findViewById(R.id.identity_id_edit);
        addressText = rootView.findViewById(R.id.identity_address_edit);
        expireText = rootView.findViewById(R.id.identity_time_edit);
        statusText = rootView.findViewById(R.id.identity_confirm_text);
        submitText = rootView.findViewById(R.id.identity_submit_text);
        // Hidden by default; renderInfo shows it only for status "3", and nothing in this class
        // hides it again afterwards.
        submitText.setVisibility(View.GONE);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onFirstVisible() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "78dccb9a",
                new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.onFirstVisible();
    }

    @Override
    public FragmentPageParams createPageParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8a21aec1",
                new Class[0], FragmentPageParams.class);
        if(result.isSupport) {
            return (FragmentPageParams) result.result;
        }
        return new FragmentPageParams.Builder().build();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        // Supplies the layout whose view ids onInitView looks up.
        return R.layout.login_activity_identity_card_verifying_frgment;
    }

    @Override
    public void appendData(Object data) {
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "0ca96094",
                new Class[]{Object.class}, Void.TYPE).isSupport){
            return;
        }
        // bindInfo has an empty body, so appendData changes nothing on screen; showData is the path
        // that renders.
        bindInfo((IdentityCardInfoBean) data);
    }

    @Override
    public void showData(Object data) {
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "e3cf9905",
                new Class[]{Object.class}, Void.TYPE).isSupport){
            return;
        }
        // The cast expects an IdentityCardInfoBean; a null passes the cast, and showInfo then
        // returns without touching the views.
        showInfo((IdentityCardInfoBean) data);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5869c497",
                new Class[]{View.class}, Void.TYPE).isSupport){
            return;
        }
        // Only the submit view is handled, and only once a listener exists; the click is reported
        // before the edit request is forwarded, so the report is sent even if the listener throws.
        if(v.getId()==R.id.identity_submit_text&&editChangeListener!=null) {
            IdnetityCardDotUtil.reportCardBackExposure();
            editChangeListener.onEditRequested();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "b85bcc0f",
                new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport){
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Arguments are missing when the fragment was created without newInstance; in that case no
        // bean reaches the model, and its loadData answers with an error instead of data.
        if(getArguments()!=null) {
            IdentityCardInfoBean infoBean = (IdentityCardInfoBean) getArguments().getSerializable(INFO_BEAN_KEY);
            if(infoBean!=null) {
                ((IdCardShowFragmentPresenter) getPresenter()).setModelData(infoBean);
            }
        }
    }

    @NonNull
    public IdCardShowFragmentPresenter createPresenterImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "69ccd5fe",
                new Class[0], IdCardShowFragmentPresenter.class);
        if(result.isSupport) {
            return (IdCardShowFragmentPresenter) result.result;
        }
        return new IdCardShowFragmentPresenter(pageParams);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int containerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState, new Integer(containerId)},
                this, patchRedirect, false, "dc954208",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class, int.class}, View.class);
        if(result.isSupport) {
            return (View) result.result;
        }
        return super.createView(inflater, container, savedInstanceState, containerId);
    }
    public void showInfo(IdentityCardInfoBean data) {
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "2ce23fed",
                new Class[]{IdentityCardInfoBean.class}, Void.TYPE).isSupport){
            return;
        }
        if(data==null) {
            return;
        }
        renderInfo(data);
    }

    /**
     * Stores the bean as Serializable under INFO_BEAN_KEY in the fragment arguments, so the bean
     * is kept with the arguments when the fragment is recreated.
     */
    public static IdCardShowFragment newInstance(IdentityCardInfoBean infoBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoBean}, null, patchRedirect, true, "a86eca67",
                new Class[]{IdentityCardInfoBean.class}, IdCardShowFragment.class);
        if(result.isSupport){
            return (IdCardShowFragment) result.result;
        }
        IdCardShowFragment fragment = new IdCardShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INFO_BEAN_KEY, infoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindInfo(IdentityCardInfoBean data) {
    }

    public void setEditChangeListener(IdentityCardActivity.IdentityEditChangeListener editChangeListener) {
        // A null argument is ignored, so this method cannot clear a listener that was set earlier.
        if(editChangeListener==null) {
            return;
        }
        this.editChangeListener=editChangeListener;
    }

    /**
     * Each field is written only when its source value is not empty by TextUtil.isEmpty, so a
     * partly filled bean leaves the other views showing whatever they showed before.
     */
    private void renderInfo(IdentityCardInfoBean data) {
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "c4491d68",
                new Class[]{IdentityCardInfoBean.class}, Void.TYPE).isSupport){
            return;
        }
        if(data==null) {
            return;
        }
        //头像
        if(!TextUtil.isEmpty(data.photoFront)) {
            DYImageLoader.getInstance().loadUrlIntoImageView(getContext(), avatarImage, data.photoFront);
        }
        // The back photo goes into iconImage and the front photo into avatarImage, each loaded by
        // URL only when present.
        if(!TextUtil.isEmpty(data.photoBack)) {
            DYImageLoader.getInstance().loadUrlIntoImageView(getContext(), iconImage, data.photoBack);
        }
        if(!TextUtil.isEmpty(data.name)) {
            // currentLocal switches the name and ID number to their masked forms from
            // IdnetityNumberUtils; when it is false, both appear as stored.
            if(data.currentLocal) {
                nameText.setText(IdnetityNumberUtils.maskAllButFirst(data.name));
            } else {
                nameText.setText(data.name);
            }
        }
        //身份证号码
        if(!TextUtil.isEmpty(data.identNo)) {
            if(data.currentLocal) {
                idNumberText.setText(IdnetityNumberUtils.maskRange(data.identNo, 4, 14));
            } else {
                idNumberText.setText(data.identNo);
            }
        }
        //地址
        if(!TextUtil.isEmpty(data.identAddr)) {
            addressText.setText(data.identAddr);
        }
        if(!TextUtil.isEmpty(data.expireData)) {
            // expireData is parsed as a number: "-1" shows the long-term label, a positive value
            // such as "20301231" is passed to formatBirthDate, and "0" or any other negative value
            // leaves expireText unchanged.
            if(DYNumberUtils.toLong(data.expireData)==-1) {
                expireText.setText("长期");
            } else if(DYNumberUtils.toLong(data.expireData)>0) {
                expireText.setText(IdnetityNumberUtils.formatBirthDate(data.expireData));
            }
        }

        // Status "1", "2" and "3" select the verifying, pass and unpass strings and colours; any
        // other value leaves the status text and colour as they were.
        if(!TextUtil.isEmpty(data.status)) {
            if(data.status.equals("1")) {
                statusText.setText(R.string.identity_confirm_guild_verifying);
                statusText.setTextColor(getResources().getColor(R.color.identity_verifying_color));
            } else if(data.status.equals("2")) {
                statusText.setText(R.string.identity_confirm_guild_verify_pass);
                statusText.setTextColor(getResources().getColor(R.color.identity_verify_pass_color));
            } else if(data.status.equals("3")) {
                statusText.setText(R.string.identity_confirm_guild_verify_unpass);
                statusText.setTextColor(getResources().getColor(R.color.identity_verify_unpass_color));
                //修改
                submitText.setVisibility(View.VISIBLE);
                // The card-back click report is sent each time a status-"3" bean is rendered, not
                // when the user actually clicks.
                IdnetityCardDotUtil.reportCardBackClick();
            }
        }
    }
}
