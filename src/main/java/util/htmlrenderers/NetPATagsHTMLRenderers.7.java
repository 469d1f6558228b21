package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.TooManyContextParamsException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.data.cxa.DeclaracoesIrs;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.siges.model.rules.cxa.PlanoPagamentosRules;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;

import viewhelper.dif2.RightBarContent;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	private static Map<String, Map<String, String>> messages;

	PlanoPagamentosRules planoPagamentoRules;



	protected List<MenuItemObject> getPublicMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();
		// Directory items come first, followed by the other public items.
		subitems.addAll(getDirectoriosMenuItems(tag));
		subitems.addAll(getOutrosPublicMenuItems(tag));
		return subitems;
	}

	/**
	 * Render the MAIN MENU (big icons)
	 *
	 * @return HTML content
	 *
	 */
	@Override
	public final String getMainMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException {
		return getAllServicesMenu(tag, userPrefs, false);
	}

	/**
	 * Render the currciculum docente menu (big icons)
	 *
	 * @return HTML content
	 *
	 */
	@Override
	public String getMainMenuDocenteGestaoCurriculum(ITagExecutionContext tag, NetpaPreferences userPrefs) {
		StringBuffer buffer = new StringBuffer();

		// Non-docente users get an empty string. The order of the access checks below is the order
		// the links are displayed.
		if (userPrefs.isDocente()) {

			String stageID;

			// Link labels and the shared description come from the CurriculumDocHomeStage
			// messages, not from netpahome.
			Map<String, String> messages = getStageMessages(tag, "CurriculumDocHomeStage");
			String descricaoLink = messages.get("descricaoLink");

			buffer.append("<div id=\"allservices\" class=\"borderNone\">");

			stageID = "CargosGestaoDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("CARGOS_GESTAO"),
						descricaoLink));
			}

			stageID = "HabilitacoesLiterariasDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID),
						messages.get("HABILITACOES_LITERARIAS_DOCENTE"), descricaoLink));
			}

			stageID = "CursosFormacaoDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("CURSOS_FORMACAO"),
						descricaoLink));
			}

			stageID = "ExperienciaProfissionalDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID),
						messages.get("EXPERIENCIA_PROFISSIONAL"), descricaoLink));
			}

			stageID = "PremiosLouvoresDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("PREMIOS_LOUVORES"),
						descricaoLink));
			}

			stageID = "producoesdocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("PRODUCOES_DOCENTE"),
						descricaoLink));
			}

			stageID = "listaprojetosdocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("PROJETOS_DOCENTE"),
						descricaoLink));
			}

			stageID = "OrientacaoTesesDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("ORIENTACAO_TESES"),
						descricaoLink));
			}

			stageID = "ParticipacaoJuriTesesDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID),
						messages.get("PARTICIPACAO_JURIS"), descricaoLink));
			}

			stageID = "UnidadeInvestigacaoDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID),
						messages.get("UNIDADE_INVESTIGACAO"), descricaoLink));
			}

			stageID = "idiomasDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("IDIOMAS"),
						descricaoLink));
			}

			stageID = "ActividadesNaoLectivasDocente";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID), messages.get("OUTRAS_ATIVIDADES"),
						descricaoLink));
			}

			// CurriculumDocStage
			stageID = "CurriculumDocStage";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLink(stageID),
						messages.get("CURRICULUM_DOCENTE"), descricaoLink));
			}

			buffer.append("</div>");
		}

		return buffer.toString();
	}

	/**
	 * Render the GestaoUC docente menu (big icons)
	 *
	 * @return HTML content
	 *
	 */
	@Override
	public String getMainMenuDocenteGestaoUC(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException {
		StringBuffer buffer = new StringBuffer();

		if (userPrefs.isDocente()) {

			String stageID;

			Map<String, String> messages = getStageMessages(tag, "GestaoUCDocente");
			String descricaoLink = messages.get("descricaoLink");

			buffer.append("<div id=\"allservices\" class=\"borderNone\">");
			MenuItemObject menu = null;
			// Every link in this menu carries this parameter, including the timetable service
			// link.
			String parameters = "modeGestaoUCActive=true";
			stageID = "ListaFUCs";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("fichaunidadeCurricular"), descricaoLink));
			}

			// Null when the timetable service is unavailable to this user, in which case no entry
			// is added.
			menu = getDIF1ServiceLink(tag, "1", "11", "HORAR", "1", getMessages(tag).get("HORARIO"), parameters);
			if (menu != null) {
				buffer.append(getDocenteGestaoUCLink(tag, menu.getUrl(), messages.get("consultarhorario"), descricaoLink));
			}

			stageID = "ConsultaDeAlunos";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("consultaralunos"), descricaoLink));
			}

			stageID = "ListaAlunosInscritos";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("consultarinscricoes"), descricaoLink));
			}

			stageID = "ListaPautas";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("consultaravaliacoes"), descricaoLink));
			}

			stageID = "ListarAulas";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("lancarsumarios"), descricaoLink));
			}

			stageID = "ConsultaPedidosReserva";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("reservasala"), descricaoLink));
			}

			stageID = "GerirMapeamentos";
			// Access to the GerirMapeamentos stage gates a Moodle link rather than a link to that
			// stage. The link opens in a new window.
			if (tag.hasAccessToStage(stageID)) {
				DocenteUCContext docenteUCContext = (DocenteUCContext) tag.getDIFSession().getAttribute(
						"DocenteUCContext_SessionID");
				String url = getElearningPlatform().getMoodleURL();
				// With a course id the link points straight at that Moodle course, built as course
				// URL plus id. Otherwise it falls back to the platform's base Moodle URL.
				if (docenteUCContext.getMoodleCourseId() != null) {
					url = getElearningPlatform().getMoodleCourseURL() + docenteUCContext.getMoodleCourseId();
				}
				buffer.append(getDocenteGestaoUCLink(tag, url, messages.get("moodle"), descricaoLink, "_blank"));
			}

			stageID = "GestaoAvaliacoesTurma";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("configurarponderacoes"), descricaoLink));
			}

			// ListaPautas was already checked above. When access is granted it yields a second
			// entry with a different label.
			stageID = "ListaPautas";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("listapautas"), descricaoLink));
			}

			stageID = "EscolherPauta";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("lancarnotas"), descricaoLink));
			}

			stageID = "ListaRUCs";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("relatoriounidadeCurricular"), descricaoLink));
			}

			buffer.append("</div>");
		}

		return buffer.toString();
	}

	protected final StringBuffer getMainMenuHTML(ITagExecutionContext tag,
			IndexedHashMap<String, List<MenuItemObject>> menuDefsForProfile, String menuID, String iconImage)
			throws ConfigurationException {
		StringBuffer buffer = new StringBuffer();

		// Creates the Menu object definition for the group
		MenuDefinition menu = new MenuDefinition(menuID, menuDefsForProfile.get(menuID));

		// In the three-level layout the title is rendered separately below, so it is left off the
		// menu definition.
		if (!isLayout3LevelServices()) {
			menu.setTitle(getMessages(tag).get(menuID));
		}
		menu.setLayout(isLayout3LevelServices() ? MenuLayoutType.NO_LAYOUT : MenuLayoutType.MAIN);

		menu.setIconImage(iconImage);

		// Gets the menu object HTML code using DIF interface
		StringBuffer menuHTML = AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu);

		// Show menu title and menu content only if has menu content
		if (StringUtils.isNotBlank(menuHTML.toString())) {
			// In the three-level layout the title comes from the "<menuID>twoline" message instead
			// of setTitle. If that message is missing, only the menu HTML is written.
			if (isLayout3LevelServices()) {

				String title = getMessages(tag).get(menuID.toLowerCase() + "twoline");
				// A "|" separates the two title lines, and both are uppercased. For example,
				// "Outros|Serviços" renders "OUTROS" over "SERVIÇOS".
				String[] parts = title == null ? null : title.toUpperCase().split("\\|");
				if (parts != null) {
					if (parts.length >= 2) {
						buffer.append("<span class=\"fontfirstlevel\">" + parts[0] + "</span><br />");
						buffer.append("<span class=\"fontsecondlevel\">" + parts[1] + "</span><br />");
					} else {
						buffer.append("<span class=\"fontfirstlevel\">&nbsp;</span><br />");
						buffer.append("<span class=\"fontsecondlevel\">" + parts[0] + "</span><br />");
					}
				}

			}
			buffer.append(menuHTML);
		}

		return buffer;
	}

	protected List<MenuItemObject> getOutrosPublicMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();

		// Each public entry appears only when its configuration value is exactly "NA".
		if ("NA".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaNotas())) {
			subitems.add(getNewDIF2ServiceLink("ConsultaPublicaNotasAluno", getMessages(tag).get("consultaPublicaNotas"),
					"plano=&ramo=&disciplina=&cdLectivo=&codeCurso=&periodo=&epocaAvaliacao=&turma=&codeAnoSemestreCurricular="));
		}
		if ("NA".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaSumarios())) {
			subitems.add(getNewDIF2ServiceLink("ConsultaPublicaSumarios", getMessages(tag).get("consultaPublicaSumarios")));
		}

		return subitems;
	}

	/**
	 * Looks up the student's pending IRS declaration and caches the resulting menu item in the DIF
	 * session. Later renders read the cached item instead of running the query again. Returns null
	 * when there is no pending declaration or the lookup fails.
	 */
	private MenuItemObject getMenuDeclaracaoIRS(ITagExecutionContext tag, NetpaPreferences userPrefs) {
		MenuItemObject menuItemDeclaracaoIRS = null;

		Boolean declaracaoIRSExecuted = (Boolean) tag.getDIFSession().getAttribute("declaracaoIRSExecuted");
		// The flag is set even when no declaration was found. This way a student with no pending
		// declaration is not queried again on every page render.
		if (declaracaoIRSExecuted != null && declaracaoIRSExecuted) {
			menuItemDeclaracaoIRS = (MenuItemObject) tag.getDIFSession().getAttribute("DeclaracaoIRSMenu");
		} else {
			try {
				ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
						.getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);

				Query<DeclaracoesIrs> query = sigesInstance.getCXA().getDeclaracoesIrsDataSet().query();

				query.equals(DeclaracoesIrs.FK().contascorrentes().alunos().id().CODECURSO(), userPrefs.getCodeCurso()
						.toString());
				query.equals(DeclaracoesIrs.FK().contascorrentes().alunos().id().CODEALUNO(), userPrefs.getCodeAluno()
						.toString());
				// Only declarations in state "P" are considered. The descending sort by anoCivil
				// puts the most recent calendar year first.
				query.equals("estado", "P");
				query.sortBy("anoCivil", SortMode.DESCENDING);
				DeclaracoesIrs declaracoesIrs = query.singleValue();

				if (declaracoesIrs != null) {
					String declaracaoIRSLabel = getMessages(tag).get("DECLARACAOIRS");
					// The message carries a "{anoCivil}" placeholder. For example, "IRS
					// {anoCivil}" with anoCivil 2023 becomes "IRS 2023".
					declaracaoIRSLabel = declaracaoIRSLabel.replace("{anoCivil}", declaracoesIrs.getAnoCivil().toString());
					menuItemDeclaracaoIRS = getNewDIF2ServiceLink("situacaofinanceira", declaracaoIRSLabel);
				}

				// The item is stored before the flag. The flag must only be set once a value,
				// possibly null, is in place for the cached branch to read.
				tag.getDIFSession().addAttribute("DeclaracaoIRSMenu", menuItemDeclaracaoIRS);
				tag.getDIFSession().addAttribute("declaracaoIRSExecuted", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return menuItemDeclaracaoIRS;
	}

	protected final Map<String, String> getMessages(ITagExecutionContext tag) {
		return getStageMessages(tag, "netpahome");
	}

	protected final MenuItemObject getNewDIF2ServiceLink(String stageID, String label) {
		return new MenuItemObject(label, stageID, null, false, false, null, null, null);
	}

	protected final MenuItemObject getNewDIF2ServiceLink(String stageID, String label, String parameters) {
		MenuItemObject menuObject = new MenuItemObject(label, stageID, null, false, false, null, null, null);
		// A null or empty parameter string leaves the item's parameters unset.
		if (parameters != null && !"".equals(parameters)) {
			menuObject.setParameters(parameters);
		}

		return menuObject;
	}

	protected final MenuItemObject getNewMenuLabel(String label) {
		return new MenuItemObject(label, null, null, false, false, null, null, null);
	}

	/**
	 * Creates an item with no label, stage or URL, carrying only raw content.
	 */
	protected final MenuItemObject getNewMenuTextContent(String content) {
		MenuItemObject item = new MenuItemObject(null, null, null, false, false, null, null, null);
		item.setContent(content);
		return item;
	}

	protected final MenuItemObject getNewURLLink(String url, String label) {
		return new MenuItemObject(label, null, url, false, false, null, null, null);
	}

	protected IndexedHashMap<String, List<MenuItemObject>> getOutrosServicosMenuItems(ITagExecutionContext tag,
			boolean headerMenu) throws ConfigurationException {
		IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();

		// Outros services submenus
		List<MenuItemObject> items = new ArrayList<MenuItemObject>();

		// Directory submenu
		MenuItemObject directoriosSubMenu = getNewMenuLabel(getMessages(tag).get("DIRETORIOS"));
		directoriosSubMenu.setNoLink(true);
		List<MenuItemObject> subitems = directoriosSubMenu.getSubItems();

		addDIF1ServiceLink(tag, subitems, "3", "107", "1", getMessages(tag).get("DIR_CURSOS"), null);
		// The parameters are written with "&amp;" because they end up inside HTML attribute
		// values.
		addDIF1ServiceLink(tag, subitems, "3", "DIRDI", "2", getMessages(tag).get("DIR_DISCIPLINAS"),
				"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_FUNCIONARIOS"),
				"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_DOCENTES"),
				"DOCENTE_FILTRO=false&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRDP", "2", getMessages(tag).get("DIR_DEPARTAMENTOS"), null);
		addDIF1ServiceLink(tag, subitems, "3", "DIRAL", "1", getMessages(tag).get("DIR_ALUNOS"), null);

		addDIF1ServiceLink(tag, subitems, "11", "HORAR", "1", getMessages(tag).get("HORARIOS"), null);
		addDIF1ServiceLink(tag, subitems, "3", "CAVAL", "1", getMessages(tag).get("CALENDARIO_AVA"), null);

		items.addAll(getOutrosPublicMenuItems(tag));
		// The returned map holds a single "outros" group containing the public items.
		menuLists.put("outros", items);
		return menuLists;
	}

	public PlanoPagamentosRules getPlanoPagamentosRulesRules() throws RuleGroupException, TooManyContextParamsException,
			MissingContextException {
		// Created lazily on first use. If creation fails, the error is logged at info level and
		// null is returned. The field stays null, so the next call tries again.
		if (planoPagamentoRules == null) {
			ISIGESInstanceInitializer SIGESInitializer;
			try {
				SIGESInitializer = (ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(
						ISIGESInstanceInitializer.class);
				ISIGESInstance siges = SIGESInitializer.getSIGESInstance(null);

				planoPagamentoRules = PlanoPagamentosRules.getInstance(siges);
			} catch (Exception e) {
				DIFLogger.getLogger().info(e);
			}
		}

		return planoPagamentoRules;
	}

	/**
	 * Render the RIGHT BOX ACCESS content
	 *
	 */
	@Override
	public final String getLinkAreaBoxContent(ITagExecutionContext tag, NetpaPreferences userPrefs)
			throws ConfigurationException {

		StringBuffer buffer = new StringBuffer();

		// Only users with at least one of these roles get the box. Anyone else gets an empty
		// string.
		if (userPrefs.isAluno() || userPrefs.isCandidato() || userPrefs.isDocente() || userPrefs.isFuncionario()) {

			buffer.append("\n");

			buffer.append("<div class=\"linksAreaContent\">\n");
			buffer.append("<ul>\n");

			buffer.append(getShoppingCard(tag, userPrefs));

			buffer.append(getRightBarContentMailNet(tag, userPrefs));
			buffer.append(getRightBarHorarios(tag, userPrefs));

			buffer.append(getRightBarContentBOXNet(tag, userPrefs));
			buffer.append("</ul>\n");
			buffer.append("</div>\n");
		}
		return buffer.toString();
	}

	@Override
	public final String getRightBarContent(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getCalendar(tag));

		buffer.append("\n");

		buffer.append("<div class=\"linksAreaContent marginbottom10\">\n");
		buffer.append("<ul>\n");

		buffer.append(getShoppingCard(tag, userPrefs));

		buffer.append(getRightBarContentMailNet(tag, userPrefs));
		buffer.append(getRightBarHorarios(tag, userPrefs));
		buffer.append(getRightBarContentBOXNet(tag, userPrefs));
		buffer.append("</ul>\n");
		buffer.append("</div>\n");
		// Only tags of type RightBarContent contribute their own body content. It is placed after
		// the links list and before the left bar menu.
		if (tag instanceof RightBarContent) {
			buffer.append(((RightBarContent) tag).getBodyContent().getString());
		}

		buffer.append(getLeftBarContentMenu(tag, userPrefs));

		buffer.append(getRightBarQuickAccessMenu(tag, userPrefs));

		return buffer.toString();
	}

}
