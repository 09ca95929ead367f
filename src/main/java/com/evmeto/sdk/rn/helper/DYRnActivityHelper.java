/*
 * Starts Android activities that host React Native screens, and also plain activities. The React
 * launchers build an Intent to a host activity and attach a Bundle under the REACT_BUNDLE extra.
 * That bundle holds screen, set to screen + "." + moduleName, and type, set to the REACT_ROOT view
 * type; some launchers also add uniqueAppId. Short entry points forward to a fuller variant,
 * passing side_right_in and side_left_out as animations. Launches from a non-Activity context add
 * FLAG_ACTIVITY_NEW_TASK, and the for-result variants take an Activity and apply the side slide
 * transition after starting.
 */
package com.evmeto.sdk.rn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.activity.DYReactSinglePageActivity;
import com.evmeto.sdk.rn.activity.DYReactTransActivity;
import com.evmeto.sdk.rn.common.DYRnViewType;

import javax.annotation.Nullable;

public class DYRnActivityHelper
{
    /**
     * Hook passed to each static method's PatchProxy.proxy call, with null as the instance because
     * these methods are static.
     */
    public static PatchRedirect patchRedirect;

    public static void openScreen(Context ctx, @Nullable String moduleName, @Nullable String componentName)
    {
        if (PatchProxy.proxy(new Object[]{ctx, moduleName, componentName}, null, patchRedirect, true, "3b31fbd5", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // moduleName fills the screen slot and componentName fills the module slot, so module Home
        // and component Main give the screen value Home.Main.
        openNewTaskScreen(ctx, moduleName, componentName, R.anim.side_right_in, R.anim.side_left_out);
    }


    public static void openTransScreen(Context ctx, @Nullable String screen, @Nullable String moduleName, @Nullable Bundle bundle)
    {
        if (PatchProxy.proxy(new Object[]{ctx, screen, moduleName, bundle}, null, patchRedirect, true, "ea06c04d", new Class[]{Context.class, String.class, String.class, Bundle.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Forwards to openTransScreenAnimated, which starts DYReactTransActivity.
        openTransScreenAnimated(ctx, screen, moduleName, bundle, R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openScreenWithBundle(Context ctx, @Nullable String screen, @Nullable String moduleName, @Nullable Bundle bundle)
    {
        if (PatchProxy.proxy(new Object[]{ctx, screen, moduleName, bundle}, null, patchRedirect, true, "0f9ab512", new Class[]{Context.class, String.class, String.class, Bundle.class}, Void.TYPE).isSupport)
        {
            return;
        }
        openScreenWithBundleAnimated(ctx, screen, moduleName, bundle, R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openTransScreenAnimated(Context ctx, @Nullable String screen, @Nullable String moduleName, Bundle bundle, int enterAnim, int exitAnim)
    {
        if (PatchProxy.proxy(new Object[]{ctx, screen, moduleName, bundle, new Integer(enterAnim), new Integer(exitAnim)}, null, patchRedirect, true, "c8083870", new Class[]{Context.class, String.class, String.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // The caller's bundle must be non-null and is modified in place: it gains the screen and
        // type keys before being attached.
        Intent intent = new Intent(ctx, DYReactTransActivity.class);
        // Both screen and moduleName must be non-null, because String.concat throws
        // NullPointerException on either; for example, Live and Room give Live.Room.
        bundle.putString("screen", screen.concat(".").concat(moduleName));
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, such as an application context.
        if (!(ctx instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openScreenForApp(Context ctx, int uniqueAppId, @Nullable String screen, @Nullable String moduleName, Bundle bundle, boolean openAnimate, boolean isSinglePage, boolean openAnim)
    {
        if (PatchProxy.proxy(new Object[]{ctx, new Integer(uniqueAppId), screen, moduleName, bundle, new Byte(openAnimate?(byte)1:(byte)0), new Byte(isSinglePage?(byte)1:(byte)0), new Byte(openAnim?(byte)1:(byte)0)}, null, patchRedirect, true, "f138a7c9", new Class[]{Context.class, Integer.TYPE, String.class, String.class, Bundle.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // isSinglePage chooses the host activity class. The three boolean flags are independent;
        // see the transition logic after startActivity.
        Intent intent = new Intent(ctx, isSinglePage ? DYReactSinglePageActivity.class : DYReactActivity.class);
        if (openAnim)
        {
            // When openAnim is true, the system launch animation is suppressed, leaving any custom
            // transition to the check below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // The flag is also forwarded to the started activity as the openAnim extra.
        intent.putExtra("openAnim", openAnim);
        // uniqueAppId is written into the caller's bundle alongside screen and type, so the bundle
        // is modified in place.
        bundle.putInt("uniqueAppId", uniqueAppId);
        bundle.putString("screen", screen.concat(".").concat(moduleName));
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        boolean isActivity = ctx instanceof Activity;
        if (!isActivity)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // With openAnim, a bottom slide is applied only for a single-page launch with openAnimate
        // from an Activity. Without openAnim, an Activity context gets
        // overridePendingTransition(0, 0), which disables the transition. For example, openAnim
        // false from an Activity gives no animation.
        if (openAnim)
        {
            if (isSinglePage && openAnimate && isActivity)
            {
                ((Activity)ctx).overridePendingTransition(R.anim.side_bottom_in, R.anim.side_bottom_out);
            }
        }
        else if (isActivity)
        {
            ((Activity)ctx).overridePendingTransition(0, 0);
        }
    }

    public static void openNewTaskScreen(Context ctx, @Nullable String screen, @Nullable String moduleName, int enterAnim, int exitAnim)
    {

        if (PatchProxy.proxy(new Object[]{ctx, screen, moduleName, new Integer(enterAnim), new Integer(exitAnim)}, null, patchRedirect, true, "d8999e56", new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // Unlike the bundle variants, this builds a fresh Bundle, so no caller state is modified.
        Intent intent = new Intent(ctx, DYReactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen.concat(".").concat(moduleName));
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        if (!(ctx instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openScreenWithBundleAnimated(Context ctx, @Nullable String screen, @Nullable String moduleName, Bundle bundle, int enterAnim, int exitAnim)
    {
        if (PatchProxy.proxy(new Object[]{ctx, screen, moduleName, bundle, new Integer(enterAnim), new Integer(exitAnim)}, null, patchRedirect, true, "67a933c8", new Class[]{Context.class, String.class, String.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // Behaves like openTransScreenAnimated but targets DYReactActivity.
        Intent intent = new Intent(ctx, DYReactActivity.class);
        bundle.putString("screen", screen.concat(".").concat(moduleName));
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        if (!(ctx instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openScreenForResult(Activity ctx, int requestCode, @Nullable String screen, @Nullable String moduleName)
    {
        if (PatchProxy.proxy(new Object[]{ctx, new Integer(requestCode), screen, moduleName}, null, patchRedirect, true, "66c39051", new Class[]{Activity.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // For-result launches need an Activity so the result returns to it; no NEW_TASK flag is
        // set here.
        Intent intent = new Intent(ctx, DYReactActivity.class);
        String name = screen.concat(".").concat(moduleName);
        Bundle bundle = new Bundle();
        bundle.putString("screen", name);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        ctx.startActivityForResult(intent, requestCode);
        // This must follow startActivityForResult, because overridePendingTransition applies to
        // the transition just started.
        ctx.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openScreenForResultWithBundle(Activity ctx, int requestCode, @Nullable String screen, @Nullable String moduleName, Bundle bundle)
    {
        if (PatchProxy.proxy(new Object[]{ctx, new Integer(requestCode), screen, moduleName, bundle}, null, patchRedirect, true, "a56dfebe", new Class[]{Activity.class, Integer.TYPE, String.class, String.class, Bundle.class}, Void.TYPE).isSupport)
        {
            return;
        }
        Intent intent = new Intent(ctx, DYReactActivity.class);
        // The caller's non-null bundle gains screen and type before it is attached.
        bundle.putString("screen", screen.concat(".").concat(moduleName));
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", bundle);
        ctx.startActivityForResult(intent, requestCode);
        ctx.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openActivity(Context ctx, Class<? extends Activity> target)
    {
        if (PatchProxy.proxy(new Object[]{ctx, target}, null, patchRedirect, true, "2317e208", new Class[]{Context.class, Class.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Forwards with the default slide animation ids.
        openActivityAnimated(ctx, target, R.anim.side_right_in, R.anim.side_left_out);
    }

    public static void openActivityAnimated(Context ctx, Class<? extends Activity> target, int enterAnim, int exitAnim)
    {
        if (PatchProxy.proxy(new Object[]{ctx, target, new Integer(enterAnim), new Integer(exitAnim)}, null, patchRedirect, true, "f7096c62", new Class[]{Context.class, Class.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // Starts any Activity class directly, with no React bundle.
        Intent intent = new Intent(ctx, target);
        if (!(ctx instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
