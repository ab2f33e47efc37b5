// Stand-in for the outside com.android.pc injection framework: binds the view's listeners (OnClick,
// OnCompoundChecked, OnItemClick) to the named method of the activity or fragment (see Handler_Inject).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
	Class<?>[] listeners();

	String method();
}
