/*
 * Marks a method with one int value, retained at runtime so that reflection can locate it and read
 * the number.
 */
package org.cocos2dx.javascript.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionNeverAskAgain {
    /**
     * Required, with no default, so each use states its number.
     */
    int value();
}
