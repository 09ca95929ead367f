/*
 * Shows a dialog that asks the user to send a given SMS text to a given number, then confirm that
 * it was sent. The send button opens the system SMS app, addressed to dyPhone and filled with
 * smsContent. The sent button asks the server to check this through verifyBlackCode with resource,
 * and closes the dialog when that succeeds. showDialog supplies the four strings, and onInitView
 * reads them to fill the text views. Each step sends a dot that carries resource.
 */
package com.evmeto.module.user.p.login.safety;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.callback.APISubscriber;

public class SafetyDialogSendMsgFragment extends SoraDialogFragment implements View.OnClickListener {

    public static PatchRedirect patchRedirect181;

    /**
     * Shown only through the safety_dialog_verify_phone format string.
     */
    public String phone;

    /**
     * Shown as text and also used as the body of the SMS.
     */
    public String smsContent;

    /**
     * Shown as text and also used as the SMS recipient.
     */
    public String dyPhone;

    /**
     * Passed to verifyBlackCode and sent as the "resouce" extra of every dot.
     */
    public String resource;
    public TextView phoneText;
    public TextView msgText;
    public TextView dyPhoneText;

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect181, false, "a207cc0a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();

        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        dyPhoneText = (TextView) rootView.findViewById(R.id.tv_dy_phone);

        phoneText.setText(getString(R.string.safety_dialog_verify_phone,phone));
        msgText.setText(smsContent);
        dyPhoneText.setText(dyPhone);

        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_has_sended).setOnClickListener(this);


    }

    /**
     * Despite its name, sends the check that the SMS was sent. A failure keeps the dialog open so
     * the user can try again, and a success shows the server's string and closes it.
     */
    public void getTitleSafe(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect181, false, "96d5d78e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MUserAPIHelper.verifyBlackCode(null, resource, null,new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "b862c443", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(message);
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sc_fail|com_module", DYDotUtils.pairsToJson("resouce",resource));
            }

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "63e9a98b", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(s);
                dismiss();
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sc_succ|com_module", DYDotUtils.pairsToJson("resouce",resource));
            }
        });
        // The click dot is sent right after the request is issued, before any reply arrives.
        PointManager.getInstance().sendDotWithExtraAsync("click_id_verify_sc_ns|com_module", DYDotUtils.pairsToJson("resouce",resource));

    }


    /**
     * Opens the SMS app through an ACTION_SENDTO intent on an smsto: URI, with the text in the
     * sms_body extra.
     */
    public void sendSms(String body,String phone){
        if (PatchProxy.proxy(new Object[]{body, phone}, this, patchRedirect181, false, "0fc51b86", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try{
            Uri smsToUri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", body);
            startActivity(intent);
            // Sent only when startActivity did not throw, for example when some activity handled
            // the intent.
            PointManager.getInstance().sendDotWithExtraAsync("click_id_verify_sc_sms|com_module", DYDotUtils.pairsToJson("resouce",resource));
        }catch (Exception e){
            // Any exception, such as having no app for the intent, only shows a toast.
            ToastUtils.show("跳转短信页面失败");
        }

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect181, false, "7f1fc93b", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int i = v.getId();

        if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.btn_send) {
            // The arguments are the body first and the recipient second, so dyPhone is the number
            // the SMS goes to.
            sendSms(smsContent, dyPhone);

        } else if (i == R.id.btn_has_sended) {
            getTitleSafe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect181, false, "b661eaa4", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Applied in onCreate because setStyle has to run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.MyDialogNoSpeakInfoStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect181, false, "cf17d304", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        createView(inflater, container, null, R.layout.login_dialog_safety_send_msg);
        return rootView;
    }

    /**
     * @param manager   fragment事务管理
     * @param tag       标记
     */
    public void showDialog(FragmentManager manager, String tag,String phone,String smsContent,String dyPhone,String resource) {
        if (PatchProxy.proxy(new Object[]{manager, tag, phone, smsContent, dyPhone, resource}, this, patchRedirect181, false, "3344bfcd", new Class[]{FragmentManager.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The fields are assigned after show. This works because show commits its transaction
        // later, so they are set before onInitView reads them.
        super.show(manager, tag);
        this.phone = phone;
        this.smsContent = smsContent;
        this.dyPhone = dyPhone;
        this.resource = resource;
        // The show dot is sent as soon as the dialog is requested, carrying resource.
        PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sc|com_module", DYDotUtils.pairsToJson("resouce",resource));

    }

}
