/*
 * Lets React Native screens set the result of the current Android activity. Each bridge method
 * reads its arguments from a JavaScript map, builds an Intent when there is data, and calls
 * setResult on the activity that React Native reports as current. setResultOK and
 * setResultOKByCode both use readMapToIntent, which copies only scalar values into extras.
 * setLocationResult instead puts a city id and a Location into fixed extras. Every method starts
 * with a PatchProxy call and returns at once when that call reports isSupport.
 */
package com.evmeto.module.user.p.login.rn.nativemodules;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.user.bean.Location;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * TAG and MODULE_NAME hold the same text, so the name in the annotation and the one getName
 * returns match.
 */
@ReactModule(name = DYRCTPageResultModule.MODULE_NAME)
public class DYRCTPageResultModule extends DYBaseJavaModule {


    public static PatchRedirect patch$Redirect;
    public static final String MODULE_NAME="DYRNPageResultManager";
    public static final String TAG = "DYRNPageResultManager";
    public static final String KEY_FROM_TYPE = "KEY_FROM_TYPE";

    public DYRCTPageResultModule(@NonNull ReactApplicationContext context) {
        super(context);
    }

    @Nullable
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void sendCertEventBus() {

    }

    /**
     * Reads requestCityId, requestProvince and requestCity as strings and hands them, with the
     * current activity, to the private overload. result is read without a null check, so callers
     * must pass a map.
     */
    @ReactMethod
    public void setLocationResult(ReadableMap result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patch$Redirect, false, "5d5d96a0", new Class[]{ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        setLocationResult(getCurrentActivity(), result.getString("requestCityId"), result.getString("requestProvince"), result.getString("requestCity"));
    }

    @ReactMethod
    public void setResultOK(ReadableMap  params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, "647968a3", new Class[]{ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no current activity nothing is set. With null params the result is RESULT_OK with
        // no data Intent.
        if (getCurrentActivity() != null) {
            if(params != null){
                // The cast requires params to be a ReadableNativeMap, and toHashMap turns it into
                // plain Java values for readMapToIntent.
                HashMap<String,Object> hashMap = ((ReadableNativeMap)params).toHashMap();
                Intent intent = readMapToIntent(hashMap);
                getCurrentActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                getCurrentActivity().setResult(Activity.RESULT_OK);
            }

        }


    }

    /**
     * JavaScript numbers arrive as double and the cast cuts them to int, so 2.9 becomes 2 and -1.0
     * becomes -1, the value of Activity.RESULT_OK. Null params sets the code with no data.
     */
    @ReactMethod
    public void setResultOKByCode(double resultCode, ReadableMap  params) {
        if (PatchProxy.proxy(new Object[]{new Double(resultCode), params}, this, patch$Redirect, false, "d4db5b68", new Class[]{Double.TYPE, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        if (getCurrentActivity() != null) {
            if(params != null){
                HashMap<String,Object> hashMap = ((ReadableNativeMap)params).toHashMap();
                Intent intent = readMapToIntent(hashMap);
                getCurrentActivity().setResult((int)resultCode, intent);
            } else {
                getCurrentActivity().setResult((int)resultCode);
            }
        }
    }

    /**
     * Copies each entry whose value is an Integer, Boolean, Double, Float or String into an extra
     * of the same type under the same key. Any other value, such as a nested map, a list or null,
     * is left out, so a map holding only such values yields an Intent with no extras.
     */
    private Intent readMapToIntent(HashMap<String,Object> hashMap){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hashMap}, this, patch$Redirect, false, "5f5b2611", new Class[]{HashMap.class}, Intent.class);
        if (proxyResult.isSupport) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent();
        Iterator it = hashMap.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            System.out.println("key= " + (String)pair.getKey() + " and value= " + pair.getValue());
            String key = (String)pair.getKey();
            Object value = pair.getValue();
            if(value instanceof Integer){
                intent.putExtra(key, (int)value);
            } else if(value instanceof Boolean){
                intent.putExtra(key, (Boolean)value);
            } else if(value instanceof Double){
                intent.putExtra(key, (Double)value);
            } else if(value instanceof Float){
                intent.putExtra(key, (float)value);
            } else if(value instanceof String){
                intent.putExtra(key, (String)value);
            }

        }
        return intent;
    }

    /**
     * A null activity means nothing is set. The Intent carries the city id under "code" and a
     * Location built from the city and province under "location". -1 is the value of
     * Activity.RESULT_OK.
     */
    private void setLocationResult(Activity context, String requestCityId, String requestProvince, String requestCity) {
        if (PatchProxy.proxy(new Object[]{context, requestCityId, requestProvince, requestCity}, this, patch$Redirect, false, "dda17740", new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent data = new Intent();
        Location location = new Location(requestCity, requestProvince);
        data.putExtra("code", requestCityId);
        data.putExtra("location", location);
        context.setResult(-1, data);
    }


}
