package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.siges.entities.config.Destaque;
import pt.bratevex.siges.entities.config.Destaques;
import pt.bratevex.siges.entities.config.NetpaDestaquesConfiguration;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;

import util.HomeMenuLink;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	/**
	 * With headerView true this returns one top menu rendered by the web UI generator; otherwise
	 * it returns table HTML built by hand. Profiles are tested in the order aluno, docente,
	 * funcionario (candidato is tested only outside the header). The first match wins, so a user
	 * with several profiles sees one profile's menus, plus the administrator menus when they
	 * apply. The non-header branch reads userPrefs whenever the user is logged, so it must not be
	 * null then.
	 */
	protected final String getAllServicesMenu(ITagExecutionContext tag, NetpaPreferences userPrefs, boolean headerView) throws ConfigurationException {
		IDIFSession dif2Session;
		dif2Session = tag.getDIFSession();
		
		if(headerView){
    		List<MenuItemObject> items = new ArrayList<MenuItemObject>();
    		
    		MenuDefinition menu = new MenuDefinition("header");
    		menu.setLayout(MenuLayoutType.TOP_MENU);
    		menu.setDynamicSubMenus(true);
    		
    		MenuItemObject home = getNewMenuLabel("Home");
			home.setCssClass("homepage");
			// The home entry has no visible text; its look comes only from the homepage CSS class.
			home.setLabel("");
			items.add(home);
			    		 
    		if (tag.isLogged() && userPrefs !=null) {
    			
    			
    			// Starts empty so that a logged user with none of the three profiles still has a
    			// map, which may then be filled with administrator groups only.
    			IndexedHashMap<String, List<MenuItemObject>> menuDefsForProfile = new IndexedHashMap<String, List<MenuItemObject>>();
    			if (userPrefs.isAluno()) {
    				menuDefsForProfile = getAlunoMenuItems(tag,headerView, userPrefs);
    			}
    			else if (userPrefs.isDocente()) {
    				menuDefsForProfile = getDocenteMenuItems(tag,headerView, userPrefs);
    			}
    			else if (userPrefs.isFuncionario()){
    				menuDefsForProfile = getFuncionarioMenuItems(tag,headerView);
    			}
    			
    			if (isAdministrator(tag)) {
        			// Administrator groups are merged after the profile groups, because a user can
        			// be both.
        			menuDefsForProfile.putAll(getAdministradorMenuItems(tag, headerView));
        		}
    			
    			
    			// Groups follow the map's ordered keys, and each label is resolved from the
    			// messages by the group key.
    			for (String menuID : menuDefsForProfile.getOrderedKeys()) {
    				MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get(menuID));
    				subMenu.addSubItems(menuDefsForProfile.get(menuID));
    				// A group with no linkable sub-items is left out, so no empty heading is
    				// shown.
    				if(subMenu.hasSubLinks())
						items.add(subMenu);
    			}
    			menu.setItems(items);
        		
    		}else{
				// Anonymous visitors, and logged users without preferences, get only the public
				// services group in the header.
				MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get("publicos"));
				subMenu.addSubItems(getPublicMenuItems(tag));
				if(subMenu.hasSubLinks())
						items.add(subMenu);
				menu.setItems(items);
			}
			

			// Menus from HomeMenuConfiguration are appended after the profile or public groups for
			// every visitor, logged or not. The map key is used directly as the label, not looked
			// up in the messages.
			for (Map.Entry<String, List<HomeMenuLink>> entry : HomeMenuConfiguration.getInstance().getMenuList().entrySet()) { 
			    MenuItemObject subMenu = getNewMenuLabel(entry.getKey());
			    List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();
			    MenuItemObject item;
				// One try covers a whole configured menu. Sub-items are attached only after every
				// link has been built, so any exception drops that menu entirely, logs its key and
				// moves on to the next menu.
				try {
					for (HomeMenuLink menuLink : entry.getValue()) {
						
						// The parameter is processed once per link. The same value is passed to
						// the DIF1 link builder, set on the item and appended to plain URLs.
						String parameterAnalized =ParameterProcessor.analiseAndProcess(userPrefs,menuLink.getParameter(), dif2Session);
						if (menuLink.isDifOne()) {
		    				item = getDIF1ServiceLink(tag, menuLink.getProvider(), menuLink.getApplication(), menuLink.getService(), menuLink.getStage(),menuLink.getTitle(),parameterAnalized);
		    				// A DIF1 or DIF2 link that resolves to null is skipped, while plain
		    				// URL links are always kept.
		    				if (item != null) {
		    					item.setParameters(parameterAnalized);
		    					item.setGroupListAccess(menuLink.getGroups());
		    					item.setNewWindow(menuLink.isNewWindow());
			    				subitems.add(item);
			    			}
		    			}
		    			else if (menuLink.isDifTwo()) {
		    				item = getNewDIF2ServiceLink(menuLink.getStage(),menuLink.getTitle());
		    				if (item != null) {
		    					item.setParameters(parameterAnalized);
		    					item.setGroupListAccess(menuLink.getGroups());
		    					item.setNewWindow(menuLink.isNewWindow());
			    				subitems.add(item);
			    			}
		    			}
		    			else {
		    				// A plain link is always added as url + "?" + processed parameter. For
		    				// example, "page.jsp" with "a=1" gives "page.jsp?a=1", and with an
		    				// empty parameter it gives "page.jsp?".
		    				item = new MenuItemObject(menuLink.getTitle(), null, menuLink.getUrl()+"?"+parameterAnalized, menuLink.isNewWindow(),false, menuLink.getGroups(),null,null);
		    				subitems.add(item);
		    			}
					}
					subMenu.addSubItems(subitems);
					if(subMenu.hasSubLinks())
						items.add(subMenu);
					menu.setItems(items);
				} catch (Exception e) {
					DIFLogger.getLogger().info("There's a problem in homeMenu.properties file for menu "+entry.getKey());
				}
			}
			
			return AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu).toString();
			
    	}else{
    	
	    	StringBuffer buffer = new StringBuffer();
	    	
	    	// Anonymous visitors with the all-services layout get only the public menu. Other
	    	// anonymous visitors skip to the optional three-level block below.
	    	if (! tag.isLogged() && isLayoutAllServices()) {
				MenuDefinition menu = new MenuDefinition("header");
				
				menu = new MenuDefinition("publicos");
				menu.setLayout(MenuLayoutType.MAIN);
				menu.setIconImage(TagLibUtils.getImageFolderPath()+"icon_outroserv.png");
				menu.setTitle(getMessages(tag).get("publicos"));
				menu.setItems(getPublicMenuItems(tag));
				buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu));
			}
	    	
    	
    		else{
		    	if (tag.isLogged()) {
		    		// The all-services layout is a two-row table with one icon cell per group. A
		    		// rowspan cell fills both rows, so the second row holds fewer cells.
		    		if(isLayoutAllServices()) {
		    			buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"mainmenutable\"><tr>");
			    		if (userPrefs.isAluno()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAlunoMenuItems(tag,headerView, userPrefs);
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",TagLibUtils.getImageFolderPath()+"icon_myinfo.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"MEU_CURSO",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td rowspan=\"2\">"+getMainMenuHTML(tag,profileMenus,"outros",TagLibUtils.getImageFolderPath()+"icon_outroserv.png")+"</td>");
		    				buffer.append("</tr><tr>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"atvLetivas",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"tesouraria",TagLibUtils.getImageFolderPath()+"icon_tesouraria.png")+"</td>");
			    		} else if (userPrefs.isDocente()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getDocenteMenuItems(tag,headerView, userPrefs);
			    			buffer.append("<td> "+getMainMenuHTML(tag,profileMenus,"minhaInformacao",TagLibUtils.getImageFolderPath()+"icon_myinfo.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"lecionacao",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"actNaoLetivas",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("</tr><tr>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"distribuicaoServicoDocente",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"consultas",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"relatorios",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"outros",TagLibUtils.getImageFolderPath()+"icon_outroserv.png")+"</td>");
		    			} else if (userPrefs.isFuncionario()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getFuncionarioMenuItems(tag,headerView);
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",TagLibUtils.getImageFolderPath()+"icon_myinfo.png")+"</td>");
			    			buffer.append("<td rowspan=\"2\">"+getMainMenuHTML(tag,profileMenus,"gestaoAlunos",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoDocentes",TagLibUtils.getImageFolderPath()+"icon_academico.png")+"</td>");
			    			buffer.append("<td rowspan=\"2\">"+getMainMenuHTML(tag,profileMenus,"outros",TagLibUtils.getImageFolderPath()+"icon_outroserv.png")+"</td>");
				    		buffer.append("</tr><tr>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"relatorios",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"actNaoLetivas",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			if (NetpaConfiguration.getInstance().getMostrarJuris()) {
			    				if (tag.getLoggedUserGroupIDs().contains("funcionariosAdministrativos"))
			    					buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoCandidatos",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			}
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"tesouraria",TagLibUtils.getImageFolderPath()+"icon_tesouraria.png")+"</td>");
		    			} else if (userPrefs.isCandidato()) {
		    				IndexedHashMap<String, List<MenuItemObject>> profileMenus = getCandidatoMenuItems(tag,headerView);
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",TagLibUtils.getImageFolderPath()+"icon_myinfo.png")+"</td>");			    			
			    		}
			    		if (isAdministrator(tag)) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAdministradorMenuItems(tag, headerView);
			    			// When the administrator also has a student, teacher or staff profile,
			    			// admin cells start a new row and the admin "outros" group is removed,
			    			// because the profile cells already included an "outros" cell. A
			    			// candidato administrator keeps the admin "outros" in the last row.
			    			boolean administratorHasOtherProfile = userPrefs.isAluno() || userPrefs.isDocente() || userPrefs.isFuncionario();
			    			if (administratorHasOtherProfile){
		    					buffer.append("</tr><tr>");
		    					profileMenus.remove("outros");
		    				}
		    				buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gruposUtilizadores",TagLibUtils.getImageFolderPath()+"icon_usersgroups.png")+"</td>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoServicos",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		// integracaoSistema spans two rows only when the admin cells follow a
				    		// profile row.
				    		buffer.append("<td "+(administratorHasOtherProfile?" rowspan=\"2\"":"")+">"+getMainMenuHTML(tag,profileMenus,"integracaoSistema",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		buffer.append("</tr><tr>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"configuracoes",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"monitorizacaoSistema",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		if(!administratorHasOtherProfile)
				    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"outros",TagLibUtils.getImageFolderPath()+"icon_outroserv.png")+"</td>");
		    			}
		    			buffer.append("</tr></table>");
		    			
		    			
	    				
		    		} else {
		    			String perfil = "";
		    			if (userPrefs.isAluno()) 
		    				perfil = "alunos";
		    			else if (userPrefs.isDocente())	
		    				perfil= "docentes";
		    			else if(userPrefs.isFuncionario())
		    				perfil = "funcionarios";
		    			else if(userPrefs.isCandidato())
		    				perfil = "candidatos";
		    			// If the preference cannot be read, the error is printed and the value
		    			// stays null, which selects the three-panel docente home below.
		    			String homeDocenteMode = null;
		    			try {
		    				homeDocenteMode = (String)tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
						} catch (InternalFrameworkException e) {
							e.printStackTrace();
						}
		    			
		    			// Docentes get the fixed three-panel home unless the highlight mode is "D"
		    			// or their preference holds something other than "new" (case-insensitive).
		    			// A missing preference counts as "new".
		    			if(userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente()) && (homeDocenteMode == null || "new".equalsIgnoreCase(homeDocenteMode))){
		    				
		    				buffer.append("<table id=\"mainservicesone\" class=\"mainservicesone\" cellspacing=\"0\" cellpadding=\"0\"><tbody>\n");
							buffer.append("<tr>\n");
							
							buffer.append("<td class=\"separationBar UnidadesCurricularesDocente \"><p>\n");
							buffer.append("<span class=\"fontfirstlevel\">"+(((String)getMessages(tag).get("asminhasucs")).toString().toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("UnidadesCurricularesDocente", "modeGestaoUCActive=true")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("regenciaLeccionacao")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("UnidadesCurricularesDocente", "modeGestaoUCActive=true")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\"Coordenação\" src=\"img/d_unidadescurriculares.png\"></a>\n");
							buffer.append("</td>\n");
							
							buffer.append("<td class=\"separationBar GestaoCoordenacaoDocente\">\n");
							buffer.append("<p><span class=\"fontfirstlevel\">"+(((String)getMessages(tag).get("aminhacoordenacao")).toString().toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("GestaoCoordenacaoDocente", "")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("coordenacao")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("GestaoCoordenacaoDocente", "")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\""+ getMessages(tag).get("coordenacao")+"\" src=\"img/d_coordenacao.png\"></a></td>\n");
							
							buffer.append("<td class=\"CurriculumDocHomeStage\">\n");
							buffer.append("<p><span class=\"fontfirstlevel\">"+(((String)getMessages(tag).get("omeucurriculum")).toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("CurriculumDocHomeStage", "")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("curriculum")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("CurriculumDocHomeStage", "")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\"" + "Curriculum" + "\" src=\"img/d_curriculum.png\"></a></td>\n");
							
							buffer.append("</tr></tbody></table>\n");
		    			}else{
		    				
			    			List<Destaque> destaques = new ArrayList<Destaque>();
	
			    			// Highlights are filtered. A DIF2 stage highlight is kept only if the
			    			// user can access the stage. A DIF1 highlight is kept only when all
			    			// four ids are set and a link resolves, and that link becomes its URL.
			    			// Otherwise a highlight is kept only if it has its own URL.
			    			List<Destaque> allProfileDestaques = Destaques.getDestaques(perfil, tag.getLanguage());
			    			if (allProfileDestaques != null) {
			    				for (Destaque destaque : Destaques.getDestaques(perfil, tag.getLanguage())) {
			    					if(destaque.getStageID() != null){// este destaque esta associado a uma fase do dif2
			    						if(tag.hasAccessToStage(destaque.getStageID()))
			    							destaques.add(destaque);
			    					}else if(destaque.getDif1ApplicationID()!=null && destaque.getDif1ProviderID()!=null && destaque.getDif1ServiceID()!=null && destaque.getDif1StageID()!=null){
			    						MenuItemObject menuItem = getDIF1ServiceLink(tag, destaque.getDif1ProviderID(), destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(), null, null);
			    						
			    						// For funcionarios, the highlight for this one DIF1
			    						// application/service/stage triple is shown only to
			    						// members of gestaoSumarios or smdAdministrativos.
			    						if (userPrefs.isFuncionario() && "5".equals(destaque.getDif1ApplicationID()) && "129".equals(destaque.getDif1ServiceID()) && "1".equals(destaque.getDif1StageID())){
			    							if (!(tag.getLoggedUserGroupIDs().contains("gestaoSumarios") || tag.getLoggedUserGroupIDs().contains("smdAdministrativos")))
			    								menuItem = null;
			    						}
		    						
			    						if(menuItem != null){
			    							// The resolved DIF1 URL is stored on the highlight
			    							// because the rendering loop reads getUrl() for every
			    							// highlight that has no stage ID.
			    							destaque.setUrl(menuItem.getUrl());
			    							destaques.add(destaque);
			    						}
			    					}else if(destaque.getUrl() != null)
		    							destaques.add(destaque);
			    				}
			    			}
			    			
			    			if(!destaques.isEmpty()){
			    				
				    			buffer.append("<table id=\"mainservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody><tr>");
			    				int count = 0;
				    			for (Destaque destaque : destaques) {
				    				String url = destaque.getStageID()!=null ? AbstractDIFTag.getStageLink(destaque.getStageID()) : destaque.getUrl();
				    				// count is pre-incremented, so every cell except the last gets
				    				// the separator class. With 3 highlights, cells 1 and 2 get
				    				// it.
				    				buffer.append("<td"+(++count < destaques.size()?" class=\"separationBar\"":"")+">\n");
				    				buffer.append("<p>");
				    				// The name is upper-cased and split on "|". Only with at least
				    				// two parts are the two heading lines written, and parts after
				    				// the second are ignored. For example, "Minha|Pauta" gives
				    				// "MINHA" over "PAUTA", while a name with no "|" gives no
				    				// heading.
				    				String[] parts = destaque.getName() == null ? null : destaque.getName().toUpperCase().split("\\|");
	
				    				if(parts != null && parts.length >=2){
				    					buffer.append("<span class=\"fontfirstlevel\">" + parts[0] + "</span><br />");
					    				buffer.append("<span class=\"fontsecondlevel\">" + parts[1].toUpperCase()+ "</span><br />");
				    				}
				    				buffer.append("<br />\n");
				    				buffer.append("<a href=\"" + url + "\" title=\"" + destaque.getDescricao() + "\">" + destaque.getDescricao() + "</a></p>\n");
				    				if(destaque.getImageURL()!=null)
				    					buffer.append("<a href=\"" + url + "\" ><img title=\"" + destaque.getDescricao() + "\" alt=\"" + destaque.getName().replace("|"," ")  + "\" src=\"" + destaque.getImageURL() + "\"></a></td>\n");
	
				    			}
				    			buffer.append("</tr></tbody></table>");
				    		}
		    			}

			    		
		    			// The full list of groups is always rendered below the highlights, without
		    			// icons.
		    			buffer.append("<table id=\"allservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody>");
		    			
		    			if (userPrefs.isAluno()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAlunoMenuItems(tag,headerView, userPrefs);
			    			buffer.append("<tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"MEU_CURSO",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"atvLetivas",null)+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"tesouraria",null)+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"tesouraria",null)+"</td>");
			    			buffer.append("</tr>");
		    			} else if (userPrefs.isDocente()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getDocenteMenuItems(tag,headerView, userPrefs);
			    			buffer.append("<tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"consultas",null)+"</td>");			    			
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"lecionacao",null)+"</td>");
			    			buffer.append("<td rowspan=\"2\" >"+getMainMenuHTML(tag,profileMenus,"actNaoLetivas",null)+"</td>");
			    			buffer.append("</tr><tr>");
			    			// This reads the group's list directly, so the docente map must
			    			// contain this key with a non-null list.
			    			if (!profileMenus.get("distribuicaoServicoDocente").isEmpty())
			    				buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"distribuicaoServicoDocente",null)+"</td>");
			    			// Docentes see gestaoCandidatos whenever juris display is enabled,
			    			// while funcionarios also need the funcionariosAdministrativos group.
			    			if (NetpaConfiguration.getInstance().getMostrarJuris()) 
			    				buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gestaoCandidatos",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"relatorios",null)+"</td>");
			    			buffer.append("</tr>");
		    			} else if (userPrefs.isFuncionario()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getFuncionarioMenuItems(tag,headerView);
			    			buffer.append("<tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",null)+"</td>");
			    			buffer.append("<td rowspan=\"2\" class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gestaoAlunos",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gestaoDocentes",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"actNaoLetivas",null)+"</td>");
			    			if (NetpaConfiguration.getInstance().getMostrarJuris()) {
			    				if (tag.getLoggedUserGroupIDs().contains("funcionariosAdministrativos"))
			    					buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoCandidatos",null)+"</td>");
			    			}
			    			buffer.append("</tr><tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gestaoNetpa",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"relatorios",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"distribuicaoServicoDocente",null)+"</td>");
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoTesouraria",null)+"</td>");
			    			buffer.append("</tr>");
		    			} else if (userPrefs.isCandidato()) {
		    				IndexedHashMap<String, List<MenuItemObject>> profileMenus = getCandidatoMenuItems(tag,headerView);
			    			buffer.append("<tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",null)+"</td>");
			    			buffer.append("</tr>");
			    		}
			    		if (isAdministrator(tag)) {
		    				buffer.append("<tr>");
			    			boolean administratorHasOtherProfile = userPrefs.isAluno() || userPrefs.isDocente() || userPrefs.isFuncionario();
			    			// With another profile, the row just opened is closed at once and the
			    			// admin groups go into a second allservices table.
			    			if (administratorHasOtherProfile) {
			    				buffer.append("</tr></tbody></table>");
			    				buffer.append("<table id=\"allservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody><tr>");
		    				}
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAdministradorMenuItems(tag, headerView);
		    				buffer.append("<td rowspan=\"2\" class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gruposUtilizadores",null)+"</td>");
		    				buffer.append("<td rowspan=\"2\" class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"gestaoServicos",null)+"</td>");
				    		buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"configuracoes",null)+"</td>");
				    		buffer.append("<td rowspan=\"2\">"+getMainMenuHTML(tag,profileMenus,"integracaoSistema",null)+"</td>");
				    		buffer.append("</tr><tr>");
				    		buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"monitorizacaoSistema",null)+"</td>");
				    		buffer.append("</tr>");
		    			}
		    			buffer.append("</tbody></table>");
		    		}
		    	}
	    	
		    	// OUTROS SERVIÇOS
		
		    	if (isLayout3LevelServices()) {
		    		MenuDefinition menu = new MenuDefinition("header");
		    		menu = new MenuDefinition("publicos");
		    		buffer.append("<div id=\"moreservices\">\n");
		    		menu.setLayout(MenuLayoutType.BOTTOM_MENU);
		    		
		    		menu.setTitle(getMessages(tag).get("DIRETORIOS"));
		    		menu.setItems(getDirectoriosMenuItems(tag));
					buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu));

		    		menu.setTitle(getMessages(tag).get("OUTROS"));
		    		menu.setItems(getOutrosPublicMenuItems(tag));
		    		buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu));
		    		buffer.append("\n</div>");
		    	}
	    	}
	    	return buffer.toString();
    	}

	}

}
