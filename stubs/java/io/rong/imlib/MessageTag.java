/* Stand-in for the Rong chat SDK's message type tag: the type name the cloud knows a message content class by, and whether it is stored and counted as unread. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    /** Stored and counted as unread. */
    int ISCOUNTED = 3;

    String value();

    /**
     * The SDK's tag also names a messageHandler, which this one lacks.
     */
    int flag() default ISPERSISTED;
}
