/*
 * Image view that plays its drawable as a frame animation while visible. When visibility changes
 * to VISIBLE it takes the current drawable as an AnimationDrawable and starts it, and on any other
 * visibility it stops that animation. The drawable is read and cast once, on the first visible
 * change, and the cached reference is reused after that.
 */
package tv.douyu.lib.ui.image;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class LoadingImageView extends ImageView {

    public static PatchRedirect patchRedirect;

    public AnimationDrawable animationDrawable;

    public LoadingImageView(Context context) {
        super(context);
        init();
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d48f4919", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * Android calls this for visibility changes of this view or of any ancestor, and visibility is
     * the value of changedView, so hiding a parent also stops the animation.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, patchRedirect, false, "bd611551", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (animationDrawable == null){
                // The view's drawable has to be an AnimationDrawable, for example set from XML, by
                // the time the view first becomes visible.
                animationDrawable = (AnimationDrawable) getDrawable();
            }
            animationDrawable.start();
        }else if(animationDrawable != null){
            animationDrawable.stop();
        }
    }
}
