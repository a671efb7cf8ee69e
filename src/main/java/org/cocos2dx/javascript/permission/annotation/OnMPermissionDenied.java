/*
 * Marks a method with one int value, kept at runtime so reflection can find the method and read
 * that number.
 */
package org.cocos2dx.javascript.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请失败回调注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied {
    /**
     * No default is given, so each use must supply the number.
     */
    int value();
}
