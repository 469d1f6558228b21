// Stand-in for the framework HTML generator that AbstractDIFTag.getWebUIHTMLGenerator() returns; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.DateTimeDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;

public class WebUIHTMLGenerator {

	// Nested lists of the items the user can reach; empty when none is left.
	public StringBuffer getMenu(ITagExecutionContext context, MenuDefinition menu) {
		StringBuffer items = new StringBuffer();
		if (menu.getItems() != null) {
			appendItems(context, menu.getItems(), items);
		}
		StringBuffer html = new StringBuffer();
		if (items.length() == 0) {
			return html;
		}
		String cssClass = menu.getCssClass() != null ? menu.getCssClass() : "";
		if (menu.getLayout() != null) {
			cssClass = (cssClass + " " + menu.getLayout().name().toLowerCase()).trim();
		}
		html.append("<div id=\"").append(menu.getId()).append("\"");
		if (!cssClass.isEmpty()) {
			html.append(" class=\"").append(cssClass).append("\"");
		}
		html.append(">\n");
		if (menu.getTitle() != null) {
			html.append("<h2>");
			if (menu.getIconImage() != null) {
				html.append("<img src=\"").append(menu.getIconImage()).append("\" alt=\"\" /> ");
			}
			html.append(menu.getTitle()).append("</h2>\n");
		}
		html.append("<ul>\n").append(items).append("</ul>\n</div>\n");
		return html;
	}

	private void appendItems(ITagExecutionContext context, List<MenuItemObject> items, StringBuffer html) {
		for (MenuItemObject item : items) {
			if (!isReachable(context, item)) {
				continue;
			}
			StringBuffer subItems = new StringBuffer();
			appendItems(context, item.getSubItems(), subItems);
			String link = getItemLink(item);
			// A group heading whose items the user can reach none of is left out.
			if (link == null && item.getContent() == null && !item.getSubItems().isEmpty() && subItems.length() == 0) {
				continue;
			}
			html.append("<li");
			if (item.getCssClass() != null) {
				html.append(" class=\"").append(item.getCssClass()).append("\"");
			}
			html.append(">");
			if (item.getContent() != null) {
				html.append(item.getContent());
			} else if (link == null) {
				html.append("<span>").append(item.getLabel()).append("</span>");
			} else {
				html.append("<a href=\"").append(link).append("\"");
				if (item.getHint() != null) {
					html.append(" title=\"").append(item.getHint()).append("\"");
				}
				if (item.isNewWindow()) {
					html.append(" target=\"_blank\"");
				}
				html.append(">").append(item.getLabel()).append("</a>");
			}
			if (subItems.length() > 0) {
				html.append("\n<ul>\n").append(subItems).append("</ul>\n");
			}
			html.append("</li>\n");
		}
	}

	private boolean isReachable(ITagExecutionContext context, MenuItemObject item) {
		String stageID = item.getStageID();
		if (stageID != null && !stageID.isEmpty() && !context.hasAccessToStage(stageID)) {
			return false;
		}
		String groups = item.getGroupListAccess();
		if (groups == null || groups.trim().isEmpty()) {
			return true;
		}
		for (String group : groups.split(",")) {
			if (context.getLoggedUserGroupIDs().contains(group.trim())) {
				return true;
			}
		}
		return false;
	}

	private String getItemLink(MenuItemObject item) {
		if (item.isNoLink()) {
			return null;
		}
		if (item.getUrl() != null) {
			return item.getUrl();
		}
		if (item.getStageID() != null && !item.getStageID().isEmpty()) {
			return TagLibUtils.getStageLinkWithParameters(item.getStageID(), item.getParameters());
		}
		return null;
	}

	public String getMessageBox(String type, String message, String mode, String content) {
		return "<div class=\"messagebox " + type + " " + mode + "\">\n<p>" + message + "</p>\n" + content + "</div>\n";
	}

	public String getDateTime(ITagExecutionContext context, DateTimeDefinition definition) {
		String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
		if (definition.getCssClass() == null) {
			return "<div>" + date + "</div>";
		}
		return "<div class=\"" + definition.getCssClass() + "\">" + date + "</div>";
	}
}
