// Stand-in for the framework class pt.bratevex.utils.ioc.modules.IoCBinder that this project calls; plain, called members only.
package pt.bratevex.utils.ioc.modules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Collects the bindings of the modules: a type, its implementation class, and whether one instance is shared. */
public class IoCBinder {

	private final Map<Class<?>, Class<?>> bindings = new HashMap<Class<?>, Class<?>>();

	private final Set<Class<?>> singletons = new HashSet<Class<?>>();

	private Class<?> lastBound;

	public <T> IoCBinder bind(Class<T> type, Class<? extends T> impl) {
		bindings.put(type, impl);
		singletons.remove(type);
		lastBound = type;
		return this;
	}

	/** Makes the last bound type share one instance. */
	public void asSingleton() {
		if (lastBound != null) {
			singletons.add(lastBound);
		}
	}

	/** The implementation class bound to the type, or null. */
	public Class<?> getBinding(Class<?> type) {
		return bindings.get(type);
	}

	public boolean isSingleton(Class<?> type) {
		return singletons.contains(type);
	}
}
