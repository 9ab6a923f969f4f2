/*
 * Runtime-visible field marker that tells whether a request field takes part in signing. It
 * defaults to true when the value is omitted.
 */
package com.newland.jsums.paylib.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OrdReq {
    /**是否参与签名  true 是 else  否 */
    boolean joinSign() default true;

}
