/*
 * Binds INetPATagsHTMLRenderers to NetPATagsHTMLRenderers as one shared instance, so every
 * injection point gets the same renderer object.
 */
package ioc;

import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

import util.htmlrenderers.INetPATagsHTMLRenderers;
import util.htmlrenderers.NetPATagsHTMLRenderers;

public class LayoutTagsModule implements IIoCModule {

	@Override
	public void configure(IoCBinder binder) {
		binder.bind(INetPATagsHTMLRenderers.class,NetPATagsHTMLRenderers.class).asSingleton();
	}

}
