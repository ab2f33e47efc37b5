// Stand-in for the outside com.android.pc injection framework: an item-click listener that calls the
// bound method(AdapterView, View, int, long) of the activity or fragment.
package com.android.pc.ioc.view.listener;

import android.view.View;
import android.widget.AdapterView;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

public class OnItemClick implements AdapterView.OnItemClickListener {
	private final Object target;
	private final Method method;

	public OnItemClick(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Handler_Inject.invoke(target, method, parent, view, position, id);
	}
}
