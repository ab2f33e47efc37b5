// Stand-in for the outside com.android.pc injection framework: a checked-change listener that calls
// the bound method(CompoundButton, boolean) of the activity or fragment.
package com.android.pc.ioc.view.listener;

import android.widget.CompoundButton;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

public class OnCompoundChecked implements CompoundButton.OnCheckedChangeListener {
	private final Object target;
	private final Method method;

	public OnCompoundChecked(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Handler_Inject.invoke(target, method, buttonView, isChecked);
	}
}
