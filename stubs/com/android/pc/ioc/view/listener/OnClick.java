// Stand-in for the outside com.android.pc injection framework: a click listener that calls the bound
// method(View) of the activity or fragment.
package com.android.pc.ioc.view.listener;

import android.view.View;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

public class OnClick implements View.OnClickListener {
	private final Object target;
	private final Method method;

	public OnClick(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	@Override
	public void onClick(View view) {
		Handler_Inject.invoke(target, method, view);
	}
}
