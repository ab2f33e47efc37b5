// Stand-in for the outside com.android.pc injection framework: the parent layout that holds the
// InjectLayer layouts of the subclasses (see Ioc).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPLayer {
	int value();
}
