/*
 * Resolves colours, colour state lists and drawables by name. It prefers the theme package reached
 * through InnmallApp's ResourceLookup, and otherwise reads the fallback resource id from the
 * caller's context. Each method fetches the lookup afresh, so a null app, absent theme resources
 * or a name the theme lacks (has finds identifier 0) all select the fallback. Drawables from
 * either source get their bounds set before they are returned.
 */
package com.selvavik.hotel.theme.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.selvavik.hotel.view.InnmallApp;

public final class ThemeUtils
{
    /**
     * Bounds span the drawable's own intrinsic width and height from the origin, which callers
     * such as compound drawables need before drawing; null is ignored.
     */
    private static void setDrawableBounds(Drawable drawable)
    {
        if (drawable != null)
        {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static int getColor(Context context, String resourceName, int defaultId)
    {
        InnmallApp app = InnmallApp.getInstance();
        ResourceLookup resourceLookup = app == null ? null : app.getThemeResources();
        
        // With theme resources present the theme's colour is used; a name missing from the theme
        // package falls back to defaultId.
        if (resourceLookup != null && resourceLookup.has(resourceName, "color"))
        {
            return resourceLookup.getColor(resourceName);
        } else
        {
            return context.getResources().getColor(defaultId);
        }
    }
    
    public static ColorStateList getColorStateList(Context context, String resourceName, int defaultId)
    {
        InnmallApp app = InnmallApp.getInstance();
        ResourceLookup resourceLookup = app == null ? null : app.getThemeResources();
        // Type "color" here too, since colour state lists are looked up under the same resource
        // type as plain colours.
        if (resourceLookup != null && resourceLookup.has(resourceName, "color"))
        {
            return resourceLookup.getColorStateList(resourceName);
        } else
        {
            return context.getResources().getColorStateList(defaultId);
        }
    }
    
    public static Drawable getDrawable(Context context, String resourceName, int defaultId)
    {
        InnmallApp app = InnmallApp.getInstance();
        ResourceLookup resourceLookup = app == null ? null : app.getThemeResources();
        
        Drawable drawable = null;
        if (resourceLookup != null && resourceLookup.has(resourceName, "drawable"))
        {
            drawable = resourceLookup.loadDrawable(resourceName);
            setDrawableBounds(drawable);
        } else
        {
            drawable = context.getResources().getDrawable(defaultId);
            setDrawableBounds(drawable);
        }
        
        return drawable;
    }
}
