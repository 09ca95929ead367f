/*
 * Declares what a layout must provide to clip its children to a path: setting the path info,
 * hit-testing points against the clip, tracking children, and hooks that run around each child's
 * draw.
 */
package tv.douyu.lib.ui.clippathlayout;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ClipPathLayout {

    PatchRedirect patchRedirect = null;

    void setPathInfo(PathInfo info);

    boolean isPointInClip(float x, float y, View child, PointF pointF);

    void invalidatePath();

    void addChild(View child);

    void removeChild(View child);

    void requestLayout();

    void clipChild(Canvas canvas, View child, long drawingTime);

    void afterDrawChild(Canvas canvas, View child, long drawingTime);
}
