package com.selvavik.hotel.theme.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resolves resources by name at runtime against the given Resources and package name, rather than
 * through compile-time R ids.
 */
public final class ResourceLookup
{
    /**
     * 资源的 Resources
     */
    private Resources resources;
    /**
     * 包名
     */
    private String packageName;

    /**
     * 给定包名和资源包的 Resources
     */
    public ResourceLookup( final Resources resources, final String packageName )
    {
        this.resources = resources;
        this.packageName = packageName;
    }

    /**
     * 根据名称取得内部资源中的 Drawable
     *
     * @param name 名称
     * @return 返回指定名称的 Drawable
     */
    public final Drawable loadDrawable( final String name )
    {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return resources.getDrawable( resources.getIdentifier( name, "drawable", packageName ) );
    }

    /**
     * Whether the theme package holds a resource of this name and type.
     */
    public final boolean has( final String name, final String type )
    {
        return resources.getIdentifier( name, type, packageName ) != 0;
    }

    /**
     * Shared by getColor and getColorStateList so both look names up under the "color" type.
     */
    private int getColorId( final String name )
    {
        return resources.getIdentifier( name, "color", packageName );
    }

    /**
     * 根据名称取得 Color 值
     *
     * @param name 名称
     * @return 返回指定名称的 Color 值
     */
    public final int getColor( final String name )
    {
        return resources.getColor( getColorId( name ) );
    }

    /**
     * 根据名称取得 ColorStateList 值
     *
     * @param name 名称
     * @return 返回指定名称的 ColorStateList 值
     */
    public final ColorStateList getColorStateList( final String name )
    {
        return resources.getColorStateList( getColorId( name ) );
    }
}
