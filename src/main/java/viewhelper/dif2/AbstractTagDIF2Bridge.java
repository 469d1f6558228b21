/*
 * JSP body tag base that lets subclasses check whether a named page area is active, reading the
 * state from the framework session tied to the current HTTP session.
 */
package viewhelper.dif2;

import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.http.HttpUtils;

public class AbstractTagDIF2Bridge extends BodyTagSupport {

	private static final long serialVersionUID = -8528810867044157742L;
	
	protected boolean isAreaActive(String areaID) {
		ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(
			ISessionManager.class);
		IDIFSession dif2Session = sessionManager.createSession(HttpUtils
			.buildSessionId(this.pageContext.getSession()));

		// The key is the area ID plus "AreaState", so "menu" reads "menuAreaState". A missing
		// value counts as active; otherwise only a string form equal to "true", ignoring case,
		// does.
		Object state = dif2Session.getAttribute(areaID + "AreaState");
		return (state == null ? true : state.toString().equalsIgnoreCase("true"));
	}

}
