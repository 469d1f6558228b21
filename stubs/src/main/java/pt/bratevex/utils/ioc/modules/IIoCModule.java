// Stand-in for the framework class pt.bratevex.utils.ioc.modules.IIoCModule that this project calls; plain, called members only.
package pt.bratevex.utils.ioc.modules;

/** A module that binds implementations; the registry runs every module found by java.util.ServiceLoader. */
public interface IIoCModule {

	void configure(IoCBinder binder);
}
