/*
 * Reuses the launcher activity's launch flow unchanged under a separate activity class.
 */
package tv.douyu.view.activity.launcher;

public class DYSplashLauncherActivity extends DYLauncherActivity {
}
