/*
 * Walks the target's class chain upward until Object or the first android.* class, and resolves
 * each annotated field's id against root through find. A field whose view is not found is left
 * untouched. A type mismatch or an inaccessible field throws IllegalStateException.
 */
package com.selvavik.hotel.utility.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets every @ViewInject field of the target (its class and superclasses) to the view found by id
 * in an Activity, Dialog or View.
 */
public final class ViewInjector {

	private ViewInjector() {
	}

	public static void inject(Object target, Object root, int flags) {
		if (target == null || root == null) {
			return;
		}
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			// Stops at the first framework class, so no superclass above it is scanned.
			if (c.getName().startsWith("android.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				ViewInject ann = field.getAnnotation(ViewInject.class);
				if (ann == null) {
					continue;
				}
				// id takes priority over value, so @ViewInject(R.id.x) and @ViewInject(id =
				// R.id.x) both resolve to R.id.x. When both are 0 the field is skipped.
				int id = ann.id() != 0 ? ann.id() : ann.value();
				if (id == 0) {
					continue;
				}
				View view = find(root, id);
				if (view == null) {
					continue;
				}
				// A view of the wrong class fails at once, naming both classes, instead of causing
				// a later ClassCastException.
				if (!field.getType().isInstance(view)) {
					throw new IllegalStateException("@ViewInject " + c.getSimpleName() + "." + field.getName()
							+ ": view is a " + view.getClass().getName() + ", field wants " + field.getType().getName());
				}
				try {
					// Needed so private fields can be set.
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("@ViewInject " + field.getName(), e);
				}
			}
		}
	}

	/**
	 * Any other kind of root gives null, so nothing is injected.
	 */
	private static View find(Object root, int id) {
		if (root instanceof View) {
			return ((View) root).findViewById(id);
		}
		if (root instanceof Activity) {
			return ((Activity) root).findViewById(id);
		}
		if (root instanceof Dialog) {
			return ((Dialog) root).findViewById(id);
		}
		return null;
	}
}
