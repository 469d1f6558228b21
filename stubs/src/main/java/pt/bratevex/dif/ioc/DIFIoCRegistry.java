// Stand-in for the framework class pt.bratevex.dif.ioc.DIFIoCRegistry that this project calls; plain, called members only.
package pt.bratevex.dif.ioc;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.controller.security.managers.IdentityManager;
import pt.bratevex.dif.controller.security.managers.SessionManager;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.managers.DEMManager;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.managers.MessageManager;
import pt.bratevex.dif.dem.managers.RegistrationManager;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

/**
 * The implementations of the framework's interfaces. It binds the host's own managers here, then runs every IIoCModule
 * that java.util.ServiceLoader finds (META-INF/services/pt.bratevex.utils.ioc.modules.IIoCModule). A class bound by a
 * module is created on each request, or once when bound as a singleton.
 */
public class DIFIoCRegistry {

	private static final DIFIoCRegistry registry = new DIFIoCRegistry();

	/** Objects handed in, and singletons already created, by type name (plus "#" and id for a named one). */
	private final Map<String, Object> instances = new HashMap<String, Object>();

	private final IoCBinder binder = new IoCBinder();

	private DIFIoCRegistry() {
		bindImplementation(ISessionManager.class, new SessionManager());
		bindImplementation(IDEMManager.class, new DEMManager());
		bindImplementation(IMessageManager.class, new MessageManager());
		bindImplementation(IRegistrationManager.class, new RegistrationManager());
		bindImplementation(IIdentityManager.class, new IdentityManager());
		bindImplementation(ISIGESInstanceInitializer.class,
				(ISIGESInstanceInitializer) context -> new SIGESInstanceImpl(null));

		for (IIoCModule module : ServiceLoader.load(IIoCModule.class, DIFIoCRegistry.class.getClassLoader())) {
			module.configure(binder);
		}
	}

	public static DIFIoCRegistry getRegistry() {
		return registry;
	}

	/** The implementation of the type, or null when nothing is bound to it. */
	public synchronized Object getImplementation(Class<?> type) {
		Object implementation = instances.get(type.getName());
		if (implementation != null) {
			return implementation;
		}
		Class<?> implementationClass = binder.getBinding(type);
		if (implementationClass == null) {
			return null;
		}
		try {
			implementation = implementationClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't create " + implementationClass.getName(), e);
		}
		if (binder.isSingleton(type)) {
			instances.put(type.getName(), implementation);
		}
		return implementation;
	}

	/** The implementation bound to the type under the id; with a null id or none bound under it, the type's own. */
	public synchronized Object getImplementation(Class<?> type, String id) {
		Object implementation = id == null ? null : instances.get(type.getName() + "#" + id);
		return implementation != null ? implementation : getImplementation(type);
	}

	/** Binds the host's own implementation of a type. */
	private void bindImplementation(Class<?> type, Object implementation) {
		instances.put(type.getName(), implementation);
	}

	/** Hands in the implementation of a type under an id (for example an IELearning per platform). */
	public synchronized void bindImplementation(Class<?> type, String id, Object implementation) {
		instances.put(type.getName() + "#" + id, implementation);
	}
}
