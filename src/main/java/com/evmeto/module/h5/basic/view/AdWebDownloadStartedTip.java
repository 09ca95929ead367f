/*
 * A Runnable that, when run, fills the activity's custom_tip_on_h5 TextView with a message that a
 * download has started, colours the trailing prompt, and shows the view. Three seconds later, on
 * the main thread, it hides and clears the view again. The activity is held only weakly, so a
 * queued tip does not keep a closed activity in memory.
 */
package com.evmeto.module.h5.basic.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmeto.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//webView开始下载时，展示自定义气泡
public class AdWebDownloadStartedTip implements Runnable {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识

    /**
     * Read once in run; if the activity has been collected by then, the tip is skipped.
     */
    public final WeakReference<Activity> activityRef;
    public final String downloadName;

    public AdWebDownloadStartedTip(Activity activity, String name) {
        activityRef = new WeakReference<>(activity);
        this.downloadName = name;
    }

    @Override
    public void run() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e293b798", new Class[0], void.class);
        if (proxyResult.isSupport) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Layouts that lack this view get no tip.
        TextView tipView = activity.findViewById(R.id.custom_tip_on_h5);
        if (tipView == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(downloadName + "已经开始下载，点击查看 >");
        // The span covers the last six characters, which are exactly the trailing prompt "点击查看 >"
        // (four characters, a space and >), so only the prompt is drawn in the orange colour.
        sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.lib_dy_orange)), sb.length() - 6, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(sb);
        tipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        tipView.setVisibility(View.VISIBLE);

        //延迟三秒回到初始状态
        Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {

                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aLong}, this, patchRedirect, false, "1273af84", new Class[]{Long.class}, void.class);
                        if (proxyResult.isSupport) {
                            return;
                        }

                        try {
                            tipView.setVisibility(View.GONE);
                            tipView.setText("");
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

}
