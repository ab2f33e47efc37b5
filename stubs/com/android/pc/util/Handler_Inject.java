// Stand-in for the outside com.android.pc injection framework: view/field injection, listener binding
// and InjectInit calls for activities (through Ioc) and fragments.
package com.android.pc.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.android.pc.ioc.view.listener.OnItemClick;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * inject walks the target's class chain from its own class up to the first class whose name starts
 * with android. or java., then handles it base class first. Superclass fields are therefore set,
 * and superclass InjectInit methods run, before the subclass's. Views are looked up by the
 * resource id named like the field, so a field with no such id gets null. A non-static inner
 * InjectAll class is built with the target as its enclosing instance.
 */
public class Handler_Inject {

	public static void injectFragment(Fragment fragment, View root) {
		inject(fragment, root);
	}

	/** Injects the fields of the target's own classes from root, then runs their InjectInit methods, the base class's first. */
	public static void inject(Object target, View root) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Field field : c.getDeclaredFields()) {
				InjectView injectView = field.getAnnotation(InjectView.class);
				if (injectView != null) {
					View view = findView(root, field.getName());
					set(field, target, view);
					for (InjectBinder binder : injectView.binders()) {
						bind(target, view, binder);
					}
				} else if (field.isAnnotationPresent(InjectAll.class)) {
					set(field, target, injectAll(target, field.getType(), root));
				}
			}
		}
		for (Class<?> c : chain) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(InjectInit.class)) {
					method.setAccessible(true);
					invoke(target, method);
				}
			}
		}
	}

	/** Calls the method, throwing on what the method throws. */
	public static Object invoke(Object target, Method method, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object injectAll(Object target, Class<?> type, View root) {
		Object holder;
		try {
			if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
				Constructor<?> constructor = type.getDeclaredConstructor(type.getEnclosingClass());
				constructor.setAccessible(true);
				holder = constructor.newInstance(target);
			} else {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				holder = constructor.newInstance();
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (Field field : type.getDeclaredFields()) {
			if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			View view = findView(root, field.getName());
			set(field, holder, view);
			InjectBinder binder = field.getAnnotation(InjectBinder.class);
			if (binder != null) {
				bind(target, view, binder);
			}
		}
		return holder;
	}

	private static View findView(View root, String name) {
		Context context = root.getContext();
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		return id == 0 ? null : root.findViewById(id);
	}

	private static void set(Field field, Object object, Object value) {
		try {
			field.setAccessible(true);
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Binds each listener kind to the named method; a method the target does not have binds nothing. */
	private static void bind(Object target, View view, InjectBinder binder) {
		for (Class<?> listener : binder.listeners()) {
			if (listener == OnClick.class) {
				Method method = findMethod(target, binder.method(), View.class);
				if (method != null) {
					view.setOnClickListener(new OnClick(target, method));
				}
			} else if (listener == OnCompoundChecked.class) {
				Method method = findMethod(target, binder.method(), CompoundButton.class, boolean.class);
				if (method != null) {
					((CompoundButton) view).setOnCheckedChangeListener(new OnCompoundChecked(target, method));
				}
			} else if (listener == OnItemClick.class) {
				Method method = findMethod(target, binder.method(), AdapterView.class, View.class, int.class, long.class);
				if (method != null) {
					((AdapterView<?>) view).setOnItemClickListener(new OnItemClick(target, method));
				}
			}
		}
	}

	private static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
