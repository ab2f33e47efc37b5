// Stand-in for the outside com.android.pc injection framework: an activity's layout, inflated into
// the view `parent` of the InjectPLayer layout of its class chain when there is one (see Ioc).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	int value();

	int parent() default -1;

	/** false: the window gets no title bar */
	boolean isTitle() default false;

	/** true: the window is full screen */
	boolean isFull() default false;
}
