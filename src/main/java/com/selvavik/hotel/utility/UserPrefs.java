/*
 * Reads and writes SharedPreferences in private mode: single strings and true-only flags, mostly
 * in the shared "su_shared_setting" file or a named one, plus the signed-in user's seven profile
 * fields under fixed keys. clearLogin ties these together by blanking the in-memory credentials,
 * the saved token and the stored profile. saveUser and loadUser use the application singleton as
 * context, so InnmallApp must exist before they are called.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.view.InnmallApp;

/**
 * User操作类
 */
public final class UserPrefs
{

    /**
     * Writes to "su_shared_setting", the same file that setFlag, getString, saveUser and loadUser
     * use.
     */
    public static final boolean saveString(Context context, String name, String value)
    {
        return saveStringToPrefs(context, "su_shared_setting", name, value);
    }

    public static final boolean saveStringToPrefs(Context context, String prefName, String name, String value)
    {
        // commit writes synchronously and returns false if the write failed.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        return editor.commit();
    }

    /**
     * Only ever stores true; no method here reads booleans back.
     */
    public static final boolean setFlag(Context context, String name)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, true);
        return editor.commit();
    }

    public static final String getString(Context context, String name, String defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
        // Gives defaultValue when the key is absent; a key stored as a boolean, such as one set by
        // setFlag, makes getString throw ClassCastException.
        return preferences.getString(name, defaultValue);
    }

    public static final String getStringFromPrefs(Context context, String prefName, String name, String defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getString(name, defaultValue);
    }

    public static void clearLogin(Context context)
    {
        Constants.imei = "";
        Constants.token = "";
        // Both the token key and every profile key are overwritten rather than removed; the
        // profile gets whatever a new User returns.
        UserPrefs.saveString(context, "token", "");
        UserPrefs.saveUser(new User());
    }

    public static void saveUser(User user)
    {
        if (user != null)
        {
            Context context = InnmallApp.getInstance();

            SharedPreferences.Editor editor = context.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE).edit();
            editor.putString("name", user.getName());
            editor.putString("mobile", user.getPhone());
            editor.putString("email", user.getEmail());
            editor.putString("idcard", user.getIdcard());
            editor.putString("cardno", user.getCardno());
            editor.putString("pointTotal", user.getPointTotal());
            editor.putString("vipName", user.getVipName());
            // Written in one commit so the seven keys land together; the result is not checked.
            editor.commit();
        }
    }

    public static User loadUser()
    {
        Context context = InnmallApp.getInstance();
        SharedPreferences localPreferences = context.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
        // Missing keys load as "", so a never-saved profile comes back as a User with seven empty
        // fields.
        User user = new User();
        user.setName(localPreferences.getString("name", ""));
        user.setPhone(localPreferences.getString("mobile", ""));
        user.setEmail(localPreferences.getString("email", ""));
        user.setIdcard(localPreferences.getString("idcard", ""));
        user.setCardno(localPreferences.getString("cardno", ""));
        user.setPointTotal(localPreferences.getString("pointTotal", ""));
        user.setVipName(localPreferences.getString("vipName", ""));
        return user;
    }

}
