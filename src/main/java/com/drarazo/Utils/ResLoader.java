/*
 * Turns resource names into ids, either through Resources.getIdentifier or by reading the static
 * int fields of the generated R classes by reflection.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.content.res.Resources;

import com.drarazo.Main.R;

import java.lang.reflect.Field;

public class ResLoader {

    /**
     * 根据图片名称获取id
     *
     * @param drawableName
     *            图片名称
     * @param context
     */

    public static int getDrawableResId(String drawableName, Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable has that name, unlike the reflection overload's
        // -1.
        return resources.getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    /**
     * 根据图片名称获取id
     *
     * @param drawableName
     *            图片名称
     */

    public static int getDrawableResId(String drawableName) {
        return getResIdByName(drawableName, R.drawable.class);
    }

    /**
     * 根据名称获取raw中对应的资源id，反射获取
     *
     * @param rawName
     */
    public static int getRawResId(String rawName) {
        return getResIdByName(rawName, R.raw.class);
    }

    /**
     * 反射获取资源id，失败时返回-1
     *
     * @param name
     *            资源名称
     * @param r
     *            类型
     */

    private static int getResIdByName(String name, Class<?> r) {
        int id = -1;
        try {
            Field field = r.getDeclaredField(name);
            // The field is static, so the object passed to getInt is ignored; a missing name or
            // any other failure is logged and gives -1.
            id = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

}
