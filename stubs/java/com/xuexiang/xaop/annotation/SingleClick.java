// Stand-in for XAOP's @SingleClick: marks a click handler that ignores repeated taps on the same view.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /** Milliseconds during which a second click on the same view is dropped. */
    long value() default 1000;
}
