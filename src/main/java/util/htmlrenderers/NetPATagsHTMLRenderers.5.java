package util.htmlrenderers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.features.DIFFeatures;
import pt.bratevex.dif.features.Feature;
import pt.bratevex.dif.features.IDIFFeatureBaseAuthentication;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.entities.system.home.LogoutStage;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.siges.entities.config.NetpaDestaquesConfiguration;
import pt.bratevex.siges.entities.netpa.NetpaHome;
import pt.bratevex.siges.entities.netpa.perfil.PerfilMiniDisplay;
import pt.bratevex.siges.entities.stages.fotografias.AtualizarFotografia;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.storedprocs.SIGESStoredProcedures;
import pt.bratevex.siges.users.AlunoUser;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Builds the header menu and the profile dropdown for the logged-in user.
 */
public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	@Override
	public final String getHeaderMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws NetpaUserPreferencesException, ConfigurationException, IdentityManagerException {

		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<div id=\"pagenavigation\">");
		buffer.append(getAllServicesMenu(tag, userPrefs, true));
		buffer.append("</div>");
		
		
		// Without a logged user and preferences, only the services menu is returned.
		if (tag.isLogged() && userPrefs != null) {
			
			IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
			IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
			IStage stagePerfilMini = demManager.getStage(PerfilMiniDisplay.class.getSimpleName());
			Map<String, String> stageMessages = ((IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class)).getMessages(stagePerfilMini, tag.getLanguage());


			IStage changePasswordStage = null;
			// The stage is looked up only when an ID is configured. A null stage hides the change
			// password option.
			if(AbstractDIFTag.getHttpControllerConfig().getChangePasswordID()!=null){
				changePasswordStage = demManager.getStage(AbstractDIFTag.getHttpControllerConfig().getChangePasswordID());
			}

			// Base Authentication feature available?
			// If not, allow to change password to every user having access to view it.
			IDIFFeatureBaseAuthentication difFeatureAuthentication = (IDIFFeatureBaseAuthentication) DIFFeatures.getActiveImplementation(Feature.BASE_AUTHENTICATION);
			// With no active authentication feature, the password change is allowed by default.
			Boolean allowChangePassword = true;

			if(difFeatureAuthentication!=null){
				allowChangePassword = difFeatureAuthentication.isChangePasswordAvailable();
			}

			// Show the change password option only if there is a change password stage, the identity manager
			// is not read-only and the authentication feature allows it
			boolean canChangePassword = changePasswordStage != null && !"".equals(changePasswordStage.getID()) && !identityManager.isReadOnly() && allowChangePassword;


			// --- PROFILE MENU - START ---

			
			buffer.append("<div id=\"perfilnavegation\"><ul><li>\n");
			// The label is taken from getMessages(tag), not from the PerfilMini stage messages.
			buffer.append("    <a id=\"perfilLink\" href=\"#\" "+tag.getTabIndexAttribute()+">" + getMessages(tag).get("MEU_PERFIL") + "</a>\n");
			buffer.append("    <div id='perfil' style=\"display: none\" class=\"dropdownbox\">");
			
			
			// Container for the PerfilMini stage output
			buffer.append("        <div id=\"PerfilMiniDisplayInnerStage\"></div>");


			
			// The profile data is cached in the session and rebuilt when the user or profile changes
			ProfileDataCacheData userData = (ProfileDataCacheData) tag.getDIFSession().getAttribute("ProfileDataInSessionID");
			
			// The cached data is rebuilt when there is none, or when the user name or profile
			// differs. A null profile and an empty profile compare as equal here.
			if ( userData == null || !StringUtils.nvl(userData.getProfile(),"").equals(StringUtils.nvl(userPrefs.getProfile(),"")) || !userData.getUserName().equals(userPrefs.getUser()) ) {
				
				// The new data replaces the session entry, so later renders reuse it until the
				// user or profile changes.
				userData = new ProfileDataCacheData(userPrefs);
				tag.getDIFSession().addAttribute("ProfileDataInSessionID", userData);
			}
			
			buffer.append("<div class='column'><span>\n");
			// The photo is used only when both URL and name exist, because the name fills alt and
			// title. Otherwise the placeholder image is shown.
			if (userData.getPhotoURL() != null && userData.getNome()!= null) {
				buffer.append("    <img src='" + userData.getPhotoURL() + "' alt='" + userData.getNome() + "' title='" + userData.getNome() + "' width='61' height='68' border='1' align='middle' />\n");
			} else {
				buffer.append("    <img width='61' height='68' alt='Foto Aluno' src='" + TagLibUtils.getImageFolderPath() + "photo_perfil.png'>\n");
			}
			buffer.append("</span></div>\n");


			
			
			// A failure here leaves sigesInstance null. Course names then stay as read from the
			// data, with no language-specific lookup.
			ISIGESInstance sigesInstance = null;
			
			try {
				sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);
			} catch (Exception e) {
				e.printStackTrace();
			}


			buffer.append("<div class='column leftPad10'>\n");
			// The first matching role wins, in the order aluno, candidato, then docente or
			// funcionario.
			if (userData.getUserPrefs().isAluno()) {
				if ("S".equals(userData.getMostraColunaIndividuo())) {
					buffer.append("<p>" + stageMessages.get("individuo") + " " + userData.getUserPrefs().getCodeIndividuo() + "</p>\n");
				}
				if ("S".equals(userData.getMostraColunaAluno())) {
					buffer.append("<p>" + stageMessages.get("aluno") + " " + userData.getUserPrefs().getCodeAluno() + "</p>\n");
				}
				buffer.append("<p>" + userData.getNome() + "</p>\n");

				String descCurso = userData.getAluno().getCursos().getNameCurso();
				
				// For languages other than PT the course name comes from AlunoUser.getNomeCurso.
				// PT keeps the name stored on the course.
				if (!"PT".equalsIgnoreCase(tag.getLanguage()) && sigesInstance != null) {
					descCurso = AlunoUser.getNomeCurso(tag.getDIFSession(), sigesInstance, new Long(userData.getUserPrefs().getCodeCurso()), true);
				}

				buffer.append("<p>[" + userData.getUserPrefs().getCodeCurso() + "] " + descCurso + "</p>\n");
			} else if (userData.getUserPrefs().isCandidato()) {
				buffer.append("<p>" + stageMessages.get("candidato") + " " + userData.getUserPrefs().getCodeCandidato() + "</p>\n");
				buffer.append("<p>" + userData.getNome() + "</p>\n");
				buffer.append("<p>" + SIGESStoredProcedures.getAnoLectivoDescription(userData.getUserPrefs().getCodeLectivo()) + "</p>\n");
			} else if (userData.getUserPrefs().isDocente() || userData.getUserPrefs().isFuncionario()) {
				// When the user is both funcionario and docente, the funcionario label is shown.
				buffer.append("<p>" + stageMessages.get(userData.getUserPrefs().isFuncionario() ? "funcionario" : "docente") + " " + userData.getUserPrefs().getCodeFuncionario() + "</p>\n");
				buffer.append("<p>" + userData.getNome() + "</p>\n");
			}

			buffer.append("<ul class='submenu margintop10'>\n");

			// Trocar perfil
			//
			if (userData.getUserPrefs().isHasProfilesToChoose()) {
				buffer.append("  <li class='bold'>" + stageMessages.get("alterarPerfil") + "</li>\n");
				buffer.append("    <ul id='perfilchange'>\n");

				boolean hasIndisponiveis = false;
				String linkTemplate = "<li><a href=\"url\">text</a></li>\n";
				String disabledLinkTemplate = "<li class=\"disablelink\">text<sup>(1)</sup></li>\n";

				Set<String> groupdIDs;
				try {
					// If the groups cannot be read, the set stays empty, so every alternative
					// profile is shown disabled and the footnote appears.
					groupdIDs = tag.getDIFSession().getUser().getGroupIDs();
				} catch (IdentityManagerException e1) {
					groupdIDs = new HashSet<String>();
				}

				// Alunos
				//
				for (Alunos aluno : userData.getTodosAlunos()) {

					// O aluno atual não é mostrado
					if (userData.getUserPrefs().isAluno() && (!userData.getUserPrefs().isAluno() || (aluno.getId().getCodeAluno().equals(new Long(userData.getUserPrefs().getCodeAluno())) && aluno.getId().getCodeCurso().equals(new Long(userData.getUserPrefs().getCodeCurso()))))) {
						// Only the exact aluno and curso pair of the active student profile is
						// skipped. The same aluno number in another course is still listed.
						continue;
					}

					Long cdSituacaoFinal = aluno.getTableSitaluByCdSituaFin().getCodeSitAlu();
					// Worked example: final situation code 5 or 13 gives false, while 2, 9 or 20
					// gives true. Any code outside both ranges 3..7 and 11..16 counts as
					// leccionamento, and that decides whether the alunosLeccionamento or the
					// alumni group grants the link.
					Boolean isLeccionamento = (cdSituacaoFinal < 3 || cdSituacaoFinal > 7) && (cdSituacaoFinal < 11 || cdSituacaoFinal > 16);

					String infoAluno = stageMessages.get("alunoPerfil");
					if ("S".equals(userData.getMostraColunaIndividuo())) {
						infoAluno += " | " + stageMessages.get("individuo") + " " + aluno.getIndividuo().getIdIndividuo();
					}

					if ("S".equals(userData.getMostraColunaAluno())) {
						infoAluno += " | N&ordm; " + aluno.getId().getCodeAluno();
					}

					// The abbreviated course name is preferred. Without it, the full name is cut
					// to 40 characters.
					String descCurso = aluno.getCursos().getNameCurAbr() == null ? StringUtils.left(aluno.getCursos().getNameCurso(), 40) : aluno.getCursos().getNameCurAbr() + "";
					if (!"PT".equalsIgnoreCase(tag.getLanguage()) && sigesInstance != null) {
						descCurso = AlunoUser.getNomeCurso(tag.getDIFSession(), sigesInstance, aluno.getId().getCodeCurso(), true);
					}

					// O utilizador tem acesso ao aluno
					if ((isLeccionamento && groupdIDs.contains("alunosLeccionamento")) || (!isLeccionamento && groupdIDs.contains("alumni"))) {
						// The url placeholder is filled first, so the later text pass runs over
						// the whole line, including the link. replaceAll treats the placeholder as
						// a regex and gives $ and \ in the replacement a special meaning.
						String temp = linkTemplate.replaceAll("url", TagLibUtils.getStageLinkWithParameters("AlterarPerfil", "codeCurso=" + aluno.getId().getCodeCurso() + "&" + "codeAluno=" + aluno.getId().getCodeAluno() + "&" + "leccionamento=" + isLeccionamento));
						temp = temp.replaceAll("text", infoAluno + " | " + stageMessages.get("curso") + " [" + aluno.getCursos().getCodeCurso() + "] " + descCurso);
						buffer.append(temp);
					}
					else {
						// O aluno não está disponível para o utilizador
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll("text", infoAluno + " | " + stageMessages.get("curso") + " [" + aluno.getCursos().getCodeCurso() + "] " + descCurso));
					}
				}


				// Funcionarios
				//
				for (Funcionarios funcionario : userData.getTodosFuncionarios()) {
					
					// Docentes
					//
					if ("S".equals(funcionario.getDocente() + "")) {
						if (!userData.getUserPrefs().isDocente() || !funcionario.getCodeFuncionario().toString().equals(userData.getUserPrefs().getCodeFuncionario())) {

							if (groupdIDs.contains("docentes") && funcionario.getDocente().equals('S')) {
								// O utilizador tem acesso ao docente
								String temp = linkTemplate.replaceAll("url", TagLibUtils.getStageLinkWithParameters("AlterarPerfil", "codeDocente=" + funcionario.getCodeFuncionario()));
								temp = temp.replaceAll("text", stageMessages.get("docente") + " | N&ordm; " + funcionario.getCodeFuncionario());
								buffer.append(temp);
							}
							else {
								// O docente não está disponível para o utilizador
								hasIndisponiveis = true;
								buffer.append(disabledLinkTemplate.replaceAll("text", stageMessages.get("Funcionario") + " | N&ordm; " + funcionario.getCodeFuncionario()));
							}
						}
					}

					// Funcionarios
					//
					if (userData.getUserPrefs().isFuncionario() && funcionario.getCodeFuncionario().toString().equals(userData.getUserPrefs().getCodeFuncionario())) {
						// A docente record reaches this point too, so one funcionario can produce
						// two entries: a docente entry and a funcionario entry. This skip only
						// drops the funcionario entry of the active funcionario profile.
						continue;
					}

					if (groupdIDs.contains("funcionarios")) {
						String temp = linkTemplate.replaceAll("url", TagLibUtils.getStageLinkWithParameters("AlterarPerfil", "codeFuncionario=" + funcionario.getCodeFuncionario()));
						temp = temp.replaceAll("text", stageMessages.get("Funcionario") + " | N&ordm; " + funcionario.getCodeFuncionario());
						buffer.append(temp);
					}
					else {
						// O funcionário não está disponível para o utilizador
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll("text", stageMessages.get("Funcionario") + " | N&ordm; " + funcionario.getCodeFuncionario()));
					}
				}


				// Candidatos
				//
				for (Candidatos candidato : userData.getTodosCandidatos()) {

					// O candidato atual não é mostrado
					if (userData.getUserPrefs().isCandidato() && (!userData.getUserPrefs().isCandidato() || (candidato.getId().getCodeCandidato().equals(new Long(userData.getUserPrefs().getCodeCandidato())) || candidato.getId().getCodeLectivo().equals(userData.getUserPrefs().getCodeLectivo())))) {
						// An entry is skipped when the active profile is a candidato and either
						// the candidate code or the lectivo year matches. One match is enough.
						continue;
					}

					if (groupdIDs.contains("candidatos")) {
						// O utilizador tem acesso ao candidato
						String temp = linkTemplate.replaceAll("url", TagLibUtils.getStageLinkWithParameters("AlterarPerfil", "codeCandidato=" + candidato.getId().getCodeCandidato() + "&codeLectivo=" + candidato.getId().getCodeLectivo()));
						temp = temp.replaceAll("text", "Candidato | N&ordm; " + candidato.getId().getCodeCandidato() + " | Ano Lectivo " + SIGESStoredProcedures.getAnoLectivoDescription(candidato.getId().getCodeLectivo()));
						buffer.append(temp);
					}
					else {
						// O candidato não está disponível para o utilizador
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll("text", "Candidato | N&ordm; " + candidato.getId().getCodeCandidato() + " | Ano Lectivo " + SIGESStoredProcedures.getAnoLectivoDescription(candidato.getId().getCodeLectivo())));
					}
				}

				// The footnote is added only when at least one disabled entry was written. Its (1)
				// marker matches the sup in disabledLinkTemplate.
				if (hasIndisponiveis) {
					buffer.append("<div class=\"footnote\"><ul><li><sup>(1)</sup>" + stageMessages.get("accountNotCorrect") + "</div>");
				}

				buffer.append("    </ul>\n");
			}


			// Alterar fotografia
			//
			if (tag.hasAccessToStage(AtualizarFotografia.class.getSimpleName()) && userPrefs.getCodeIndividuo() != null) {
				buffer.append(" <li><a href='" + TagLibUtils.getStageLink(AtualizarFotografia.class.getSimpleName()) + "'>" + stageMessages.get("changePicture") + "</a></li>\n");
			}

			// My consents
			//
			if (tag.hasAccessToStage("myconsents")) {
				buffer.append(" <li><a href='" + TagLibUtils.getStageLink("myconsents") + "'>" + stageMessages.get("consentimentos") + "</a></li>\n");
			}

			// MyRgpdRightsRequest
			//
			if (tag.hasAccessToStage("myrgpdrightsrequest")) {
				buffer.append(" <li><a href='" + TagLibUtils.getStageLink("myrgpdrightsrequest") + "'>" + getMessages(tag).get("rgpdRequests") + "</a></li>\n");
			}

			// Change password
			//
			if (canChangePassword && changePasswordStage != null && tag.hasAccessToStage(changePasswordStage.getID())) {

				buffer.append("      <li><a href='" + TagLibUtils.getStageLink(changePasswordStage.getID()) + "'>" + stageMessages.get("changePassword") + "</a></li>\n");
			}

			// The home mode switch is offered only to docentes, and only when the destaques mode
			// for docentes is not "D".
			if (userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente())) {

				String homeDocenteMode = null;

				try {
					homeDocenteMode = (String) tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
				} catch (InternalFrameworkException e) {
					e.printStackTrace();
				}

				String alterarHomeDocenteMessage = "";
				String changeDocenteHome = "";

				// The link offers the opposite of the current mode. A missing preference counts as
				// "new", so the link switches to "old".
				if (homeDocenteMode == null || "new".equalsIgnoreCase(homeDocenteMode)) {
					alterarHomeDocenteMessage = stageMessages.get("alterarHomeDocenteAntiga");
					changeDocenteHome = "old";
				} else {
					alterarHomeDocenteMessage = stageMessages.get("alterarHomeDocenteNova");
					changeDocenteHome = "new";
				}

				buffer.append("      <li class=\"changeDocenteHome\"><a href='" + TagLibUtils.getStageLinkWithParameters(NetpaHome.class.getSimpleName(), "changeDocenteHome=" + changeDocenteHome) + "'>" + alterarHomeDocenteMessage + "</a></li>\n");
			}

			// Logout
			//
			buffer.append("      <li><a href='" + TagLibUtils.getStageLink(LogoutStage.class.getSimpleName()) + "'>" + stageMessages.get("logout") + "</a></li>\n");

			// Closes the submenu list.
			buffer.append("    </ul>\n");
			// Closes the leftPad10 column.
			buffer.append("  </div>\n");
			// Closes the perfil dropdown.
			buffer.append("  </div>");
			// Closes the li, ul and perfilnavegation div opened at the start of the profile menu.
			buffer.append("</li></ul></div>\n");

			IWebUIJavascript jsProvider = tag.getWebUIJavascriptAPI().getAPIImpl();
			StringBuffer js = new StringBuffer();
			JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution("menuPerfil");
			jsContrib.setScope(ScriptletScope.ON_LOAD);
			jsContrib.setOrder(1000);
			MenuDefinition menuDef = new MenuDefinition("perfil");
			// The menu id "perfilnavegation" must match the div written above.
			tag.getContributions().addContributions(jsProvider.getTopMenu(tag, menuDef, "perfilnavegation", "div", "none"));
			// Clears the left offset of the PerfilMini box so it follows the layout defined by CSS
			js.append("Ext.get('PerfilMiniDisplayInnerStage').dom.parentNode.style.left = null;\n");
			// With extjs4 the box is hidden, and the menu is re-rendered 800 ms after a header
			// toggle click. Repeated clicks restart the delay.
			if( "extjs4".equals(tag.getWebUIJavascriptAPI().getApiID()) ){
				js.append("Ext.get('PerfilMiniDisplayInnerStage').dom.parentNode.style.visibility = 'hidden';\n");
				js.append("if (typeof(extvar_perfil) != 'undefined') {\n");
				js.append("    repositionPerfilMenuTask = new Ext.util.DelayedTask(extvar_perfil.render, extvar_perfil);\n");
				js.append("    function repositionPerfilMenu() { repositionPerfilMenuTask.delay(800); }\n");
				js.append("        if( Ext.get('headertoggle') != null ){\n");
				js.append("            Ext.get('headertoggle').on('click',repositionPerfilMenu);\n");
				js.append("        }\n");
				js.append("}");
			}else{
				// Other APIs: hide the box
				js.append("Ext.get('PerfilMiniDisplayInnerStage').dom.parentNode.style.display = 'none';\n");
			}
			jsContrib.addJavaScriptSnippet(js.toString());
			tag.getContributions().addContribution(jsContrib);
		}
		return buffer.toString();
	}



	@Override
	public final String getLeftBarContent(ITagExecutionContext tag, NetpaPreferences userPrefs) {

		// No left bar content is produced.
		return "";
	}

	
}
