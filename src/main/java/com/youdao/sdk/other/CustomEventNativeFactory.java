/*
 * Creates CustomEventNative instances, either by reflection from a class name or, when no name is
 * given, by returning the built-in YouDaoCustomEventNative; reflective creation goes through the
 * shared instance field.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.CustomEventNative;
import com.youdao.sdk.nativeads.YouDaoCustomEventNative;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventNativeFactory {

    /**
     * Mutable shared factory; createFromClassName calls instantiate on whatever object this field
     * holds.
     */
    public static CustomEventNativeFactory instance = new CustomEventNativeFactory();

    /**
     * A null name yields the default YouDao implementation; an unknown class gives
     * ClassNotFoundException and a class that is not a CustomEventNative gives ClassCastException
     * from asSubclass.
     */
    public static CustomEventNative createFromClassName(String className)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        if (className != null) {
            Class<? extends CustomEventNative> customEventNativeClass =
                    Class.forName(className).asSubclass(
                            CustomEventNative.class);
            return instance.instantiate(customEventNativeClass);
        } else {
            return new YouDaoCustomEventNative();
        }
    }

    public CustomEventNative instantiate(
            Class<? extends CustomEventNative> customEventNativeClass)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        // Needs a no-argument constructor, else NoSuchMethodException; setAccessible lets a
        // non-public constructor be used as well.
        Constructor<? extends CustomEventNative> constructor = customEventNativeClass
                .getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
