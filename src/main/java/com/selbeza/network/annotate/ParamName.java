/*
 * Field annotation that ties a Java field to a key string; runtime retention lets reflection read
 * value() from each annotated field.
 */
package com.selbeza.network.annotate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamName
{
    String value();
}
