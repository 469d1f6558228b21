<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="DIF" uri="http://localhost/netpa/layout-tags" %>
<%@ taglib prefix="dif" uri="http://localhost/dif/core" %>
<%@ page import="tasks.taglibs.transferobjects.InformationHeader" %>
<%@ page import="viewhelper.util.ContextUtil" %>
<%@ page import="java.util.Iterator" %>
<%@ page import="pt.bratevex.dif.controller.security.managers.DIF1Integration" %>
<%@ page import="pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration" %>
<%@ page import="util.BannerLinks" %>
<%@ page import="util.FooterInformation" %>
<jsp:useBean id="msgs" class="viewhelper.util.msg.Message"/>
<%
	// The stand-in host's settings for this example: two public directories and the all services home.
	DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", true);
	DIF1Integration.setPublicAccess("1", "3", "1", "DIRDP", "2", true);
	NetpaConfiguration.getInstance().setHomePageLayout("allservices");

	// The task of this page hands the information header to the view, as a controller would.
	InformationHeader informationHeader = new InformationHeader();
	informationHeader.addUrlInformation("AJUDA", "index.jsp");
	ContextUtil.getDIFContext(pageContext).putResponseObject("InformationHeader", informationHeader);
%>
<!DOCTYPE html>
<html>
<head><title>Layout tags</title></head>
<body>
<DIF:document>
	<DIF:pageheader/>
	<DIF:destaque>A highlighted notice.</DIF:destaque>
	<DIF:reportinfo>
		A report.
		<DIF:footerlink label="Home" url="index.jsp"/>
	</DIF:reportinfo>
	<DIF:simpletable>
		<DIF:columnheader title="Name" size="70%"/>
		<DIF:columnheader title="Code" size="30%"/>
		<tr><td>Example</td><td>1</td></tr>
		<DIF:footer>One row</DIF:footer>
	</DIF:simpletable>
	<DIF:info title="Information">
		<DIF:headerlink label="Home" url="index.jsp"/>
		<DIF:informationheader>
			<DIF:informationheaderlink label="AJUDA" url="index.jsp?help=true"/>
		</DIF:informationheader>
		The body of the information box.
		<DIF:footerlink label="Top" url="#top"/>
	</DIF:info>
	<DIF:messagebox type="info" message="A message for the visitor.">Its details.</DIF:messagebox>
	<DIF:summarydocenteuc/>
</DIF:document>
<dif:document>
	<DIF:topcontextmenu/>
	<DIF:maincontextmenu/>
	<DIF:leftbarcontent>Left bar.</DIF:leftbarcontent>
	<DIF:rightbarcontent>Right bar.</DIF:rightbarcontent>
	<DIF:linkareaboxcontent/>
	<DIF:mainmenudocentegestaocurriculum/>
	<DIF:mainmenudocentegestaouc/>
</dif:document>
<div id="footer">
<%
	BannerLinks bannerLinks = BannerLinks.getInstance();
	for (Iterator<String> names = bannerLinks.getNames(); names.hasNext();) {
		String name = names.next();
%>	<a href="<%= bannerLinks.getLink(name) %>"><%= name %></a>
<%	}
	FooterInformation footer = FooterInformation.getInstance();
%>	<p><%= bannerLinks.getInstName() %> - <%= footer.getName() %> <%= footer.getVersion() %> (<%= footer.getClient() %>) <%= footer.getYear() %></p>
</div>
</body>
</html>
