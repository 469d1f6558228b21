/*
 * Declares the HTML fragments the layout tags render: header menu, main menu, left and right side
 * bars, two teacher main menus, and the link area box. Each method takes the tag execution context
 * and the user's NetpaPreferences and returns markup as a String. LayoutTagsModule binds this
 * interface to NetPATagsHTMLRenderers as a singleton, so one renderer serves every call. Several
 * methods declare ConfigurationException, and the header menu also declares preference and
 * identity errors.
 */
package util.htmlrenderers;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

public interface INetPATagsHTMLRenderers {
	
	public String getHeaderMenu(ITagExecutionContext iTagExecutionContext, NetpaPreferences netpaPreferences) throws NetpaUserPreferencesException, ConfigurationException, IdentityManagerException;

	public String getMainMenu(ITagExecutionContext iTagExecutionContext, NetpaPreferences userPreferences) throws ConfigurationException;
	
	public String getLeftBarContent(ITagExecutionContext iTagExecutionContext, NetpaPreferences netpaPreferences);
	
	public String getRightBarContent(ITagExecutionContext iTagExecutionContext, NetpaPreferences netpaPreferences) throws ConfigurationException;

	public String getMainMenuDocenteGestaoCurriculum(ITagExecutionContext iTagExecutionContext, NetpaPreferences netpaPreferences);

	public String getMainMenuDocenteGestaoUC(ITagExecutionContext iTagExecutionContext,NetpaPreferences netpaPreferences) throws ConfigurationException;
	
	public String getLinkAreaBoxContent(ITagExecutionContext iTagExecutionContext, NetpaPreferences netpaPreferences) throws ConfigurationException;
	
}
