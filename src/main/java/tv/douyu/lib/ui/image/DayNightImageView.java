/*
 * Image view that reads a day and a night drawable resource id from its XML attributes and shows
 * the day drawable when one is given. setDayNightResources replaces both ids and immediately shows
 * the new day drawable, while setNightDrawable shows a supplied drawable directly. In this file
 * the night resource id is only stored in a public field; nothing here draws it.
 */
package tv.douyu.lib.ui.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

@SuppressLint("AppCompatCustomView")
public class DayNightImageView extends ImageView {

    public static PatchRedirect patchRedirect;

    /**
     * Default that getResourceId returns when an attribute is absent; initAttributes then skips
     * drawing, so the view keeps the image the base ImageView set up.
     */
    public static final int NO_RESOURCE = -1;
    @DrawableRes
    public int dayImageRes;
    @DrawableRes
    public int nightImageRes;

    public DayNightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Runs in both constructors after super, so a day image set here replaces an android:src given
     * in the same XML. When the PatchProxy result reports isSupport, the method returns without
     * reading attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "18a7ed37", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DayNightImageView);
        dayImageRes = a.getResourceId(R.styleable.DayNightImageView_img_day, NO_RESOURCE);
        nightImageRes = a.getResourceId(R.styleable.DayNightImageView_img_night, NO_RESOURCE);
        if (dayImageRes != NO_RESOURCE) {
            setImageDrawable(context.getResources().getDrawable(dayImageRes));
        }
    }

    public DayNightImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * dayImageRes has to be a real drawable id, because it is loaded at once without the
     * NO_RESOURCE check that initAttributes makes.
     */
    public void setDayNightResources(@DrawableRes int dayImageRes, @DrawableRes int nightImageRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(dayImageRes), new Integer(nightImageRes)}, this, patchRedirect, false, "a705ef16", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.dayImageRes = dayImageRes;
        this.nightImageRes = nightImageRes;
        setImageDrawable(getContext().getResources().getDrawable(dayImageRes));
    }

    /**
     * Only nightDrawable is shown, and the resource-id fields stay as they were.
     */
    public void setNightDrawable(@Nullable Drawable dayDrawable, @Nullable Drawable nightDrawable) {
        if (PatchProxy.proxy(new Object[]{dayDrawable, nightDrawable}, this, patchRedirect, false, "d3924c73", new Class[]{Drawable.class, Drawable.class}, Void.TYPE).isSupport) {
            return;
        }
        setImageDrawable(nightDrawable);
    }
}
