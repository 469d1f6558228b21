// Stand-in for the framework interface pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.interfaces;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;

public interface IWebUIJavascript {

	DocumentContributions getTopMenu(ITagExecutionContext context, MenuDefinition menu, String menuID, String container, String mode);
}
