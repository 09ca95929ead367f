/*
 * Runs one permission request per Request object. start checks each permission and delivers at
 * once when all are held. Otherwise it adds a headless RequestFragment to the context's
 * FragmentActivity, which asks the system and hands the answer to Request.onResult. The request
 * and its fragment are linked only by the fragment's request field, which is cleared when the
 * answer arrives. At most one action ends each run: onGranted when nothing is denied, or onDenied
 * with the denied names.
 */
package com.evmeto.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: DYPermission.with(context).request().permission(...)
 * .onGranted(action).onDenied(action).stateListener(listener).start().
 * Permissions already held are granted at once; the others are asked for through the system
 * dialog from a headless fragment on the context's activity.
 */
public class DYPermission {
    private static final String FRAGMENT_TAG = "DYPermissionFragment";

    private final Context context;

    private DYPermission(Context context) {
        this.context = context;
    }

    public static DYPermission with(Context context) {
        return new DYPermission(context);
    }

    public Request request() {
        return new Request(context);
    }

    /** Whether any of the denied permissions can no longer be asked for (no rationale shown). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        // Returns false with no activity or a null list.
        Activity activity = findActivity(context);
        if (activity == null || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            // Held permissions are skipped first because the system gives no rationale for them
            // either. A permission counts only when it is still missing and no rationale would be
            // shown, as after a "don't ask again" denial.
            if (!isGranted(context, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by start and hasAlwaysDeniedPermission; only PERMISSION_GRANTED counts as held.
     */
    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. An Application context ends at a
     * base that is not a wrapper and gives null, and so does a null context.
     */
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Request {
        private final Context context;
        /**
         * With no permission() call, start sees an empty array and at once calls onGranted with an
         * empty list.
         */
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;
        private DYPermissionRequestStateListener stateListener;

        Request(Context context) {
            this.context = context;
        }

        /**
         * Keeps the varargs array as given; passing null makes start throw a NullPointerException
         * in its loop.
         */
        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * The action is later called with a List of String: the granted names, in the order the
         * permissions were given.
         */
        public Request onGranted(Action granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            this.denied = denied;
            return this;
        }

        public Request stateListener(DYPermissionRequestStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        /**
         * Call start after the permissions and actions are set, because they are read now and
         * again when the answer arrives.
         */
        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(context, permission)) {
                    missing.add(permission);
                }
            }
            // When everything is already held, onGranted gets a new list of every permission, and
            // no dialog or state callback happens.
            if (missing.isEmpty()) {
                deliver(new ArrayList<>(Arrays.asList(permissions)), missing);
                return;
            }
            Activity activity = findActivity(context);
            // Without a FragmentActivity, or while it is finishing, no dialog can be shown, so
            // every permission is reported denied, held ones included. For example, an Application
            // context lands here whenever anything is missing.
            if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                deliver(new ArrayList<>(), new ArrayList<>(Arrays.asList(permissions)));
                return;
            }
            // onRequestStart fires only on the dialog path and is paired with onRequestEnd in
            // onResult.
            if (stateListener != null) {
                stateListener.onRequestStart(activity);
            }
            // The fragment holds this request in a plain field that isn't saved with its state.
            // commitNowAllowingStateLoss adds it at once, even after the activity has saved its
            // state, so onCreate can ask straight away while the activity is at least created.
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }

        /**
         * The dialog's answer: each asked permission with its grant result. Each of this request's
         * permissions is judged by it; one the answer leaves out (an interrupted request answers
         * with empty arrays) is denied.
         */
        void onResult(String[] asked, int[] grantResults) {
            // The end callback comes before either action, whatever the answer.
            if (stateListener != null) {
                stateListener.onRequestEnd();
            }
            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            // Each permission is looked up by name, not position, so the answer's order doesn't
            // matter and a missing name counts as denied. For example, CAMERA and RECORD_AUDIO
            // answered granted and denied give onDenied with [RECORD_AUDIO].
            List<String> answered = Arrays.asList(asked);
            for (String permission : permissions) {
                int i = answered.indexOf(permission);
                // The length check covers a results array shorter than the names.
                boolean granted = i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                (granted ? grantedList : deniedList).add(permission);
            }
            deliver(grantedList, deniedList);
        }

        /**
         * Any denial decides the outcome: the granted names are then not reported, and onDenied
         * gets only the denied ones. If the chosen branch's action is null, nothing is called.
         */
        private void deliver(List<String> grantedList, List<String> deniedList) {
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.onAction(grantedList);
                }
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }

    /** Asks for the permissions on creation and hands the answer back to its request. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by start before the fragment is added, and cleared when the answer arrives so the
         * result is delivered only once.
         */
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system after recreation has no request, so it removes
            // itself without asking.
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asks for every permission of the request, including ones already held; the request
            // code isn't checked when the answer comes.
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The field is cleared and the fragment removed before delivery, so an action that
            // starts a new request finds this one already finished.
            Request done = request;
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) {
                done.onResult(permissions, grantResults);
            }
        }
    }
}
