// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.AuthenticationHTMLGenerator that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators;

import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.presentation.entities.system.home.LogoutStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.UserInfoDefinition;

public class AuthenticationHTMLGenerator {

	// The signed-in user's id and a link to the logout stage ("logout" of the difheader messages); empty for a visitor.
	public static String getLogout(ITagExecutionContext context, UserInfoDefinition definition) {
		DIFUser user = context.getDIFSession().getUser();
		if (user == null) {
			return "";
		}
		String text = AbstractDIFTag.getMessageManager().getMessages("difheader", context.getLanguage()).get("logout");
		StringBuilder html = new StringBuilder("<div");
		if (definition.getCssClass() != null) {
			html.append(" class=\"").append(definition.getCssClass()).append("\"");
		}
		html.append("><span class=\"username\">").append(user.getID()).append("</span> ");
		html.append(TagLibUtils.getLink(TagLibUtils.getStageLink(LogoutStage.class.getSimpleName()), "logoutLink", text, text, "", null));
		return html.append("</div>").toString();
	}
}
