/*
 * Builds the HTML and menu models of the NetPA portal: the header menu with its profile dropdown,
 * the home page service menus, the context menu and the right bar. Per-profile builders return
 * ordered maps from a group key to lists of MenuItemObject, and the key doubles as the message key
 * of the group title. getAllServicesMenu and getMainMenuHTML render these maps through the
 * framework's HTML generator. DIF1 links are added only after an access check, while DIF2 links
 * are added by stage ID. Stage messages live in a static cache shared by all instances, several
 * per-user answers are cached in the DIF session, and the configured home page layout decides
 * which home page form is produced.
 */
package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;

import org.apache.commons.lang.WordUtils;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.LicenseEditionType;
import pt.bratevex.dif.elearning.IELearning;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.features.DIFFeatures;
import pt.bratevex.dif.features.Feature;
import pt.bratevex.dif.features.IDIFFeatureBaseAuthentication;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.entities.system.admin.logging.ErrorLogViewer;
import pt.bratevex.dif.presentation.entities.system.home.LogoutStage;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.TooManyContextParamsException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.startup.DIFStartupConfiguration;
import pt.bratevex.dif.utils.DIF1TagUtils;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.iss.ISSManager;
import pt.bratevex.mailnet.entities.mail.MailnetList;
import pt.bratevex.siges.elearning.config.ElearningConfiguration;
import pt.bratevex.siges.entities.boxnet.backoffice.GestaoBoxNet;
import pt.bratevex.siges.entities.boxnet.frontoffice.BoxNetHome;
import pt.bratevex.siges.entities.config.Destaque;
import pt.bratevex.siges.entities.config.Destaques;
import pt.bratevex.siges.entities.config.NetpaDestaquesConfiguration;
import pt.bratevex.siges.entities.csenet.situacaoaluno.SituacaoDeAluno;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoReferencia;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoSemanal;
import pt.bratevex.siges.entities.cshnet.horarios.docentes.HorarioDocenteReferencia;
import pt.bratevex.siges.entities.cshnet.horarios.docentes.HorarioDocenteSemanal;
import pt.bratevex.siges.entities.cxanet.pagamentosnet.wizard.StepSeleccionarItemsConta;
import pt.bratevex.siges.entities.documentos.funcionario.gestao.documentos.GerarDocumentosTemplateLote;
import pt.bratevex.siges.entities.netpa.NetpaHome;
import pt.bratevex.siges.entities.netpa.perfil.PerfilMiniDisplay;
import pt.bratevex.siges.entities.sienet.ConsultaInscricaoEpocas;
import pt.bratevex.siges.entities.stages.fotografias.AtualizarFotografia;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.cxa.Contascorrentes;
import pt.bratevex.siges.model.data.cxa.DeclaracoesIrs;
import pt.bratevex.siges.model.rules.csd.CSDRules;
import pt.bratevex.siges.model.rules.csd.config.CSDConfiguration;
import pt.bratevex.siges.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration;
import pt.bratevex.siges.model.rules.cxa.CXARules;
import pt.bratevex.siges.model.rules.cxa.PlanoPagamentosRules;
import pt.bratevex.siges.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.siges.model.rules.cxa.config.PedidosEntidadesPagadorasConfiguration;
import pt.bratevex.siges.model.rules.documentos.config.DocumentosConfiguration;
import pt.bratevex.siges.model.rules.lnd.config.LNSConfiguration;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.model.rules.smd.util.SMDConstants;
import pt.bratevex.siges.model.storedprocs.SIGESStoredProcedures;
import pt.bratevex.siges.presentation.utils.SideMenuOption;
import pt.bratevex.siges.users.AlunoUser;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import util.HomeMenuLink;
import viewhelper.dif2.RightBarContent;
import viewhelper.integration.DIF1ITagExecutionContext;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

    /**
     * Session attribute key under which hasContaCorrente stores the profile key that its cached
     * answer belongs to. Comparing against it lets a profile switch within the same session force
     * a new current account lookup instead of reusing the previous profile's answer.
     */
    private static final String               PERFIL_ANTERIOR_CONTA_CORRENTE = "perfilAnteriorContaCorrente";
    /**
     * Language of the last getStageMessages call. Being static, it is shared by every renderer
     * instance and every request. It starts as an empty string, so the first request that carries
     * a language always counts as a language change.
     */
    private static String                     languagePreviouslySelected     = "";
    /**
     * Static message cache keyed by stage ID and guarded by the class lock in getStageMessages.
     * Asking for a stage it lacks replaces the whole map with a new one, so in practice it holds
     * the messages of one stage at a time.
     */
    private static Map<String, Map<String, String>> messages;
    /**
     * Resolved from the IoC registry each time a renderer is constructed. It answers the
     * application registration checks (for example boxnet, fuc, rucnet) and supplies the
     * documentosnet edition used by isDocumentosNetPremium.
     */
    private final IRegistrationManager        registrationManager            = (IRegistrationManager) DIFIoCRegistry.getRegistry()
            .getImplementation(IRegistrationManager.class);
    /**
     * Created on first use by getPlanoPagamentosRules and then reused by this instance. It stays
     * null while creation keeps failing, and each later call tries again.
     */
    PlanoPagamentosRules                      planoPagamentoRules;
    /**
     * Filled lazily by getElearningPlatform from the configured implementation ID and kept for the
     * life of this renderer.
     */
    private IELearning                        elearning;

    /**
     * Checks if the currently configured home page layout is equal to 3levelservices
     * @return T if the home page layout is 3levelservices
     * @throws ConfigurationException
     */
    public static boolean isLayout3LevelServices() throws ConfigurationException {
        // The comparison ignores case. With any layout value other than 3levelservices or
        // allservices, both checks are false, and getAllServicesMenu then gives logged users the
        // highlights view followed by the text grid.
        return "3levelservices".equalsIgnoreCase(NetpaConfiguration.getInstance().getHomePageLayout());
    }

    /**
     * Checks if we want to load all services
     * @return T if the home page layout is allservices
     * @throws ConfigurationException
     */
    public static boolean isLayoutAllServices() throws ConfigurationException {
        return "allservices".equalsIgnoreCase(NetpaConfiguration.getInstance().getHomePageLayout());
    }

    /**
     * Shortcut that fixes the provider to "1". Its arguments after the list are application,
     * service and stage IDs, so a caller that needs another provider must use the longer overload,
     * which takes the provider first.
     */
    protected final void addDIF1ServiceLink(ITagExecutionContext tag, List<MenuItemObject> items, String appID, String srvID, String stageID, String label,
            String parameters) {
        addDIF1ServiceLink(tag, items, "1", appID, srvID, stageID, label, parameters);
    }

    protected final void addDIF1ServiceLink(ITagExecutionContext tag, List<MenuItemObject> items, String providerID, String appID, String srvID,
            String stageID, String label, String parameters) {
        // getDIF1ServiceLink returns null when access is denied. The entry is then silently left
        // out, which means the list only ever holds links the user can reach, and a group can end
        // up empty.
        MenuItemObject item = getDIF1ServiceLink(tag, providerID, appID, srvID, stageID, label, parameters);

        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Check whether to add the Menu option Consulta Plano Pagamentos
     *
     * @param tag the tag execution context
     * @param items the menu items to add the option to
     * @throws DataSetException
     * @throws MissingContextException
     * @throws TooManyContextParamsException
     * @throws RuleGroupException
     */
    private void addPlanoPagamentosMenuItem(ITagExecutionContext tag, List<MenuItemObject> items) throws DataSetException, RuleGroupException,
    TooManyContextParamsException, MissingContextException {

        IDIFSession dif2Session = tag.getDIFSession();

        // The registration flag is kept in the session under planoPagamentosRegSession, so the
        // database is asked only on the first call of a session and later calls read the stored
        // value.
        Object planoPagRegSessionObj = dif2Session.getAttribute("planoPagamentosRegSession");

        Boolean planoPagamentosRegistado = false;
        // When getPlanoPagamentosRules could not build the rules it returns null, and the call
        // made on it then throws. Both callers wrap this method in a catch-all that logs at info
        // level, so the menu is simply built without this item.
        if (planoPagRegSessionObj == null) {
            // ainda não está em sessão, acede à base de dados
            planoPagamentosRegistado = getPlanoPagamentosRules().isPlanosPagamentosRegistered();
        } else {
            planoPagamentosRegistado = (Boolean) planoPagRegSessionObj;
        }

        // The null check covers a null flag coming back from the session or from the rules, so
        // only an explicit true adds the ConsultaPlanoPagamentos link.
        if ((planoPagamentosRegistado != null) && planoPagamentosRegistado) {
            items.add(getNewDIF2ServiceLink("ConsultaPlanoPagamentos", getMessages(tag).get("planosPagamento")));

        }

        // Written back on every call, including when it was just read from the session, so a value
        // fetched from the database is remembered for the rest of the session.
        dif2Session.addAttribute("planoPagamentosRegSession", planoPagamentosRegistado);
    }

    /**
     * Builds the administrator groups in a fixed order: gruposUtilizadores, gestaoServicos,
     * monitorizacaoSistema, integracaoSistema and configuracoes, followed by the shared outros
     * group. Each key is also the netpahome message key for the group title. DIF1 entries appear
     * only after their access check, while DIF2 entries are added here without any check.
     * headerMenu is only passed on to getOutrosServicosMenuItems.
     */
    protected IndexedHashMap<String, List<MenuItemObject>> getAdministradorMenuItems(ITagExecutionContext tag, boolean headerMenu)
    throws ConfigurationException {
        IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();
        List<MenuItemObject> items = new ArrayList<MenuItemObject>();

        /*
         * -------------------- Gestão de Grupos e Utilizadores --------------------
         */

        addDIF1ServiceLink(tag, items, "2", "CHPWD", "1", getMessages(tag).get("CHPWD"), null);
        // The first code is the DIF1 application ID and the second the service ID, passed through
        // as written; the stage is "1" and the provider defaults to "1" through the short
        // overload.
        addDIF1ServiceLink(tag, items, "4", "169", "1", getMessages(tag).get("UTILIZADORES"), null);
        addDIF1ServiceLink(tag, items, "4", "GESGR", "1", getMessages(tag).get("GRUPOS"), null);

        // DIF2 entries such as this one are always added, whatever the user's rights; only DIF1
        // entries are filtered in this method.
        items.add(getNewDIF2ServiceLink("AccessControlExplorer", getMessages(tag).get("gestaoAcessosGrupos")));

        addDIF1ServiceLink(tag, items, "4", "121", "1", getMessages(tag).get("SIN_DIRECTORIOS"), null);
        addDIF1ServiceLink(tag, items, "4", "CLDAP", "1", getMessages(tag).get("CONFIG_LDAP"), null);
        addDIF1ServiceLink(tag, items, "4", "IMPUT", "1", getMessages(tag).get("IMPORT_USERS"), null);

        menuLists.put("gruposUtilizadores", items);

        /*
         * -------------------- Gestão de Conteúdos --------------------
         */
        items = new ArrayList<MenuItemObject>();

        items.add(getNewDIF2ServiceLink("ConfiguracaoNotificacoesNetpa", getMessages(tag).get("notificacoesNetpaAdmin")));

        // This DIF1 link uses stage "5" instead of "1"; the same news link appears in the staff
        // gestaoNetpa group.
        addDIF1ServiceLink(tag, items, "12", "160", "5", getMessages(tag).get("NOTICIAS"), null);
        addDIF1ServiceLink(tag, items, "15", "GALRT", "1", getMessages(tag).get("ALERTAS"), null);
        items.add(getNewDIF2ServiceLink("manageconsents", getMessages(tag).get("consentimentosAdmin")));
        items.add(getNewDIF2ServiceLink("managergpdrightsrequest", getMessages(tag).get("rgpdRequestsAdmin")));

        addDIF1ServiceLink(tag, items, "4", "GESSR", "1", getMessages(tag).get("GES_SERVICOS"), null);
        items.add(getNewDIF2ServiceLink("registrationrequestviewer", getMessages(tag).get("registrationAdmin")));
        items.add(getNewDIF2ServiceLink("ecommerceexplorer", getMessages(tag).get("ecommerceAdmin")));

        // The teacher access management link appears only when at least one of the applications
        // fuc, rucnet, racnet or smdnet is registered; the four checks are joined with ||, so the
        // first registered one is enough.
        if (registrationManager.isApplicationRegistered("fuc") || registrationManager.isApplicationRegistered("rucnet") ||
                registrationManager.isApplicationRegistered("racnet") || registrationManager.isApplicationRegistered("smdnet")) {
            items.add(getNewDIF2ServiceLink("GestaoAcessosDocentes", getMessages(tag).get("gestaoAcessosDocentesAdmin")));
        }

        items.add(getNewDIF2ServiceLink("messagesexplorer", getMessages(tag).get("messagesexplorer")));
        items.add(getNewDIF2ServiceLink("gestaoformularios", getMessages(tag).get("gestaoformularios")));

        items.add(getNewDIF2ServiceLink("difadminhomestage", getMessages(tag).get("dif2admin")));
        items.add(getNewDIF2ServiceLink("AccountManager", getMessages(tag).get("gestaoContasMailNet")));

        menuLists.put("gestaoServicos", items);

        /*
         * -------------------- Monitorizacao dos Sistemas --------------------
         */
        items = new ArrayList<MenuItemObject>();

        items.add(getNewDIF2ServiceLink("diagnosticdashboard", getMessages(tag).get("diagnosticdashboard")));
        items.add(getNewDIF2ServiceLink("sanitycheck", getMessages(tag).get("sanitycheck")));
        // The error log viewer stage is referenced by its class's simple name, so renaming that
        // class changes the stage ID used for the link.
        items.add(getNewDIF2ServiceLink(ErrorLogViewer.class.getSimpleName(), getMessages(tag).get("CONSULTA_MESSAGENS_ERRO")));
        items.add(getNewDIF2ServiceLink("performancetrackermonitorstage", getMessages(tag).get("performancetrackermonitorstage")));

        // The ISS manager link appears only when ISSManager reports at least one managed instance;
        // with an empty list the monitoring group has only the four fixed entries.
        if (!ISSManager.getManagedISSs().isEmpty()) {
            items.add(getNewDIF2ServiceLink("issmanagerstage", getMessages(tag).get("issmanager")));
        }

        menuLists.put("monitorizacaoSistema", items);

        /*
         * ------------------------- Integrações do Sistema --------------------
         */

        items = new ArrayList<MenuItemObject>();

        // Both entries open the same rulesexplorer stage with different filter parameters: the
        // first lists the netpa, ecommerce, comquestrules and mailnetrules groups, the second only
        // sil.
        items.add(getNewDIF2ServiceLink("rulesexplorer", getMessages(tag).get("ruleAdmin"),"filter=netpa,ecommerce,comquestrules,mailnetrules"));

        items.add(getNewDIF2ServiceLink("rulesexplorer", getMessages(tag).get("integrationLayerService"),"filter=sil"));

        // This link uses provider "3" for application ELMIG, stage "4", so it goes through the
        // long overload.
        addDIF1ServiceLink(tag, items, "3", "ELMIG", "4", getMessages(tag).get("CONFIG_XML_IMS"), null);

        items.add(getNewDIF2ServiceLink("CGDISAdminStage", getMessages(tag).get("INTEGRADOR_CGD_IS")));

        items.add(getNewDIF2ServiceLink("CentralAuthenticationConfiguration",  getMessages(tag).get("centralauthenticationconfigurarion")));
        items.add(getNewDIF2ServiceLink("InqueritosComquestConfigurationStage", getMessages(tag).get("inqueritosComquestConfiguration")));
        items.add(getNewDIF2ServiceLink("InqueritosISConfigurationStage", getMessages(tag).get("inqueritosISConfiguration")));
        items.add(getNewDIF2ServiceLink("pagamentosonlineconfigurationseditor", getMessages(tag).get("configuracoesPagamentosOnline")));

        menuLists.put("integracaoSistema", items);

        /*
         * -------------------- Configuracoes Sistema --------------------
         */

        items = new ArrayList<MenuItemObject>();

        // The configuration group opens with a DIF1 link that is dropped without access, followed
        // by three DIF2 stages that are always present.
        addDIF1ServiceLink(tag, items, "4", "FRMLG", "1", getMessages(tag).get("CONFIG_AUTO_REGISTO"), null);
        items.add(getNewDIF2ServiceLink("configurationsexplorer", getMessages(tag).get("configAdmin")));
        items.add(getNewDIF2ServiceLink("difregistrationexplorer", getMessages(tag).get("difregistrationexplorer")));
        items.add(getNewDIF2ServiceLink("pdfdigitalsignatureconf", getMessages(tag).get("pdfdigitalsignatureconf")));

        menuLists.put("configuracoes", items);


        // Appends the shared outros group last, so every administrator map ends with the same
        // directory and public consultation links that the profile maps carry.
        menuLists.putAll(getOutrosServicosMenuItems(tag, headerMenu));

        return menuLists;
    }


	/**
	 * Renders either the header drop-down menu, when headerView is true, or the home page body,
	 * when it is false. In the header every profile group becomes a labelled item with its links
	 * as sub-items, followed by the groups defined in the home menu configuration. In the body the
	 * output depends on login state, on the configured layout, and for teachers on a user
	 * preference.
	 */
	protected final String getAllServicesMenu(ITagExecutionContext tag, NetpaPreferences userPrefs, boolean headerView) throws ConfigurationException {
		IDIFSession dif2Session;
		dif2Session = tag.getDIFSession();
		
		if(headerView){
    		List<MenuItemObject> items = new ArrayList<MenuItemObject>();
    		
    		MenuDefinition menu = new MenuDefinition("header");
    		menu.setLayout(MenuLayoutType.TOP_MENU);
    		menu.setDynamicSubMenus(true);
    		
    		// The first top item is a Home label whose text is then blanked, so it appears only
    		// through the homepage CSS class.
    		MenuItemObject home = getNewMenuLabel("Home");
			home.setCssClass("homepage");
			home.setLabel("");
			items.add(home);
			    		 
    		// A logged user without preferences gets only the Home item and the configured groups;
    		// the profile and admin groups below need userPrefs.
    		if (tag.isLogged() && userPrefs !=null) {
    			
    			
    			IndexedHashMap<String, List<MenuItemObject>> menuDefsForProfile = new IndexedHashMap<String, List<MenuItemObject>>();
    			// Profiles are tested in the order aluno, docente, funcionario and only the first
    			// match is used. A candidate gets no profile groups here, only the administrator
    			// groups when the user is also an administrator.
    			if (userPrefs.isAluno()) {
    				menuDefsForProfile = getAlunoMenuItems(tag,headerView, userPrefs);
    			}
    			else if (userPrefs.isDocente()) {
    				menuDefsForProfile = getDocenteMenuItems(tag,headerView, userPrefs);
    			}
    			else if (userPrefs.isFuncionario()){
    				menuDefsForProfile = getFuncionarioMenuItems(tag,headerView);
    			}
    			
    			// Administrator groups are merged into the profile map, so an administrator who
    			// also has a profile sees both sets. Without a profile the map starts empty and
    			// ends up holding only the admin groups.
    			if (isAdministrator(tag)) {
        			menuDefsForProfile.putAll(getAdministradorMenuItems(tag, headerView));
        		}
    			
    			
    			// Each group key is looked up in the netpahome messages for its title. A group
    			// whose links were all filtered out has no sub-links and is not added, so no empty
    			// heading appears.
    			for (String menuID : menuDefsForProfile.getOrderedKeys()) {
    				MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get(menuID));
    				subMenu.addSubItems(menuDefsForProfile.get(menuID));
    				if(subMenu.hasSubLinks())
						items.add(subMenu);
    			}
    			menu.setItems(items);
        		
    		}else{
				// Anonymous visitors get a single publicos group holding the directory links
				// followed by the public consultation links.
				MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get("publicos"));
				subMenu.addSubItems(getPublicMenuItems(tag));
				if(subMenu.hasSubLinks())
						items.add(subMenu);
				menu.setItems(items);
			}
			

			// Each home menu configuration entry becomes one more top group, appended after the
			// profile or public groups. Its title is the entry key as written, not a message
			// lookup.
			for (Map.Entry<String, List<HomeMenuLink>> entry : HomeMenuConfiguration.getInstance().getMenuList().entrySet()) { 
			    MenuItemObject subMenu = getNewMenuLabel(entry.getKey());
			    List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();
			    MenuItemObject item;
				// The try wraps the whole entry, so one failing link discards that entry's group,
				// logs it, and the loop moves on to the next entry with the groups already added
				// intact.
				try {
					for (HomeMenuLink menuLink : entry.getValue()) {
						
						// Parameters are processed per link by ParameterProcessor with the user's
						// preferences and the session; userPrefs is null here for anonymous
						// visitors.
						String parameterAnalized =ParameterProcessor.analiseAndProcess(userPrefs,menuLink.getParameter(), dif2Session);
						// DIF1 links pass the usual access check and vanish when access is denied.
						// The processed parameters are used to build the URL and are also stored
						// on the item, together with the configured groups and the new-window
						// flag.
						if (menuLink.isDifOne()) {
		    				item = getDIF1ServiceLink(tag, menuLink.getProvider(), menuLink.getApplication(), menuLink.getService(), menuLink.getStage(),menuLink.getTitle(),parameterAnalized);
		    				if (item != null) {
		    					item.setParameters(parameterAnalized);
		    					item.setGroupListAccess(menuLink.getGroups());
		    					item.setNewWindow(menuLink.isNewWindow());
			    				subitems.add(item);
			    			}
		    			}
		    			else if (menuLink.isDifTwo()) {
		    				// getNewDIF2ServiceLink always creates an item, so this branch always
		    				// adds one, with the processed parameters, groups and new-window flag
		    				// copied from the configuration.
		    				item = getNewDIF2ServiceLink(menuLink.getStage(),menuLink.getTitle());
		    				if (item != null) {
		    					item.setParameters(parameterAnalized);
		    					item.setGroupListAccess(menuLink.getGroups());
		    					item.setNewWindow(menuLink.isNewWindow());
			    				subitems.add(item);
			    			}
		    			}
		    			else {
		    				// Plain links are built from the configured URL followed by "?" and
		    				// the processed parameters, so an empty parameter string still leaves
		    				// a trailing "?". No access check is made here; the configured group
		    				// list is attached to the item instead.
		    				item = new MenuItemObject(menuLink.getTitle(), null, menuLink.getUrl()+"?"+parameterAnalized, menuLink.isNewWindow(),false, menuLink.getGroups(),null,null);
		    				subitems.add(item);
		    			}
					}
					subMenu.addSubItems(subitems);
					if(subMenu.hasSubLinks())
						items.add(subMenu);
					menu.setItems(items);
				} catch (Exception e) {
					// Logged at info level with only the entry key; the exception itself is not
					// written to the log.
					DIFLogger.getLogger().info("There's a problem in homeMenu.properties file for menu "+entry.getKey());
				}
			}
			
			// Returns the generator's rendering of the whole top menu definition, which by now
			// holds the Home item, the profile or public groups and the configured groups.
			return AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu).toString();
			
    	}else{
    	
	    	StringBuffer buffer = new StringBuffer();
	    	
	    	// Anonymous visitors with the allservices layout get one MAIN layout block with the
	    	// public links and the other-services icon.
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
		    	// Logged users get the allservices icon grid with that layout, or otherwise the
		    	// teacher cards or highlights followed by the text grid.
		    	if (tag.isLogged()) {
		    		if(isLayoutAllServices()) {
		    			// The grid is a two-row table. A cell with rowspan 2 occupies both rows,
		    			// so the cells after the row break fill the remaining columns of the
		    			// second row.
		    			buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"mainmenutable\"><tr>");
			    		// The group keys used for columns must match those stored by the profile
			    		// builders, such as MEU_CURSO and atvLetivas in getAlunoMenuItems;
			    		// getMainMenuHTML writes nothing for a group whose menu renders blank,
			    		// leaving an empty cell.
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
			    			// The gestaoCandidatos column needs both the mostrarJuris setting and
			    			// the funcionariosAdministrativos group, the same pair of conditions
			    			// under which getFuncionarioMenuItems adds the course and prerequisite
			    			// links to that group.
			    			if (NetpaConfiguration.getInstance().getMostrarJuris()) {
			    				if (tag.getLoggedUserGroupIDs().contains("funcionariosAdministrativos"))
			    					buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoCandidatos",TagLibUtils.getImageFolderPath()+"icon_inscreg.png")+"</td>");
			    			}
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoTesouraria",TagLibUtils.getImageFolderPath()+"icon_tesouraria.png")+"</td>");
		    			} else if (userPrefs.isCandidato()) {
		    				IndexedHashMap<String, List<MenuItemObject>> profileMenus = getCandidatoMenuItems(tag,headerView);
			    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",TagLibUtils.getImageFolderPath()+"icon_myinfo.png")+"</td>");			    			
			    		}
			    		// Administrators get their own columns in the same table. When they also
			    		// have a student, teacher or staff profile, a new row is started and the
			    		// admin outros group is dropped, because the profile columns already
			    		// include outros.
			    		if (isAdministrator(tag)) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAdministradorMenuItems(tag, headerView);
			    			boolean administratorHasOtherProfile = userPrefs.isAluno() || userPrefs.isDocente() || userPrefs.isFuncionario();
			    			if (administratorHasOtherProfile){
		    					buffer.append("</tr><tr>");
		    					profileMenus.remove("outros");
		    				}
		    				buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gruposUtilizadores",TagLibUtils.getImageFolderPath()+"icon_usersgroups.png")+"</td>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"gestaoServicos",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		// The integracaoSistema cell gets rowspan 2 only when a profile row
				    		// came before the admin cells.
				    		buffer.append("<td "+(administratorHasOtherProfile?" rowspan=\"2\"":"")+">"+getMainMenuHTML(tag,profileMenus,"integracaoSistema",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		buffer.append("</tr><tr>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"configuracoes",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"monitorizacaoSistema",TagLibUtils.getImageFolderPath()+"icon_admin.png")+"</td>");
				    		if(!administratorHasOtherProfile)
				    			buffer.append("<td>"+getMainMenuHTML(tag,profileMenus,"outros",TagLibUtils.getImageFolderPath()+"icon_outroserv.png")+"</td>");
		    			}
		    			buffer.append("</tr></table>");
		    			
		    			
	    				
		    		} else {
		    			// perfil selects which configured highlights list to load. It stays empty
		    			// when no profile flag is set.
		    			String perfil = "";
		    			if (userPrefs.isAluno()) 
		    				perfil = "alunos";
		    			else if (userPrefs.isDocente())	
		    				perfil= "docentes";
		    			else if(userPrefs.isFuncionario())
		    				perfil = "funcionarios";
		    			else if(userPrefs.isCandidato())
		    				perfil = "candidatos";
		    			String homeDocenteMode = null;
		    			// The home mode preference is read from the framework user. On failure the
		    			// stack trace is printed and the value stays null, which is treated as the
		    			// new mode.
		    			try {
		    				homeDocenteMode = (String)tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
						} catch (InternalFrameworkException e) {
							e.printStackTrace();
						}
		    			
		    			// Teachers see three fixed cards for curricular units, coordination and
		    			// curriculum instead of configured highlights, unless the highlights mode
		    			// is "D" or their preference is set to something other than "new". A null
		    			// preference counts as "new".
		    			if(userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente()) && (homeDocenteMode == null || "new".equalsIgnoreCase(homeDocenteMode))){
		    				
		    				buffer.append("<table id=\"mainservicesone\" class=\"mainservicesone\" cellspacing=\"0\" cellpadding=\"0\"><tbody>\n");
							buffer.append("<tr>\n");
							
							buffer.append("<td class=\"separationBar UnidadesCurricularesDocente \"><p>\n");
							buffer.append("<span class=\"fontfirstlevel\">"+(getMessages(tag).get("asminhasucs").toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("UnidadesCurricularesDocente", "modeGestaoUCActive=true")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("regenciaLeccionacao")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("UnidadesCurricularesDocente", "modeGestaoUCActive=true")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\"Coordenação\" src=\"img/d_unidadescurriculares.png\"></a>\n");
							buffer.append("</td>\n");
							
							buffer.append("<td class=\"separationBar GestaoCoordenacaoDocente\">\n");
							buffer.append("<p><span class=\"fontfirstlevel\">"+(getMessages(tag).get("aminhacoordenacao").toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("GestaoCoordenacaoDocente", "")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("coordenacao")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("GestaoCoordenacaoDocente", "")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\""+ getMessages(tag).get("coordenacao")+"\" src=\"img/d_coordenacao.png\"></a></td>\n");
							
							buffer.append("<td class=\"CurriculumDocHomeStage\">\n");
							buffer.append("<p><span class=\"fontfirstlevel\">"+(getMessages(tag).get("omeucurriculum").toUpperCase())+"</span>\n");
							buffer.append("<span><a href=\""+TagLibUtils.getStageLinkWithParameters("CurriculumDocHomeStage", "")+"\" title=\""+getMessages(tag).get("aceder")+"\">"+getMessages(tag).get("curriculum")+"</a></span></p>\n");
							buffer.append("<a href=\""+TagLibUtils.getStageLinkWithParameters("CurriculumDocHomeStage", "")+"\"><img title=\""+getMessages(tag).get("aceder")+"\" alt=\"" + "Curriculum" + "\" src=\"img/d_curriculum.png\"></a></td>\n");
							
							buffer.append("</tr></tbody></table>\n");
		    			}else{
		    				
			    			// Configured highlights are filtered to what the user can reach: a
			    			// DIF2 stage ID needs stage access, a full set of four DIF1 IDs needs
			    			// the DIF1 access check, and a highlight with only a URL is kept as it
			    			// is. A highlight with none of these is dropped.
			    			List<Destaque> destaques = new ArrayList<Destaque>();
	
			    			List<Destaque> allProfileDestaques = Destaques.getDestaques(perfil, tag.getLanguage());
			    			if (allProfileDestaques != null) {
			    				for (Destaque destaque : Destaques.getDestaques(perfil, tag.getLanguage())) {
			    					if(destaque.getStageID() != null){// este destaque esta associado a uma fase do dif2
			    						if(tag.hasAccessToStage(destaque.getStageID()))
			    							destaques.add(destaque);
			    					}else if(destaque.getDif1ApplicationID()!=null && destaque.getDif1ProviderID()!=null && destaque.getDif1ServiceID()!=null && destaque.getDif1StageID()!=null){
			    						MenuItemObject menuItem = getDIF1ServiceLink(tag, destaque.getDif1ProviderID(), destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(), null, null);
			    						
			    						// Staff see the DIF1 highlight with application "5",
			    						// service "129" and stage "1" only when they belong to
			    						// gestaoSumarios or smdAdministrativos, the same rule the
			    						// staff menu applies to that service.
			    						if (userPrefs.isFuncionario() && "5".equals(destaque.getDif1ApplicationID()) && "129".equals(destaque.getDif1ServiceID()) && "1".equals(destaque.getDif1StageID())){
			    							if (!(tag.getLoggedUserGroupIDs().contains("gestaoSumarios") || tag.getLoggedUserGroupIDs().contains("smdAdministrativos")))
			    								menuItem = null;
			    						}
		    						
			    						if(menuItem != null){
			    							// The URL built by getDIF1ServiceLink is stored on the
			    							// highlight, so the rendering loop below can use
			    							// getUrl for DIF1 highlights just as for URL-only
			    							// ones.
			    							destaque.setUrl(menuItem.getUrl());
			    							destaques.add(destaque);
			    						}
			    					}else if(destaque.getUrl() != null)
		    							destaques.add(destaque);
			    				}
			    			}
			    			
			    			// Nothing is written when no highlight survives the filter, so no
			    			// empty table appears above the text grid.
			    			if(!destaques.isEmpty()){
			    				
				    			buffer.append("<table id=\"mainservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody><tr>");
			    				int count = 0;
				    			for (Destaque destaque : destaques) {
				    				// DIF2 highlights link to their stage through
				    				// AbstractDIFTag.getStageLink; all others use the stored URL.
				    				String url = destaque.getStageID()!=null ? AbstractDIFTag.getStageLink(destaque.getStageID()) : destaque.getUrl();
				    				// count is raised before the comparison, so every cell except
				    				// the last gets the separationBar class. With three highlights
				    				// the checks are 1<3, 2<3 and 3<3, which marks the first two
				    				// cells only.
				    				buffer.append("<td"+(++count < destaques.size()?" class=\"separationBar\"":"")+">\n");
				    				buffer.append("<p>");
				    				// The name is upper-cased and split at "|" into two title
				    				// lines, so "Minha|Informação" gives "MINHA" and "INFORMAÇÃO".
				    				// A name without "|" or a null name writes no title lines,
				    				// only the description link.
				    				String[] parts = destaque.getName() == null ? null : destaque.getName().toUpperCase().split("\\|");
	
				    				if(parts != null && parts.length >=2){
				    					buffer.append("<span class=\"fontfirstlevel\">" + parts[0] + "</span><br />");
					    				buffer.append("<span class=\"fontsecondlevel\">" + parts[1].toUpperCase()+ "</span><br />");
				    				}
				    				buffer.append("<br />\n");
				    				buffer.append("<a href=\"" + url + "\" title=\"" + destaque.getDescricao() + "\">" + destaque.getDescricao() + "</a></p>\n");
				    				// The image is written only when the highlight has an image
				    				// URL; its alt text is the name with "|" replaced by a space,
				    				// or empty for a null name.
				    				if(destaque.getImageURL()!=null)
				    					buffer.append("<a href=\"" + url + "\" ><img title=\"" + destaque.getDescricao() + "\" alt=\"" + (destaque.getName() == null ? "" : destaque.getName().replace("|"," "))  + "\" src=\"" + destaque.getImageURL() + "\"></a>");
				    				buffer.append("</td>\n");
	
				    			}
				    			buffer.append("</tr></tbody></table>");
				    		}
		    			}

			    		
		    			// The text grid follows the highlights or teacher cards for every logged
		    			// user in this layout, and uses the same group keys as the icon grid.
		    			buffer.append("<table id=\"allservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody>");
		    			
		    			// Column choice mirrors the icon grid but without icons, and with
		    			// separationBar on every cell except the last of each row.
		    			if (userPrefs.isAluno()) {
			    			IndexedHashMap<String, List<MenuItemObject>> profileMenus = getAlunoMenuItems(tag,headerView, userPrefs);
			    			buffer.append("<tr>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"minhaInformacao",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"MEU_CURSO",null)+"</td>");
			    			buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"atvLetivas",null)+"</td>");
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
			    			// getDocenteMenuItems always stores this group, possibly empty, so the
			    			// lookup never returns null here, and an empty group writes no cell at
			    			// all.
			    			if (!profileMenus.get("distribuicaoServicoDocente").isEmpty())
			    				buffer.append("<td class=\"separationBar\">"+getMainMenuHTML(tag,profileMenus,"distribuicaoServicoDocente",null)+"</td>");
			    			// gestaoCandidatos is stored in the teacher map only under this same
			    			// setting, so the lookup finds it whenever this cell is written.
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
			    		// For administrators with another profile the current table is closed and
			    		// a second one opened, so the admin groups form a separate table below the
			    		// profile groups.
			    		if (isAdministrator(tag)) {
		    				buffer.append("<tr>");
			    			boolean administratorHasOtherProfile = userPrefs.isAluno() || userPrefs.isDocente() || userPrefs.isFuncionario();
			    			if (administratorHasOtherProfile) {
			    				buffer.append("</tr></tbody></table>");
			    				buffer.append("<table id=\"allservices\" cellpadding=\"0\" cellspacing=\"0\"><tbody><tr>");
		    				}
			    			// Admin groups use a fixed two-row layout; the outros group is never
			    			// shown in this grid.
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
		    		// Reached by any visitor except anonymous ones in the allservices layout. The
		    		// 3levelservices layout appends a moreservices block with the directory and
		    		// other public links below the main content.
		    		MenuDefinition menu = new MenuDefinition("header");
		    		// One BOTTOM_MENU definition is reused for both blocks; only its title and
		    		// items change between the two renderings, and each rendering is appended
		    		// before the next change.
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


	/**
	 * Builds the student groups minhaInformacao, MEU_CURSO, atvLetivas and tesouraria in that
	 * order, then appends outros. Several entries switch between a DIF1 legacy link and a DIF2
	 * stage according to configuration flags that are read on each call.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getAlunoMenuItems(ITagExecutionContext tag, boolean headerMenu, NetpaPreferences userPrefs) throws ConfigurationException {
		IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();

		List<MenuItemObject> items = new ArrayList<MenuItemObject>();
		
		/*******************************  MINHA INFORMAÇAO    ********************************************/											
		 
		// Dados Pessoais
		if (!NetpaConfiguration.getInstance().getNovoBoletimMatriculaAtivo()) {
			// With the new enrolment form off, personal data and the enrolment form are two
			// separate DIF1 links. With it on, both are replaced by a single BoletimMatricula
			// entry labelled as personal data and passed requirement=false.
			addDIF1ServiceLink(tag, items, "3", "102", "8", getMessages(tag).get("DADOS_PESSOAIS"),"ctx_redirect=dadosPessoais");
		}
		 
		// Boletim de Matrícula
		if (NetpaConfiguration.getInstance().getNovoBoletimMatriculaAtivo()) {
			// novo link para quando configurado		
			items.add(getNewDIF2ServiceLink("BoletimMatricula", getMessages(tag).get("DADOS_PESSOAIS"), "requirement=false"));
		} else {
			// The legacy enrolment form link uses service BOLTM and, like the other DIF1 links,
			// disappears without access.
			addDIF1ServiceLink(tag, items, "3", "BOLTM", "1", getMessages(tag).get("BOLETIM"),null);
		}
		
		// RGPD
		items.add(getNewDIF2ServiceLink("myconsents", getMessages(tag).get("consentimentos")));
		items.add(getNewDIF2ServiceLink("myrgpdrightsrequest", getMessages(tag).get("rgpdRequests")));

		// Configuração de Alertas
		addDIF1ServiceLink(tag, items, "15", "REGCN", "1", getMessages(tag).get("CONFIG_ALERTAS"),null);
		
		// BOXNET
		items.add(getNewDIF2ServiceLink("BoxNetHome", getMessages(tag).get("BOX_NET")));

		menuLists.put("minhaInformacao", items);

		/*********************************** MEU CURSO ***********************************/
		items = new ArrayList<MenuItemObject>();

		// Plano de Estudos
		addDIF1ServiceLink(tag, items, "3", "125", "1", getMessages(tag).get("PLANO_ESTUDOS"),null);

		//Situação Curricular
		items.add(getNewDIF2ServiceLink("situacaodealuno",getMessages(tag).get("situacaoCurricular")));

		// Consultar Notas
		items.add(getNewDIF2ServiceLink("ConsultaNotasAluno",getMessages(tag).get("CON_NOTAS")));
		
		// Consulta Pública Notas
		if ("A".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaNotas()))    
			items.add(getNewDIF2ServiceLink("ConsultaPublicaNotasAluno",getMessages(tag).get("consultaPublicaNotas"),"plano=&ramo=&disciplina=&cdLectivo=&codeCurso=&periodo=&epocaAvaliacao=&turma=&codeAnoSemestreCurricular="));
		
		// Bolsa de Estudos
		items.add(getNewDIF2ServiceLink("ConsultaBolsaEstudos", getMessages(tag).get("BOLSA")));
		
		// In legacy timetable mode the DIF1 service is kept; otherwise the DIF2 weekly timetable
		// stage is linked through its class's simple name.
		if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
			// Horario
			addDIF1ServiceLink(tag, items, "11", "166", "1", getMessages(tag).get("HORARIO"),null);	
		} else {
			items.add(getNewDIF2ServiceLink(HorarioAlunoSemanal.class.getSimpleName(), getMessages(tag).get("HORARIO")));
		}
		
		// Exames
		items.add(getNewDIF2ServiceLink("CalendarioExamesAluno",getMessages(tag).get("CON_EXAMES")));
		
		// Sumários
		if (CSHSumariosConfiguration.getInstance().getLegacyMode()) {
			// Legacy summaries mode uses the DIF1 service "129"; otherwise the ListarAulasAluno
			// stage is linked under the same label.
			addDIF1ServiceLink(tag, items, "5", "129", "1", getMessages(tag).get("SUMARIOS_ALUNOS"),null);
		}else {
			// Sumários
			items.add(getNewDIF2ServiceLink("ListarAulasAluno",getMessages(tag).get("SUMARIOS_ALUNOS")));
		}
		
		// Consultar Faltas
		items.add(getNewDIF2ServiceLink("ConsultaFaltasAlunos", getMessages(tag).get("faltas")));
		
	
		// The course group holds up to nine entries depending on flags and access.
		menuLists.put("MEU_CURSO", items);
		
		/***************************** ATIVIDADES LETIVAS ************************************/
		items = new ArrayList<MenuItemObject>();

		// Inscrição a Disciplinas
		addDIF1ServiceLink(tag, items, "18", "INDSP", "1", getMessages(tag).get("INS_DISCIPLINAS"),null);
	
		//Formação Avançada
		items.add(getNewDIF2ServiceLink("MinhasFormacoesAvancadas",getMessages(tag).get("FORMACAO_AVANCADA")));

		//Inscrição a Exames
		items.add(getNewDIF2ServiceLink(ConsultaInscricaoEpocas.class.getSimpleName(), getMessages(tag).get("INS_EPOCAS")));

		//Reclamação de Notas
		items.add(getNewDIF2ServiceLink("ListaPedidosRevisaoNotasAluno",getMessages(tag).get("CON_RECLAMACAONOTAS")));

		// Pedido de Documentos
		items.add(getNewDIF2ServiceLink("pedidodocumentosseleccaodocs",getMessages(tag).get("REQ_DOCUMENTOS")));
		
		// Pedido de Requerimentos
		if(isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos())
		    items.add(getNewDIF2ServiceLink("PedidoRequerimentoEscolha",getMessages(tag).get("REQ_REQUERIMENTOS")));
		    
		// Registo de Grau Aluno
		items.add(getNewDIF2ServiceLink("RegistoGrauAluno",getMessages(tag).get("REGISTAR_GRAU")));

		// The requirement request link in this group also needs the premium documentosnet edition
		// and active requirements, as in every other menu.
		menuLists.put("atvLetivas", items);

		/***************************** TESOURARIA ************************************/
		items = new ArrayList<MenuItemObject>();

		// Situação Financeira
		items.add(getNewDIF2ServiceLink("SituacaoFinanceira",getMessages(tag).get("SITUACAO_FINANCEIRA")));

		// Propinas
		addDIF1ServiceLink(tag, items, "9", "173", "1", getMessages(tag).get("PROPINAS"),null);
		
		// Divida
		addDIF1ServiceLink(tag, items, "9", "176", "1", getMessages(tag).get("DIVIDAS"),null);
		
		// Código de Referência Multibanco
		addDIF1ServiceLink(tag, items, "9", "200", "1", getMessages(tag).get("REF_MB"),null);
		
		// Documentos Facturação
		items.add(getNewDIF2ServiceLink("ListaDocumentosFacturacao",getMessages(tag).get("DOCUMENTOS_FACTURACAO")));

		//Pagamentos Online
		if (hasContaCorrente(tag, userPrefs) && CXAConfiguration.getInstance().getPagamentosOnlineAtivo())
			items.add(getNewDIF2ServiceLink("stepseleccionaritemsconta",getMessages(tag).get("pagamentosOnline")));

		// Associação de Entidades Pagadoras
		if (PedidosEntidadesPagadorasConfiguration.getInstance().getPermiteAssociacaoEntidadesPagadoras())
			items.add(getNewDIF2ServiceLink("PedidosAssociacaoEntidadesPagadoras",
					getMessages(tag).get("associarEntidadesPagadoras"), "isAluno=true"));

		// Declaração de IRS
		MenuItemObject menuItemDeclaracaoIRS = getMenuDeclaracaoIRS(tag, userPrefs);
		// getMenuDeclaracaoIRS returns null when the student has no matching declaration or when
		// the lookup failed, and then no entry is added.
		if (menuItemDeclaracaoIRS != null)
			items.add(menuItemDeclaracaoIRS);

		// Plano de Pagamentos
		try {
			// Any failure, including a null rules object, is logged at info level and costs only
			// this item; the rest of the treasury group is kept.
			addPlanoPagamentosMenuItem(tag, items);
		}
		catch (Exception pe) { DIFLogger.getLogger().info(pe); }
		
		menuLists.put("tesouraria", items);

		/***************************** OUTROS SERVIÇOS ************************************/
		
		menuLists.putAll(getOutrosServicosMenuItems(tag, headerMenu));
		
		// The returned map is built fresh on each call, so callers may modify it, as the
		// allservices grid does with remove.
		return menuLists;
	}

	/**
	 * Returns an empty string, so by default the right bar starts without a calendar; subclasses
	 * may override it to supply one.
	 */
	protected String getCalendar(ITagExecutionContext tag)
    {
        return "";
    }

	/**
	 * Candidates get only the minhaInformacao group and no outros group, which is why the
	 * candidate grids show a single column.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getCandidatoMenuItems(ITagExecutionContext tag, boolean headerView) {
		IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();

		// MINHA INFORMAÇÃO

		List<MenuItemObject> items = new ArrayList<MenuItemObject>();

		// Estado candidatura menu item
		items.add(getNewDIF2ServiceLink("EstadoCandidatura",getMessages(tag).get("ESTADO_CANDIDATURA")));
		
		// RGPD
		items.add(getNewDIF2ServiceLink("myconsents", getMessages(tag).get("consentimentos")));
		items.add(getNewDIF2ServiceLink("myrgpdrightsrequest", getMessages(tag).get("rgpdRequests")));

		menuLists.put("minhaInformacao", items);

		return menuLists;
	}

	/**
	 * Checks DIF1 access, through the user's session when logged in and against public access
	 * otherwise, and returns null when access is denied. The module ID passed is always "1". On
	 * success the item has the label but no stage ID, and its URL is built from the IDs and the
	 * given parameters.
	 */
	protected MenuItemObject getDIF1ServiceLink(ITagExecutionContext tag, String providerID, String appID, String srvID, String stageID, String label, String parameters)
	{
		MenuItemObject item = null;
		boolean        hasAccess;
		
		if ( tag.isLogged()) {
			hasAccess = DIF1Integration.hasAccess(tag.getDIFSession(), providerID, appID, "1", srvID, stageID);
		}
		else {
			hasAccess = DIF1Integration.hasPublicAccess(providerID, appID, "1", srvID, stageID);
		}
		if (hasAccess ) {
			// The item carries no stage ID, so it is rendered from the URL that is set next.
			item = new MenuItemObject(label, null, null, false, false, null, null, null);
			if (hasAccess) {
				item.setUrl(DIF1TagUtils.buildStageURL(providerID, appID, "1", srvID, stageID, parameters, false));
			} else {
				item.setUrl("#");
				item.setNoLink(true);
			}
		}
		
		return item;
	}

	/**
	 * Directory links for the public menus, each added only after its DIF1 access check, so
	 * anonymous visitors see only the directories open to the public.
	 */
	protected List<MenuItemObject> getDirectoriosMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();

		addDIF1ServiceLink(tag, subitems, "3", "107", "1", getMessages(tag).get("DIR_CURSOS"),null);
		// Parameter pairs are joined with "&amp;" rather than a bare ampersand. The other
		// directory links use the same form.
		addDIF1ServiceLink(tag, subitems, "3", "DIRDI", "2", getMessages(tag).get("DIR_DISCIPLINAS"),"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		// Staff and teacher directories share service DIRFU and stage "2" and differ only in
		// DOCENTE_FILTRO.
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_FUNCIONARIOS"),"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_DOCENTES"),"DOCENTE_FILTRO=false&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRDP", "2", getMessages(tag).get("DIR_DEPARTAMENTOS"),null);

		// Dir Alunos
		addDIF1ServiceLink(tag, subitems, "3", "DIRAL", "1", getMessages(tag).get("DIR_ALUNOS"),null);

		// The timetable directory is offered to logged users always, and to anonymous visitors
		// only when public timetables are enabled.
		if (!tag.isLogged() & CSHHorariosConfiguration.getInstance().getHorariosPublicosAtivos()
				|| (tag.isLogged())) {
			addDIF1ServiceLink(tag, subitems, "11", "HORAR", "1", getMessages(tag).get("HORARIOS"),null);
		}
		addDIF1ServiceLink(tag, subitems, "3", "CAVAL", "1", getMessages(tag).get("CALENDARIO_AVA"),null);
		
		return subitems;
	}
	
	//####### BOTÕES #######//
	private StringBuffer getDocenteGestaoUCLink(ITagExecutionContext tag, String url, String text, String descricaoLink) {
		return getDocenteGestaoUCLink(tag, url, text, descricaoLink, null);
	}
	
	/**
	 * Builds one card: the first word of text is the first title line and the rest, upper-cased,
	 * the second. For "Consultar alunos inscritos" that gives "Consultar" and " ALUNOS INSCRITOS",
	 * with a leading space. A single word leaves the second line empty, and null text gives an
	 * empty buffer and no card.
	 */
	private StringBuffer getDocenteGestaoUCLink(ITagExecutionContext tag, String url, String text, String descricaoLink, String target) {
		StringBuffer buffer = new StringBuffer();
		if (text != null) {
			String[]     textSplited = text.split(" ");
			String       firstLevelText  = textSplited[0];
			String       secondLevelText = "";
			boolean first = true;
			for (String t: textSplited) {
				if (!first)
					secondLevelText += " " + t;
				first = false;
			}
		    buffer.append("<div style=\"min-width: 300px;\" class=\"floatLeft borderlightLeft marginleft10 marginright20 leftPad10 marginbottom20\">");
		    buffer.append("<div class=\"\">&nbsp;</div>");
			buffer.append("<span class=\"fontfirstlevel\">" + firstLevelText + "</span><br />");
			buffer.append("<span class=\"fontsecondlevel\">" + secondLevelText.toUpperCase() + "</span><br />");
		    buffer.append("<br />\n");
		    // The link reuses text for its label and title, takes descricaoLink as description and
		    // the tag's tab index, and passes target through: null for a normal link or "_blank"
		    // for a new window.
		    buffer.append(TagLibUtils.getLink(url, text, descricaoLink, text, "", tag.getTabIndexAttribute(true), target, false));
		    buffer.append("</div>");
		}
		
	    return buffer;
	}
	  


	/**
	 * Builds the teacher groups minhaInformacao, consultas, lecionacao, relatorios, actNaoLetivas
	 * and distribuicaoServicoDocente, plus gestaoCandidatos when juries are shown, then appends
	 * outros. The distribution group is stored even when empty, and the home page grids rely on it
	 * being present.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getDocenteMenuItems(ITagExecutionContext context, boolean searchMenu,
			NetpaPreferences userPrefs) throws ConfigurationException {

		IndexedHashMap<String,List<MenuItemObject>> list = new IndexedHashMap<String,List<MenuItemObject>>();
		
		List<MenuItemObject>	submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("FichaFuncionario", getMessages(context).get("DADOS_PESSOAIS")));
		
		if (CSHHorariosConfiguration.getInstance().getLegacyMode())
			addDIF1ServiceLink(context, submenu, "11", "159", "1", getMessages(context).get("HORARIO"),null);
		else
			submenu.add(getNewDIF2ServiceLink(HorarioDocenteSemanal.class.getSimpleName(), getMessages(context).get("HORARIO")));

		submenu.add(getNewDIF2ServiceLink("CodigosIdentificacaoDocente", getMessages(context).get("CODIGO_IDENTIFICACAO_DOCENTE")));
		
		submenu.add(getNewDIF2ServiceLink("myconsents",getMessages(context).get("consentimentos")));
		submenu.add(getNewDIF2ServiceLink("myrgpdrightsrequest",getMessages(context).get("rgpdRequests")));

			// Alert configuration is a DIF1 link and disappears without access.
			addDIF1ServiceLink(context, submenu, "15", "REGCN", "1", getMessages(context).get("CONFIG_ALERTAS"),null);

		list.put("minhaInformacao",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("ConsultaDeAlunos", getMessages(context).get("CONSULTA_ALUNOS")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPautasInscricao", getMessages(context).get("CON_PAUTA_DOC")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPautasInscricaoEpocas", getMessages(context).get("CON_PAUTA_DOC_EPOCA")));
		submenu.add(getNewDIF2ServiceLink("ConsultaFaltasAlunos", getMessages(context).get("CONSULTA_FALTAS_ALUNO")));
		submenu.add(getNewDIF2ServiceLink("ListaPautas", getMessages(context).get("CON_PAUTA_AVALIACAO")));

		// The public grades consultation joins the teacher queries only when that setting is "A";
		// the public menu uses "NA" instead.
		if ("A".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaNotas())){
			submenu.add(getNewDIF2ServiceLink("ConsultaPublicaNotasAluno", getMessages(context).get("consultaPublicaNotas"), "plano=&ramo=&disciplina=&cdLectivo=&codeCurso=&periodo=&epocaAvaliacao=&turma=&codeAnoSemestreCurricular="));
		}
		
		// The reopen requests list appears only when the LNS configuration allows reopening grade
		// sheets.
		if (LNSConfiguration.getInstance().getPodeReabrirPauta()) {
			submenu.add(getNewDIF2ServiceLink("ListaPedidosReaberturaPauta", getMessages(context).get("ListaPedidosReaberturaPautas")));	
		}
				
		if (isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos())
			submenu.add(getNewDIF2ServiceLink("consultarequerimentos", getMessages(context).get("PES_REQUERIMENTOS")));
		
		list.put("consultas",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("GestaoAvaliacoesTurma", getMessages(context).get("GESTAO_AVALIACOES_DOC")));
		
		submenu.add(getNewDIF2ServiceLink("AprovacaoAlteracaoMetodoAvaliacao", getMessages(context).get("APROVACAOPEDIDOALTMETOD")));
		
		submenu.add(getNewDIF2ServiceLink("GerirMapeamentos", getMessages(context).get("ELE_MAPEAR_DISC")));
			
		if (CSHSumariosConfiguration.getInstance().getLegacyMode())
			addDIF1ServiceLink(context, submenu, "5", "RESUM", "1", getMessages(context).get("SUMARIOS"),null);
		else
			submenu.add(getNewDIF2ServiceLink("ListarAulas", getMessages(context).get("SUMARIOS")));

		submenu.add(getNewDIF2ServiceLink("EscolherPauta", getMessages(context).get("LAN_NOTAS")));
		
		submenu.add(getNewDIF2ServiceLink("AnalisarPedidosRevisaoNotas", getMessages(context).get("RECLAMACAONOTASDOC")));
		
		submenu.add(getNewDIF2ServiceLink("ListaFUCs", getMessages(context).get("consulta_fuc")));
		
		if (isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos())
			submenu.add(getNewDIF2ServiceLink("PedidoRequerimentoEscolha", getMessages(context).get("REQ_REQUERIMENTOS")));
		
		submenu.add(getNewDIF2ServiceLink("ConsultaPedidosReserva", getMessages(context).get("RESERVAR_SALAS")));
		
		list.put("lecionacao",submenu);
		    
		// The map already holds this list under lecionacao, so the advanced training entry ends up
		// in that group; the next line starts a fresh list for the reports.
		submenu.add(getNewDIF2ServiceLink("ListaFormacaoAvancadaDocente", getMessages(context).get("FORMACAO_AVANCADA")));
		
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("ListaRUCs",getMessages(context).get("consulta_ruc")));
		
		// The course reports link appears only for teachers who are regents of at least one
		// course; that answer is cached in the session by isDocenteRegenteCurso.
		if (isDocenteRegenteCurso(userPrefs, context))
			submenu.add(getNewDIF2ServiceLink("ListaRACs",getMessages(context).get("consulta_rac")));
		
		list.put("relatorios",submenu);

		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("CargosGestaoDocente", getMessages(context).get("GESTAO_CARGOS_GESTAO")));
		submenu.add(getNewDIF2ServiceLink("HabilitacoesLiterariasDocente", getMessages(context).get("HABILITACOES_LITERARIAS_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("CursosFormacaoDocente", getMessages(context).get("CURSOS_FORMACAO")));
		submenu.add(getNewDIF2ServiceLink("ExperienciaProfissionalDocente", getMessages(context).get("EXPERIENCIA_PROFISSIONAL")));
		submenu.add(getNewDIF2ServiceLink("PremiosLouvoresDocente", getMessages(context).get("PREMIOS_LOUVOURES_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("producoesdocente", getMessages(context).get("PRODUCOES_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("listaprojetosdocente", getMessages(context).get("PROJETOS_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("OrientacaoTesesDocente", getMessages(context).get("ORIENTACAO_TESES")));
		submenu.add(getNewDIF2ServiceLink("ParticipacaoJuriTesesDocente", getMessages(context).get("PARTICIPACAO_JURIS")));
		submenu.add(getNewDIF2ServiceLink("UnidadeInvestigacaoDocente", getMessages(context).get("UNIDADE_INVESTIGACAO")));
		submenu.add(getNewDIF2ServiceLink("idiomasDocente", getMessages(context).get("IDIOMAS")));
		submenu.add(getNewDIF2ServiceLink("ActividadesNaoLectivasDocente", getMessages(context).get("OUTRAS_ATIVIDADES")));

		submenu.add(getNewDIF2ServiceLink("CurriculumDocStage", getMessages(context).get("CURRICULUM_DOCENTE")));
		
		list.put("actNaoLetivas",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();
		// Distribution links exist only when CSDnet services are active; the change request link
		// also needs getConjuntosPorUC to be true.
		if (CSDConfiguration.getInstance().getServicosCSDnetAtivos()) {
			submenu.add(getNewDIF2ServiceLink("RegenciasDocente", getMessages(context).get("GESTAO_REGENCIAS")));
			submenu.add(getNewDIF2ServiceLink("HistoricoLeccionacaoDocente", getMessages(context).get("GESTAO_HISTORICO_LECCIONACAO")));
			submenu.add(getNewDIF2ServiceLink("ControloHorasContratadas", getMessages(context).get("LISTA_CONTROLO_HORAS")));
			if (CSDConfiguration.getInstance().getConjuntosPorUC())
				submenu.add(getNewDIF2ServiceLink("GestaoPedidos", getMessages(context).get("GESTAO_PEDIDOS_ALT_DSD")));
			submenu.add(getNewDIF2ServiceLink("ConsultaDSD", getMessages(context).get("CONSULTA_DSD")));			
		}
		list.put("distribuicaoServicoDocente",submenu);		
		
		 if (NetpaConfiguration.getInstance().getMostrarJuris()) {
			 submenu	= new ArrayList<MenuItemObject>();
				
				submenu.add(getNewDIF2ServiceLink("bohome", getMessages(context).get("GESTAO_CURSOS_CANDIDATURA")));
	            submenu.add(getNewDIF2ServiceLink("gerirgruposprerequisitos", getMessages(context).get("PRE_REQUISITOS")));
	            
	            list.put("gestaoCandidatos",submenu);  
	            
	        }
				
		// outros is appended last, so the shared directory group follows the teacher groups.
		list.putAll(getOutrosServicosMenuItems(context, searchMenu));
		
		return list;
	}

    // Lazily resolves the configured e-learning implementation
    protected IELearning getElearningPlatform()
	    throws ConfigurationException {

		// The implementation is resolved once per renderer from the configured platform ID and
		// then kept, so a configuration change after the first call needs a new renderer to take
		// effect.
		if (elearning == null) {
			String implId = ElearningConfiguration.getInstance().getElearningPlatform();
			elearning = (IELearning)
				DIFIoCRegistry.getRegistry().getImplementation(IELearning.class, implId);
		}
		return elearning;
	}

	/**
	 * Builds the staff groups. Many entries depend on groups read through getLoggedUserGroupIDs,
	 * such as funcionariosAdministrativos, gestaoSumarios, lndGestaoPautas and the report groups.
	 * Unlike the other profile builders, the outros group is appended before the last group,
	 * gestaoTesouraria.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getFuncionarioMenuItems(ITagExecutionContext context, boolean searchMenu) throws ConfigurationException {

		IndexedHashMap<String,List<MenuItemObject>> list = new IndexedHashMap<String,List<MenuItemObject>>();

		List<MenuItemObject>	submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("FichaFuncionario", getMessages(context).get("DADOS_PESSOAIS")));
		submenu.add(getNewDIF2ServiceLink("myconsents",getMessages(context).get("consentimentos")));
		submenu.add(getNewDIF2ServiceLink("myrgpdrightsrequest",getMessages(context).get("rgpdRequests")));
		list.put("minhaInformacao",submenu);

		submenu	= new ArrayList<MenuItemObject>();

			addDIF1ServiceLink(context, submenu, "12", "160", "5", getMessages(context).get("NOTICIAS"),null);
		
		// This entry lets staff reach the student access list.
		submenu.add(getNewDIF2ServiceLink("ListaAcessosFuncionario", getMessages(context).get("ACEDER_COMO_ALUNO")));

		submenu.add(getNewDIF2ServiceLink("manageconsents",getMessages(context).get("consentimentosAdmin")));
		submenu.add(getNewDIF2ServiceLink("managergpdrightsrequest",getMessages(context).get("rgpdRequestsAdmin")));

		list.put("gestaoNetpa",submenu);

		submenu	= new ArrayList<MenuItemObject>();

		submenu.add(getNewDIF2ServiceLink("ConsultaDeAlunos", getMessages(context).get("CONSULTA_ALUNOS")));
		
		submenu.add(getNewDIF2ServiceLink("PedidosGenericos", getMessages(context).get("PEDIDOS_GENERICOS")));

		submenu.add(getNewDIF2ServiceLink("ListaFotografiasValidacao", getMessages(context).get("VAL_FOTOGRAFIA")));

		submenu.add(getNewDIF2ServiceLink("ConsultaListaAlunosInscritos", getMessages(context).get("CON_PAUTA_DOC")));
		submenu.add(getNewDIF2ServiceLink("ConsultaListaAlunosInscritosEpocas", getMessages(context).get("CON_PAUTA_DOC_EPOCA")));

		submenu.add(getNewDIF2ServiceLink("AprovacaoAlteracaoMetodoAvaliacao", getMessages(context).get("APROVACAOPEDIDOALTMETOD")));
		
		addDIF1ServiceLink(context, submenu, "16", "GEXAM", "1", getMessages(context).get("GES_INSCEXAMES"),null);

		if ("A".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaNotas())){
			submenu.add(getNewDIF2ServiceLink("ConsultaPublicaNotasAluno", getMessages(context).get("consultaPublicaNotas"), "plano=&ramo=&disciplina=&cdLectivo=&codeCurso=&periodo=&epocaAvaliacao=&turma=&codeAnoSemestreCurricular="));
		}

		// Grade review management is offered only to the funcionariosAdministrativos group.
		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos")) {
			submenu.add(getNewDIF2ServiceLink("GestaoPedidosRevisaoNotas", getMessages(context).get("CON_RECLAMACAONOTAS")));
		}
				
		submenu.add(getNewDIF2ServiceLink("ListaFormacaoAvancadaFuncionario", getMessages(context).get("FORMACAO_AVANCADA")));
		
		submenu.add(getNewDIF2ServiceLink("GestaoDocumentos", getMessages(context).get("GES_DOCUMENTOS")));

		if (isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos())
			submenu.add(getNewDIF2ServiceLink("GestaoRequerimentos", getMessages(context).get("GES_REQUERIMENTOS")));

		// IRS declaration management needs both the new enrolment form and membership of
		// funcionariosAdministrativos.
		if (NetpaConfiguration.getInstance().getNovoBoletimMatriculaAtivo() && context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos")) {
			submenu.add(getNewDIF2ServiceLink("GestaoDeclaracaoIRS", getMessages(context).get("GESTAO_DECLARACAO_IRS")));
		}
		submenu.add(getNewDIF2ServiceLink("GestaoBoxNet", getMessages(context).get("GESTAO_BOX")));

		submenu.add(getNewDIF2ServiceLink("GerirRegistoGrau", getMessages(context).get("GESTAO_REGISTO_GRAU")));
		
		list.put("gestaoAlunos",submenu);

		submenu	= new ArrayList<MenuItemObject>();

		if (CSDConfiguration.getInstance().getServicosCSDnetAtivos())
			submenu.add(getNewDIF2ServiceLink("ListaDocentes", getMessages(context).get("GESTAO_DOCENTES")));

		submenu.add(getNewDIF2ServiceLink("GestaoAvaliacoesTurma", getMessages(context).get("GESTAO_AVALIACOES_FUNC")));

		submenu.add(getNewDIF2ServiceLink("GerirMapeamentos", getMessages(context).get("ELE_MAPEAR_DISC")));

		// Summaries are listed only for the gestaoSumarios or smdAdministrativos groups, through
		// the DIF1 service "129" in legacy mode and the ListarAulas stage otherwise.
		if (context.getLoggedUserGroupIDs().contains("gestaoSumarios") || context.getLoggedUserGroupIDs().contains("smdAdministrativos")) {
			if (CSHSumariosConfiguration.getInstance().getLegacyMode()) {
				addDIF1ServiceLink(context, submenu, "5", "129", "1", getMessages(context).get("CON_SUMARIOS"), null);
			} else {
				submenu.add(getNewDIF2ServiceLink("ListarAulas", getMessages(context).get("CON_SUMARIOS")));
			}
		}

		// Grade sheet management requires the lndGestaoPautas group.
		if (context.getLoggedUserGroupIDs().contains("lndGestaoPautas")) {
			submenu.add(getNewDIF2ServiceLink("ListaPautas", getMessages(context).get("GESTAO_PAUTAS")));
		}

		// FUC management is open to administrative staff, to gestaoFUC, or to netpa_qualidade.
		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoFUC") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaFUCs", getMessages(context).get("GESTAO_FUC")));
		
		submenu.add(getNewDIF2ServiceLink("GestaoLotesPagamentoDocentes", getMessages(context).get("GESTAO_PAGAMENTOS_DOCENTES")));

		submenu.add(getNewDIF2ServiceLink("GestaoPedidosReserva", getMessages(context).get("GERIR_RESERVA_SALAS")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPedidosReserva", getMessages(context).get("RESERVAR_SALAS")));

		list.put("gestaoDocentes",submenu);

		submenu	= new ArrayList<MenuItemObject>();

		// Each report type is granted to administrative staff, to its own management group
		// (gestaoRUC, gestaoRAC, gestaoRTC, gestaoRAP or gestaoRUO) or to netpa_qualidade; with
		// none of these the relatorios group stays empty.
		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoRUC") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaRUCs", getMessages(context).get("GESTAO_RUC")));

		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoRAC") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaRACs", getMessages(context).get("GESTAO_RAC")));

		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoRTC") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaRTCs", getMessages(context).get("GESTAO_RTC")));

		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoRAP") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaRAPs", getMessages(context).get("GESTAO_RAP")));

		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoRUO") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaRUOs", getMessages(context).get("GESTAO_RUO")));

		list.put("relatorios",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();

		submenu.add(getNewDIF2ServiceLink("gestaoRegimesCandidatura", getMessages(context).get("GESTAO_REGIMES_CANDIDATURA")));
		        
		// gestaoCandidatos is always stored for staff. It holds only the regimes link unless
		// juries are shown and the user is administrative staff.
		if(NetpaConfiguration.getInstance().getMostrarJuris() && context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos")) {
			submenu.add(getNewDIF2ServiceLink("bohome", getMessages(context).get("GESTAO_CURSOS_CANDIDATURA")));
            submenu.add(getNewDIF2ServiceLink("gerirgruposprerequisitos", getMessages(context).get("PRE_REQUISITOS")));
        }
		
		list.put("gestaoCandidatos",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("GestaoCurriculumDocentes", getMessages(context).get("GESTAO_CURRICULUM_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("ListaInvestigacao", getMessages(context).get("GESTAO_PROD_DOCENTE")));
		submenu.add(getNewDIF2ServiceLink("ListaProjetos", getMessages(context).get("GESTAO_PROJETOS")));

		list.put("actNaoLetivas",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();
		
		if (CSDConfiguration.getInstance().getServicosCSDnetAtivos()) {
			submenu.add(getNewDIF2ServiceLink("Regencias", getMessages(context).get("GESTAO_REGENCIAS")));
			submenu.add(getNewDIF2ServiceLink("HistoricoLeccionacao", getMessages(context).get("GESTAO_HISTORICO_LECCIONACAO")));
			submenu.add(getNewDIF2ServiceLink("ControloHorasContratadas", getMessages(context).get("LISTA_CONTROLO_HORAS")));			
			// The change request link needs the gestao_distribuicao_servico_docente group on top
			// of active CSDnet services.
			if (context.getLoggedUserGroupIDs().contains("gestao_distribuicao_servico_docente")) {
				submenu.add(getNewDIF2ServiceLink("GestaoPedidos", getMessages(context).get("GESTAO_PEDIDOS_ALT_DSD")));
			}		
			submenu.add(getNewDIF2ServiceLink("ListagemServicoDocente", getMessages(context).get("CONSULTA_DSD")));			
		}
		list.put("distribuicaoServicoDocente",submenu);
		
		// outros is inserted here, before gestaoTesouraria, unlike the other profiles where it
		// comes last.
		list.putAll(getOutrosServicosMenuItems(context, searchMenu));
		
		submenu	= new ArrayList<MenuItemObject>();
		
		
		submenu.add(getNewDIF2ServiceLink("ecommerceexplorer", getMessages(context).get("ecommerceAdmin")));	
        
        // The treasury group holds the ecommerce explorer link only.
        list.put("gestaoTesouraria",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();

		return list;
	}

	/**
	 * Builds the header menu and the profile dropdown for the logged-in user.
	 */

	@Override
	public final String getHeaderMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws NetpaUserPreferencesException, ConfigurationException, IdentityManagerException {

		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<div id=\"pagenavigation\">");
		// The navigation menu is written for every visitor, anonymous ones included; the profile
		// dropdown below needs a logged user with preferences.
		buffer.append(getAllServicesMenu(tag, userPrefs, true));
		buffer.append("</div>");
		
		
		if (tag.isLogged() && userPrefs != null) {
			
			IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
			IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
			IStage stagePerfilMini = demManager.getStage(PerfilMiniDisplay.class.getSimpleName());
			// Labels in the dropdown come from the PerfilMiniDisplay stage messages for the tag's
			// language, fetched directly instead of through the netpahome cache.
			Map<String, String> stageMessages = ((IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class)).getMessages(stagePerfilMini, tag.getLanguage());


			IStage changePasswordStage = null;
			// The change password stage is looked up only when the HTTP controller configuration
			// defines its ID; otherwise it stays null and the option is never shown.
			if(AbstractDIFTag.getHttpControllerConfig().getChangePasswordID()!=null){
				changePasswordStage = demManager.getStage(AbstractDIFTag.getHttpControllerConfig().getChangePasswordID());
			}

			// Base Authentication feature available?
			// If not, allow to change password to every user having access to view it.
			IDIFFeatureBaseAuthentication difFeatureAuthentication = (IDIFFeatureBaseAuthentication) DIFFeatures.getActiveImplementation(Feature.BASE_AUTHENTICATION);
			Boolean allowChangePassword = true;

			if(difFeatureAuthentication!=null){
				allowChangePassword = difFeatureAuthentication.isChangePasswordAvailable();
			}

			// Show the change password option only if there is a change password stage, the identity manager
			// is not read-only and the authentication feature allows it
			boolean canChangePassword = changePasswordStage != null && !"".equals(changePasswordStage.getID()) && !identityManager.isReadOnly() && allowChangePassword;


			// --- PROFILE MENU - START ---

			
			buffer.append("<div id=\"perfilnavegation\"><ul><li>\n");
			// The profile link only toggles the dropdown (its href is "#"); the behaviour is set
			// up by the script contribution at the end of this method.
			buffer.append("    <a id=\"perfilLink\" href=\"#\" "+tag.getTabIndexAttribute()+">" + getMessages(tag).get("MEU_PERFIL") + "</a>\n");
			buffer.append("    <div id='perfil' style=\"display: none\" class=\"dropdownbox\">");
			
			
			// Container for the PerfilMini stage output
			buffer.append("        <div id=\"PerfilMiniDisplayInnerStage\"></div>");


			
			// The profile data is cached in the session and rebuilt when the user or profile changes
			ProfileDataCacheData userData = (ProfileDataCacheData) tag.getDIFSession().getAttribute(ProfileDataCacheData.PROFILE_DATA_IN_SESSION);
			
			// The cached profile data is rebuilt when it is missing, when the profile differs
			// (null counts as an empty string) or when the user name differs, so switching profile
			// or user never shows the previous data.
			if ( userData == null || !StringUtils.nvl(userData.getProfile(),"").equals(StringUtils.nvl(userPrefs.getProfile(),"")) || !userData.getUserName().equals(userPrefs.getUser()) ) {
				
				userData = new ProfileDataCacheData(userPrefs);
				tag.getDIFSession().addAttribute(ProfileDataCacheData.PROFILE_DATA_IN_SESSION, userData);
			}
			
			buffer.append("<div class='column'><span>\n");
			// The photo is shown only when both its URL and the name are known; otherwise a
			// default image of the same size is used.
			if (userData.getPhotoURL() != null && userData.getNome()!= null) {
				buffer.append("    <img src='" + userData.getPhotoURL() + "' alt='" + userData.getNome() + "' title='" + userData.getNome() + "' width='61' height='68' border='1' align='middle' />\n");
			} else {
				buffer.append("    <img width='61' height='68' alt='Foto Aluno' src='" + TagLibUtils.getImageFolderPath() + "photo_perfil.png'>\n");
			}
			buffer.append("</span></div>\n");


			
			
			ISIGESInstance sigesInstance = null;
			
			try {
				// A failure to obtain the SIGES instance is printed and the instance stays null;
				// course names are then shown as stored, without translation.
				sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);
			} catch (Exception e) {
				e.printStackTrace();
			}


			buffer.append("<div class='column leftPad10'>\n");
			// The identity lines depend on the active profile; the individual and student numbers
			// appear only when their display columns are set to "S".
			if (userData.getUserPrefs().isAluno()) {
				if ("S".equals(userData.getMostraColunaIndividuo())) {
					buffer.append("<p>" + stageMessages.get("individuo") + " " + userData.getUserPrefs().getCodeIndividuo() + "</p>\n");
				}
				if ("S".equals(userData.getMostraColunaAluno())) {
					buffer.append("<p>" + stageMessages.get("aluno") + " " + userData.getUserPrefs().getCodeAluno() + "</p>\n");
				}
				buffer.append("<p>" + userData.getNome() + "</p>\n");

				String descCurso = userData.getAluno().getCursos().getNameCurso();
				
				// For any language other than PT the course name is replaced by the translated
				// name, provided a SIGES instance is available.
				if (!"PT".equalsIgnoreCase(tag.getLanguage()) && sigesInstance != null) {
					descCurso = AlunoUser.getNomeCurso(tag.getDIFSession(), sigesInstance, new Long(userData.getUserPrefs().getCodeCurso()), true);
				}

				buffer.append("<p>[" + userData.getUserPrefs().getCodeCurso() + "] " + descCurso + "</p>\n");
			} else if (userData.getUserPrefs().isCandidato()) {
				buffer.append("<p>" + stageMessages.get("candidato") + " " + userData.getUserPrefs().getCodeCandidato() + "</p>\n");
				buffer.append("<p>" + userData.getNome() + "</p>\n");
				// The candidate's academic year is written through its stored procedure
				// description rather than the raw code.
				buffer.append("<p>" + SIGESStoredProcedures.getAnoLectivoDescription(userData.getUserPrefs().getCodeLectivo()) + "</p>\n");
			} else if (userData.getUserPrefs().isDocente() || userData.getUserPrefs().isFuncionario()) {
				// Teachers and staff share one line: the label key is funcionario or docente, and
				// the number is the staff code in both cases.
				buffer.append("<p>" + stageMessages.get(userData.getUserPrefs().isFuncionario() ? "funcionario" : "docente") + " " + userData.getUserPrefs().getCodeFuncionario() + "</p>\n");
				buffer.append("<p>" + userData.getNome() + "</p>\n");
			}

			buffer.append("<ul class='submenu margintop10'>\n");

			// Trocar perfil
			//
			if (userData.getUserPrefs().isHasProfilesToChoose()) {
				// Profile switching is offered only when the user has other profiles. Each other
				// profile becomes an AlterarPerfil link, or a greyed entry marked (1) when the
				// user's groups do not allow it.
				buffer.append("  <li class='bold'>" + stageMessages.get("alterarPerfil") + "</li>\n");
				buffer.append("    <ul id='perfilchange'>\n");

				boolean hasIndisponiveis = false;
				// Templates hold the placeholders url and text, which are replaced in that order
				// for each entry through replaceAll.
				String linkTemplate = "<li><a href=\"url\">text</a></li>\n";
				String disabledLinkTemplate = "<li class=\"disablelink\">text<sup>(1)</sup></li>\n";

				Set<String> groupIDs;
				try {
					// If the user's groups cannot be read, the empty set matches no group and
					// every alternative profile is listed as disabled.
					groupIDs = tag.getDIFSession().getUser().getGroupIDs();
				} catch (IdentityManagerException e1) {
					groupIDs = new HashSet<String>();
				}

				// Alunos
				//
				for (Alunos aluno : userData.getTodosAlunos()) {

					// O aluno atual não é mostrado
					if (userData.getUserPrefs().isAluno() && (!userData.getUserPrefs().isAluno() || (aluno.getId().getCodeAluno().equals(new Long(userData.getUserPrefs().getCodeAluno())) && aluno.getId().getCodeCurso().equals(new Long(userData.getUserPrefs().getCodeCurso()))))) {
						// Skips the student record whose student and course codes both match the
						// active profile; the same person's other enrolments stay in the list.
						continue;
					}

					Long cdSituacaoFinal = aluno.getTableSitaluByCdSituaFin().getCodeSitAlu();
					// Final situation codes from 3 to 7 and from 11 to 16 count as not in
					// teaching, any other code as in teaching. For example 5 and 12 give false,
					// while 1 and 9 give true.
					Boolean isLeccionamento = (cdSituacaoFinal < 3 || cdSituacaoFinal > 7) && (cdSituacaoFinal < 11 || cdSituacaoFinal > 16);

					String infoAluno = stageMessages.get("alunoPerfil");
					if ("S".equals(userData.getMostraColunaIndividuo())) {
						infoAluno += " | " + stageMessages.get("individuo") + " " + aluno.getIndividuo().getIdIndividuo();
					}

					if ("S".equals(userData.getMostraColunaAluno())) {
						infoAluno += " | N&ordm; " + aluno.getId().getCodeAluno();
					}

					// The short course name is used when present, otherwise the full name cut to
					// 40 characters; for non-PT languages either is replaced with the translated
					// name.
					String descCurso = aluno.getCursos().getNameCurAbr() == null ? StringUtils.left(aluno.getCursos().getNameCurso(), 40) : aluno.getCursos().getNameCurAbr();
					if (!"PT".equalsIgnoreCase(tag.getLanguage()) && sigesInstance != null) {
						descCurso = AlunoUser.getNomeCurso(tag.getDIFSession(), sigesInstance, aluno.getId().getCodeCurso(), true);
					}

					// O utilizador tem acesso ao aluno
					if ((isLeccionamento && groupIDs.contains("alunosLeccionamento")) || (!isLeccionamento && groupIDs.contains("alumni"))) {
						// A student profile in teaching needs the alunosLeccionamento group and
						// one not in teaching needs alumni. The link passes codeCurso, codeAluno
						// and the leccionamento flag to AlterarPerfil.
						String temp = linkTemplate.replaceAll("url", TagLibUtils.getStageLinkWithParameters("AlterarPerfil", "codeCurso=" + aluno.getId().getCodeCurso() + "&" + "codeAluno=" + aluno.getId().getCodeAluno() + "&" + "leccionamento=" + isLeccionamento));
						temp = temp.replaceAll("text", infoAluno + " | " + stageMessages.get("curso") + " [" + aluno.getCursos().getCodeCurso() + "] " + descCurso);
						buffer.append(temp);
					}
					else {
						// O aluno não está disponível para o utilizador
						hasIndisponiveis = true;
						// A disabled entry carries the same label text with the (1) mark and sets
						// hasIndisponiveis, so the footnote is written later.
						buffer.append(disabledLinkTemplate.replaceAll("text", infoAluno + " | " + stageMessages.get("curso") + " [" + aluno.getCursos().getCodeCurso() + "] " + descCurso));
					}
				}


				// Funcionarios
				//
				for (Funcionarios funcionario : userData.getTodosFuncionarios()) {
					
					// Docentes
					//
					if ("S".equals(funcionario.getDocente() + "")) {
						// For a staff record marked as teacher, a teacher switch is offered unless
						// it is the active teacher profile. The same record is then also
						// considered below as a staff profile, so it can be listed twice.
						if (!userData.getUserPrefs().isDocente() || !funcionario.getCodeFuncionario().toString().equals(userData.getUserPrefs().getCodeFuncionario())) {

							// The teacher switch link needs the docentes group and passes
							// codeDocente to AlterarPerfil.
							if (groupIDs.contains("docentes") && funcionario.getDocente().equals('S')) {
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
						// Skips only the active staff profile itself. Every other staff record is
						// offered with the funcionarios group, or listed as disabled.
						continue;
					}

					if (groupIDs.contains("funcionarios")) {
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
					if (userData.getUserPrefs().isCandidato() && (!userData.getUserPrefs().isCandidato() || (candidato.getId().getCodeCandidato().equals(new Long(userData.getUserPrefs().getCodeCandidato())) && candidato.getId().getCodeLectivo().equals(userData.getUserPrefs().getCodeLectivo())))) {
						// Only the exact candidate code and lectivo year pair of the active
						// candidato profile is skipped.
						continue;
					}

					// Candidate entries pass both the candidate code and the academic year; their
					// labels here are fixed Portuguese text instead of messages.
					if (groupIDs.contains("candidatos")) {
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

				// The footnote explaining the (1) mark is written only when at least one entry was
				// disabled.
				if (hasIndisponiveis) {
					buffer.append("<div class=\"footnote\"><ul><li><sup>(1)</sup>" + stageMessages.get("accountNotCorrect") + "</div>");
				}

				buffer.append("    </ul>\n");
			}


			// Alterar fotografia
			//
			if (tag.hasAccessToStage(AtualizarFotografia.class.getSimpleName()) && userPrefs.getCodeIndividuo() != null) {
				// Photo change needs access to the AtualizarFotografia stage and a known
				// individual code.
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

				// Also needs access to the change password stage; canChangePassword already
				// combines the stage, the read-only state of the identity manager and the
				// authentication feature.
				buffer.append("      <li><a href='" + TagLibUtils.getStageLink(changePasswordStage.getID()) + "'>" + stageMessages.get("changePassword") + "</a></li>\n");
			}

			// The home switch is offered to teachers unless highlights mode is "D". It links to
			// NetpaHome with the opposite of the current mode, so a null or "new" preference
			// offers "old", and anything else offers "new".
			if (userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente())) {

				String homeDocenteMode = null;

				try {
					homeDocenteMode = (String) tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
				} catch (InternalFrameworkException e) {
					e.printStackTrace();
				}

				String alterarHomeDocenteMessage = "";
				String changeDocenteHome = "";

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

			buffer.append("    </ul>\n");
			buffer.append("  </div>\n");
			buffer.append("  </div>");
			buffer.append("</li></ul></div>\n");

			// The dropdown's behaviour comes from the Web UI JavaScript provider: its top-menu
			// contributions attach to the perfilnavegation div, and an on-load snippet with order
			// 1000 then adjusts the PerfilMini container.
			IWebUIJavascript jsProvider = tag.getWebUIJavascriptAPI().getAPIImpl();
			StringBuffer js = new StringBuffer();
			JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution("menuPerfil");
			jsContrib.setScope(ScriptletScope.ON_LOAD);
			jsContrib.setOrder(1000);
			MenuDefinition menuDef = new MenuDefinition("perfil");
			tag.getContributions().addContributions(jsProvider.getTopMenu(tag, menuDef, "perfilnavegation", "div", "none"));
			// Clears the left offset of the PerfilMini box so it follows the layout defined by CSS
			js.append("Ext.get('PerfilMiniDisplayInnerStage').dom.parentNode.style.left = null;\n");
			// With the extjs4 API the container is hidden, and when extvar_perfil exists each
			// click on headertoggle schedules a re-render after 800 ms through DelayedTask, each
			// new click restarting that delay.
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



	/**
	 * Always returns an empty string; the context menu is built by getLeftBarContentMenu and is
	 * placed inside the right bar by getRightBarContent.
	 */
	@Override
	public final String getLeftBarContent(ITagExecutionContext tag, NetpaPreferences userPrefs) {

		return "";
	}

	
	/**
	 * Builds the context-sensitive left-hand menu, assembling the menu items for students,
	 * teachers and staff based on the current application, service and stage, and renders
	 * the menu definition to HTML.
	 */


	protected String getLeftBarContentMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException {

		MenuDefinition def = new MenuDefinition("leftmenu");
		def.setCssClass("menuleft");
		def.setLayout(MenuLayoutType.NAVBAR);
		// The NAVBAR definition keeps this fixed title; only the items vary with the profile and
		// the requested application, service and stage.
		def.setTitle("Menu Contexto");
		List<MenuItemObject> items = new ArrayList<MenuItemObject>();

		// With no preferences, only the public course unit links at the end are considered.
		if (userPrefs != null ) {

			// The aluno, docente and funcionario sections are separate ifs, so a user with several
			// flags set gets the items of each section in turn.
			if (userPrefs.isAluno()) {

				// IDs are matched against a delimited list: the service ID plus "|" must occur in
				// it. For "122" the test looks for "122|" and succeeds; for "12" it looks for
				// "12|", which the list does not contain. && binds tighter than ||, so each
				// application test pairs with its own list.
				if (tag.getMainRequestedApplicationID().equals("3") && "102|122|GRNAL|".contains(tag.getMainRequestedServiceID() + "|") ||
					tag.getMainRequestedApplicationID().equals("2") && "177|".contains(tag.getMainRequestedServiceID() + "|") ||
					tag.getMainRequestedApplicationID().equals("revisaonotas")	||
					tag.getMainRequestedServiceID().equals("notasalunosservice")) {

					this.addDIF1ServiceLink(tag, items, "3", "102", "4", this.getMessages(tag).get("dadosCurriculares"),null);
					items.add(this.getNewDIF2ServiceLink("ConsultaNotasAluno", this.getMessages(tag).get("CON_NOTAS")));
					items.add(this.getNewDIF2ServiceLink("ListaPedidosRevisaoNotasAluno", this.getMessages(tag).get("RECLAMACAONOTASDOC")));
					this.addDIF1ServiceLink(tag, items, "3", "102", "1", this.getMessages(tag).get("DADOS_PESSOAIS"), null);
					this.addDIF1ServiceLink(tag, items, "3", "102", "5", this.getMessages(tag).get("informacoes"), null);
					this.addDIF1ServiceLink(tag, items, "3", "102", "2", this.getMessages(tag).get("contactos"), null);
				} else if (SituacaoDeAluno.class.getSimpleName().equalsIgnoreCase(tag.getMainRequestedStageID())) {
					// Uses the side menu options that the SituacaoDeAluno stage stores in the
					// session under its simple name plus rightNavBarLinks; this branch expects
					// that list to be present.
					List<SideMenuOption> sideMenuOptions = (List<SideMenuOption>) tag.getDIFSession().getAttribute(SituacaoDeAluno.class.getSimpleName() + "rightNavBarLinks");
					for (SideMenuOption opt : sideMenuOptions) {
						MenuItemObject menu = new MenuItemObject(opt.getOptionTitle(), opt.getStageID(), opt.getProcessedURL(), false, false, null, opt.getOptionHint(), null);
						items.add(menu);
					}
				} else if (tag.getMainRequestedApplicationID().equals("9") || tag.getMainRequestedApplicationID().equals("cxanet")) {

					// Finance context for application 9 or cxanet. The payment plan item is added
					// last, and a failure there only drops that item.
					items.add(this.getNewDIF2ServiceLink("SituacaoFinanceira", this.getMessages(tag).get("SITUACAO_FINANCEIRA")));
					this.addDIF1ServiceLink(tag, items, "9", "176", "1", this.getMessages(tag).get("valoresDivida"),null);
					this.addDIF1ServiceLink(tag, items, "9", "200", "1", this.getMessages(tag).get("REF_MB"),null);
					items.add(this.getNewDIF2ServiceLink("pedidodocumentosseleccaodocs", "<abbr title=\"" + this.getMessages(tag).get("REQ_DOCUMENTOS") + "\">" + this.getMessages(tag).get("REQ_DOCUMENTOS") + "</abbr>"));
					this.addDIF1ServiceLink(tag, items, "9", "173", "1", this.getMessages(tag).get("PROPINAS"),null);
					items.add(this.getNewDIF2ServiceLink("ListaDocumentosFacturacao", this.getMessages(tag).get("DOCUMENTOS_FACTURACAO")));
					
					if (PedidosEntidadesPagadorasConfiguration.getInstance().getPermiteAssociacaoEntidadesPagadoras()) {
						items.add(this.getNewDIF2ServiceLink("PedidosAssociacaoEntidadesPagadoras", this.getMessages(tag).get("associarEntidadesPagadoras"), "isAluno=true"));
					}
					
					try {
						this.addPlanoPagamentosMenuItem(tag, items);
					}
					catch (Exception e) {
						DIFLogger.getLogger().info(e);
					}

				} else if ((tag.getMainRequestedApplicationID().equals("11") && "166".contains(tag.getMainRequestedServiceID())) || tag.getMainRequestedApplicationID().equals("cshnet")) {			
					// Legacy mode links the two DIF1 timetable stages of service 166; otherwise
					// the reference and weekly DIF2 stages are linked by their class names.
					if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
						this.addDIF1ServiceLink(tag, items, "11", "166", "2", this.getMessages(tag).get("horarioReferencia"), null);
						this.addDIF1ServiceLink(tag, items, "11", "166", "1", this.getMessages(tag).get("horarioSemanal"), null);
					} else {
						items.add(this.getNewDIF2ServiceLink(HorarioAlunoReferencia.class.getSimpleName(), this.getMessages(tag).get("horarioReferencia")));
						items.add(this.getNewDIF2ServiceLink(HorarioAlunoSemanal.class.getSimpleName(), this.getMessages(tag).get("horarioSemanal")));
					}
				} else if (tag.getMainRequestedApplicationID().equals("3") && "125|115|AVCUR|111|108|114|116|113|106|148|".contains(tag.getMainRequestedServiceID() + "|")){
					// Curriculum plan context: the DIF1 services for plan, rules, average
					// calculation, evaluation map, scientific areas and prescriptions, each shown
					// after its access check.
					this.addDIF1ServiceLink(tag, items, "3", "108", "1", this.getMessages(tag).get("PLANO_ESTUDOS"),null);
					this.addDIF1ServiceLink(tag, items, "3", "115", "1", this.getMessages(tag).get("regraTransicao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "114", "1", this.getMessages(tag).get("regraCurso"),null);
					this.addDIF1ServiceLink(tag, items, "3", "116", "1", this.getMessages(tag).get("regrasInscricao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "113", "1", this.getMessages(tag).get("calculoMediaFinal"),null);
					this.addDIF1ServiceLink(tag, items, "3", "AVCUR", "1", this.getMessages(tag).get("mapaAvaliacao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "111", "1", this.getMessages(tag).get("areasCientificas"),null);		
					this.addDIF1ServiceLink(tag, items, "3", "106", "1", this.getMessages(tag).get("prescricoes"),null);							
				} else if ((tag.getMainRequestedApplicationID().equals("3") && "117|118|119|120|170|AVADI|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("11") && "170".equals(tag.getMainRequestedServiceID()) )) {
					// Course unit context, also reached through application 11, service 170.
					this.addDIF1ServiceLink(tag, items, "3", "118", "1", this.getMessages(tag).get("fichaDisciplina"),null);
					this.addDIF1ServiceLink(tag, items, "3", "118", "2", this.getMessages(tag).get("lequeOpcoes"),null);
					this.addDIF1ServiceLink(tag, items, "3", "120", "1", this.getMessages(tag).get("precedencias"),null);
					this.addDIF1ServiceLink(tag, items, "3", "119", "1", this.getMessages(tag).get("equivalencias"),null);
					this.addDIF1ServiceLink(tag, items, "11", "170", "1", this.getMessages(tag).get("HORARIOS"),null);
					this.addDIF1ServiceLink(tag, items, "3", "AVADI", "1", this.getMessages(tag).get("avaliacoes"),null);	
				} else if (tag.getMainRequestedApplicationID().equals("documentosnet")) {
					
					// Document requests are grouped under one label that is added only when it has
					// reachable sub-links; requirement requests form a second group only under the
					// premium edition with requirements active.
					List<MenuItemObject> itemsDocumentos = new ArrayList<MenuItemObject>();

					itemsDocumentos.add(this.getNewDIF2ServiceLink("pedidodocumentosseleccaodocs", this.getMessages(tag).get("REQ_DOCUMENTOS_QUICK")));
					itemsDocumentos.add(this.getNewDIF2ServiceLink("pesquisadocumentos", this.getMessages(tag).get("PES_DOCUMENTOS_QUICK")));

					MenuItemObject menuDocumentos = new MenuItemObject(this.getMessages(tag).get("MENU_DOCUMENTOS"), null, null, false, false, null, null, null);
					
					menuDocumentos.addSubItems(itemsDocumentos);
					
					if (menuDocumentos.hasSubLinks()) {
						items.add(menuDocumentos);
					}

					if (this.isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos()) {
						List<MenuItemObject> itemsRequerimentos = new ArrayList<MenuItemObject>();

						itemsRequerimentos.add(this.getNewDIF2ServiceLink("PedidoRequerimentoEscolha", this.getMessages(tag).get("REQ_REQUERIMENTOS_QUICK")));
						itemsRequerimentos.add(this.getNewDIF2ServiceLink("consultarequerimentos", this.getMessages(tag).get("PES_REQUERIMENTOS_QUICK")));
						
						MenuItemObject menuRequerimentos = new MenuItemObject(this.getMessages(tag).get("MENU_REQUERIMENTOS"), null, null, false, false, null, null, null);

						menuRequerimentos.addSubItems(itemsRequerimentos);

						if (menuRequerimentos.hasSubLinks()) {
							items.add(menuRequerimentos);
						}
					}
				}

			}

			if (userPrefs.isDocente()) { 

				// The curricular unit shortcut is highlighted while in the unit service or the
				// unit context, but not when the coordination context is active.
				if ((tag.getMainRequestedServiceID().equalsIgnoreCase("UnidadesCurricularesDocenteService") || isDocenteUCContextActive(tag)) && !isDocenteCoordenacaoContextActive(tag)) {
					MenuItemObject menuItem = this.getNewDIF2ServiceLink("UnidadesCurricularesDocente", this.getMessages(tag).get("asminhasucs"), "modeGestaoUCActive=true");
					menuItem.setCssClass("showArrowIcon backgroundPosition100_90 linkHighlight");
					items.add(menuItem);						
				}

				if (tag.getMainRequestedServiceID().equalsIgnoreCase("CoordenacaoDocenteService") || isDocenteCoordenacaoContextActive(tag)) {
					// The coordination entries take their labels from the title messages of their
					// own stages, through getStageMessages.
					MenuItemObject menuItem = this.getNewDIF2ServiceLink("GestaoCoordenacaoCursosDocente", getStageMessages(tag, "GestaoCoordenacaoCursosDocente").get("title"), "modeCoordenacaoCursoActive=true");
					menuItem.setCssClass("showArrowIcon backgroundPosition100_90 linkHighlight");
					items.add(menuItem);						

					String parameters = "modeCoordenacaoCursoActive=true";
					items.add(this.getNewDIF2ServiceLink("ListaFormacaoAvancadaDocente", getStageMessages(tag, "ListaFormacaoAvancadaDocente").get("title"), parameters));
				}

				// Inside an active unit context every link carries modeGestaoUCActive=true, and
				// the timetable uses the DIF1 HORAR service with provider "1" and application
				// "11".
				if (isDocenteUCContextActive(tag)) {
					Map<String, String> messages = getStageMessages(tag, "GestaoUCDocente");
					String parameters = "modeGestaoUCActive=true";

					items.add(this.getNewDIF2ServiceLink("ListaFUCs", messages.get("fichaunidadeCurricular"), parameters));
					this.addDIF1ServiceLink(tag, items, "1", "11", "HORAR", "1", this.getMessages(tag).get("HORARIO"), parameters);
					items.add(this.getNewDIF2ServiceLink("ListarAulas", messages.get("lancarsumarios"), parameters));
					items.add(this.getNewDIF2ServiceLink("GestaoAvaliacoesTurma", messages.get("configurarponderacoes"), parameters));
					items.add(this.getNewDIF2ServiceLink("ListaAlunosInscritos", messages.get("consultarinscricoes"), parameters));
					items.add(this.getNewDIF2ServiceLink("ListaPautas", messages.get("listapautas"), parameters));
					items.add(this.getNewDIF2ServiceLink("EscolherPauta", messages.get("lancarnotas"), parameters));
					items.add(this.getNewDIF2ServiceLink("ConsultaDeAlunos", messages.get("consultaralunos"), parameters));
					items.add(this.getNewDIF2ServiceLink("ListaRUCs", messages.get("relatoriounidadeCurricular"), parameters));
				} else if (tag.getMainRequestedStageID().equalsIgnoreCase("ConsultaFaltasAlunos")) {
					items.add(this.getNewDIF2ServiceLink("ListarAulas", this.getMessages(tag).get("SUMARIOS_ALUNOS")));				
				} else if (tag.getMainRequestedStageID().equalsIgnoreCase("MarcarFaltasAlunos")) {
					items.add(this.getNewDIF2ServiceLink("ConsultaFaltasAlunos", this.getMessages(tag).get("CONSULTA_FALTAS_ALUNO")));
					items.add(this.getNewDIF2ServiceLink("ListarAulas", this.getMessages(tag).get("SUMARIOS_ALUNOS")));				
				} else if ((tag.getMainRequestedApplicationID().equals("3") && "103|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("2") && "177|".contains(tag.getMainRequestedServiceID() + "|") )) {				

					// Teacher personal-data context for service 103 of application 3 or service
					// 177 of application 2.
					this.addDIF1ServiceLink(tag, items, "3", "103", "5", this.getMessages(tag).get("vencimento"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "2", this.getMessages(tag).get("contactos"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "4", this.getMessages(tag).get("instituicao"),null);
					items.add(this.getNewDIF2ServiceLink("FichaFuncionario", this.getMessages(tag).get("DADOS_PESSOAIS")));

				} else if ((tag.getMainRequestedApplicationID().equals("5") || tag.getMainRequestedApplicationID().equals("smdnet")) && !tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && CSHSumariosConfiguration.getInstance().getLegacyMode()) {
					// Legacy summaries links for application 5 or smdnet, except on the
					// ListarAulas stage.
					this.addDIF1ServiceLink(tag, items, "5", "140", "1", this.getMessages(tag).get("lancar"),null);
					this.addDIF1ServiceLink(tag, items, "5", "129", "1", this.getMessages(tag).get("pesquisar"),null);
					this.addDIF1ServiceLink(tag, items, "5", "RESUM", "1", this.getMessages(tag).get("resumo"),null);	

				} else if (!tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && (!tag.getMainRequestedStageID().equalsIgnoreCase("createeditsumario") || CSHSumariosConfiguration.getInstance().getLegacyMode())) {
					// Reached on every stage except ListarAulas, and CreateEditSumario in
					// non-legacy mode; links are chosen by application. Those two stages fall to
					// the summaries submenu in the final else.
					if (tag.getMainRequestedApplicationID().equals("11") || tag.getMainRequestedApplicationID().equals("cshnet") ){
						if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
							this.addDIF1ServiceLink(tag, items, "11", "159", "3", this.getMessages(tag).get("horarioReferencia"), null);
							this.addDIF1ServiceLink(tag, items, "11", "159", "1", this.getMessages(tag).get("horarioSemanal"), null);
						} else {
							items.add(this.getNewDIF2ServiceLink(HorarioDocenteReferencia.class.getSimpleName(), this.getMessages(tag).get("horarioReferencia")));
							items.add(this.getNewDIF2ServiceLink(HorarioDocenteSemanal.class.getSimpleName(), this.getMessages(tag).get("horarioSemanal")));
						}
						this.addDIF1ServiceLink(tag, items, "11", "171", "1", this.getMessages(tag).get("horarioTurma"), null);
						items.add(this.getNewDIF2ServiceLink("ConsultaPedidosReserva", this.getMessages(tag).get("RESERVAR_SALAS")));
					} else if (tag.getMainRequestedApplicationID().equals("10") || tag.getMainRequestedApplicationID().equals("lndnet") || tag.getMainRequestedApplicationID().equals("revisaonotas") || tag.getMainRequestedApplicationID().equals("csenet") && tag.getMainRequestedStageID().equals("ConsultaPautasInscricao")){
						// Grade sheet context, including csenet only on the
						// ConsultaPautasInscricao stage; the && binds only to the csenet test.
						items.add(this.getNewDIF2ServiceLink("ConsultaPautasInscricao", this.getMessages(tag).get("CON_PAUTA_DOC")));	
						items.add(this.getNewDIF2ServiceLink("ListaPautas", this.getMessages(tag).get("CON_PAUTA_AVALIACAO")));
						if (LNSConfiguration.getInstance().getPodeReabrirPauta()) {
							items.add(this.getNewDIF2ServiceLink("ListaPedidosReaberturaPauta", this.getMessages(tag).get("ListaReaberturaPautas")));
						}
						items.add(this.getNewDIF2ServiceLink("EscolherPauta", this.getMessages(tag).get("LAN_NOTAS")));	
						items.add(this.getNewDIF2ServiceLink("AnalisarPedidosRevisaoNotas", this.getMessages(tag).get("RECLAMACAONOTASDOC")));
					} else if (tag.getMainRequestedApplicationID().equals("documentosnet")) {
						if (this.isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos()) {
							List<MenuItemObject> itemsRequerimentos = new ArrayList<MenuItemObject>();

							itemsRequerimentos.add(this.getNewDIF2ServiceLink("PedidoRequerimentoEscolha", this.getMessages(tag).get("REQ_REQUERIMENTOS_QUICK")));
							itemsRequerimentos.add(this.getNewDIF2ServiceLink("consultarequerimentos", this.getMessages(tag).get("PES_REQUERIMENTOS_QUICK")));

							MenuItemObject menuRequerimentos = new MenuItemObject(this.getMessages(tag).get("MENU_REQUERIMENTOS"), null, null, false, false, null, null, null);

							menuRequerimentos.addSubItems(itemsRequerimentos);

							if (menuRequerimentos.hasSubLinks()) {
								items.add(menuRequerimentos);
							}
						}
					} else if (!tag.getMainRequestedStageID().equalsIgnoreCase("HistoricoLeccionacaoDocente")	&& !tag.getMainRequestedStageID().equalsIgnoreCase("GestaoPedidos")	&& !tag.getMainRequestedStageID().equalsIgnoreCase("RegenciasDocente") && !tag.getMainRequestedStageID().equalsIgnoreCase("ConsultaDSD")) {			
						// Outside the distribution stages only projetosnet adds a link; on those
						// stages the distribution links below are shown instead.
						if (tag.getMainRequestedApplicationID().equals("projetosnet")) {
							items.add(this.getNewDIF2ServiceLink("listaprojetosdocente", this.getMessages(tag).get("PROJETOS_DOCENTE")));							
						}
					} else {
						// The distribution links, with the change request link only when
						// getConjuntosPorUC is true.
						items.add(this.getNewDIF2ServiceLink("RegenciasDocente", this.getMessages(tag).get("GESTAO_REGENCIAS")));
						items.add(this.getNewDIF2ServiceLink("HistoricoLeccionacaoDocente", this.getMessages(tag).get("GESTAO_HISTORICO_LECCIONACAO")));
						
						if (CSDConfiguration.getInstance().getConjuntosPorUC()) {
							items.add(this.getNewDIF2ServiceLink("GestaoPedidos", this.getMessages(tag).get("GESTAO_PEDIDOS_ALT_DSD")));	
						}
						
						items.add(this.getNewDIF2ServiceLink("ConsultaDSD", this.getMessages(tag).get("CONSULTA_DSD")));	
					}	
				} else {
					// On ListarAulas, or CreateEditSumario in non-legacy mode, teachers get the
					// summaries status submenu followed by the absences link.
					getSumariosSubmenu(tag, items, userPrefs);

					items.add(this.getNewDIF2ServiceLink("ConsultaFaltasAlunos", this.getMessages(tag).get("CONSULTA_FALTAS_ALUNO")));
				}

			}

			if (userPrefs.isFuncionario()) {

				// Staff personal-data context, the same test and links as for teachers.
				if ((tag.getMainRequestedApplicationID().equals("3") && "103|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("2") && "177|".contains(tag.getMainRequestedServiceID() + "|") )) {					

					this.addDIF1ServiceLink(tag, items, "3", "103", "5", this.getMessages(tag).get("vencimento"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "2", this.getMessages(tag).get("contactos"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "4", this.getMessages(tag).get("instituicao"),null);
					items.add(this.getNewDIF2ServiceLink("FichaFuncionario", this.getMessages(tag).get("DADOS_PESSOAIS")));
				} else if ((tag.getMainRequestedApplicationID().equals("5") || tag.getMainRequestedApplicationID().equals("smdnet") ) && (tag.getLoggedUserGroupIDs().contains("gestaoSumarios") || tag.getLoggedUserGroupIDs().contains("smdAdministrativos"))
						&& !tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas")){
					// Legacy summaries links for staff need the gestaoSumarios or
					// smdAdministrativos group. In non-legacy mode this branch adds nothing, and
					// the block below still runs because it is a separate if.
					if(CSHSumariosConfiguration.getInstance().getLegacyMode()) {
						this.addDIF1ServiceLink(tag, items, "5", "129", "1", this.getMessages(tag).get("consultar"),null);
						this.addDIF1ServiceLink(tag, items, "5", "140", "1", this.getMessages(tag).get("lancar"),null);
						this.addDIF1ServiceLink(tag, items, "5", "143", "1", this.getMessages(tag).get("validar"),null);						
						this.addDIF1ServiceLink(tag, items, "5", "RESUM", "1", this.getMessages(tag).get("resumo"),null);
					}
				} 

				// The summary list stages fall to the summaries submenu; every other staff request
				// continues by application.
				if (!tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && (!tag.getMainRequestedStageID().equalsIgnoreCase("createeditsumario") || CSHSumariosConfiguration.getInstance().getLegacyMode())) {

					if (tag.getMainRequestedApplicationID().equals("documentosnet")) {

						items.add(this.getNewDIF2ServiceLink("ParametrizacaoRequisicoes", this.getMessages(tag).get("PAR_REQUISICOES")));

						List<MenuItemObject> itemsDocumentos = new ArrayList<MenuItemObject>();

						itemsDocumentos.add(this.getNewDIF2ServiceLink("ConfiguracaoDocumentos", this.getMessages(tag).get("CONF_DOCUMENTOS_QUICK")));
						itemsDocumentos.add(this.getNewDIF2ServiceLink("GestaoDocumentos", this.getMessages(tag).get("GES_DOCUMENTOS_QUICK")));

						if (this.isDocumentosNetPremium()) {
							itemsDocumentos.add(this.getNewDIF2ServiceLink(GerarDocumentosTemplateLote.class.getSimpleName(), this.getMessages(tag).get("GER_DOC_LOT_QUICK")));
						}

						MenuItemObject menuDocumentos = new MenuItemObject(this.getMessages(tag).get("MENU_DOCUMENTOS"), null, null, false, false, null, null, null);

						menuDocumentos.addSubItems(itemsDocumentos);

						if (menuDocumentos.hasSubLinks()) {
							items.add(menuDocumentos);
						}

						if ( this.isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos()) {
							List<MenuItemObject> itemsRequerimentos = new ArrayList<MenuItemObject>();

							itemsRequerimentos.add(this.getNewDIF2ServiceLink("ConfiguracaoRequerimentos", this.getMessages(tag).get("CONF_REQUERIMENTOS_QUICK")));
							itemsRequerimentos.add(this.getNewDIF2ServiceLink("GestaoRequerimentos", this.getMessages(tag).get("GES_REQUERIMENTOS_QUICK")));

							MenuItemObject menuRequerimentos = new MenuItemObject(this.getMessages(tag).get("MENU_REQUERIMENTOS"), null, null, false, false, null, null, null);

							menuRequerimentos.addSubItems(itemsRequerimentos);

							if (menuRequerimentos.hasSubLinks()) {
								items.add(menuRequerimentos);
							}
						}
					} else if (!tag.getMainRequestedStageID().equalsIgnoreCase("ListaFormacaoAvancadaFuncionario") && !tag.getMainRequestedStageID().equalsIgnoreCase("EdicaoFormacaoAvancada") && !tag.getMainRequestedStageID().equalsIgnoreCase("CSEPostGradConfig")) {

						// For the grade services the links point to application 3 even though the
						// context test uses application 2.
						if (tag.getMainRequestedApplicationID().equals("2") && "CRNAC|GRNAC|".contains(tag.getMainRequestedServiceID() + "|")){
							this.addDIF1ServiceLink(tag, items, "3", "CRNAC", "1",this.getMessages(tag).get("consulta"), null);
							this.addDIF1ServiceLink(tag, items, "3", "GRNAC", "1",this.getMessages(tag).get("gestaoNotas"), null);				
						} else if (!tag.getMainRequestedApplicationID().equals("cshnet")) {
							// Each report or configuration application adds its model, management
							// and configuration links; several share message keys such as GESTAO.
							if(tag.getMainRequestedApplicationID().equals("revisaonotas")){
								items.add(this.getNewDIF2ServiceLink("GestaoPedidosRevisaoNotas", this.getMessages(tag).get("CON_RECLAMACAONOTAS")));	
								items.add(this.getNewDIF2ServiceLink("ConfiguracaoRevisaoNotas", this.getMessages(tag).get("CONFIGURACAO_RECLAMACAONOTAS")));	
							} else if(tag.getMainRequestedApplicationID().equals("fuc")){
								items.add(this.getNewDIF2ServiceLink("ListarConfiguracoes", this.getMessages(tag).get("MODELOS_FUC")));
								items.add(this.getNewDIF2ServiceLink("ListaFUCs", this.getMessages(tag).get("GESTAO")));
							} else if(tag.getMainRequestedServiceID().equals("configcurriculumdocservice")){
								items.add(this.getNewDIF2ServiceLink("GestaoCurriculumDocentes", this.getMessages(tag).get("GESTAO")));
								items.add(this.getNewDIF2ServiceLink("ConfigCurriculumDoc", this.getMessages(tag).get("MODELOS")));
							} else if(tag.getMainRequestedApplicationID().equals("rucnet")){
								items.add(this.getNewDIF2ServiceLink("ListarConfiguracoesRUC", this.getMessages(tag).get("MODELOS_RUC")));
								items.add(this.getNewDIF2ServiceLink("ListaRUCs", this.getMessages(tag).get("GESTAO")));
								items.add(this.getNewDIF2ServiceLink("ConfiguracoesRuc", this.getMessages(tag).get("CONFIGURACAO_RUC")));
							} else if(tag.getMainRequestedApplicationID().equals("racnet")){
								items.add(this.getNewDIF2ServiceLink("ListarConfiguracoesRAC", this.getMessages(tag).get("MODELOS_RAC")));
								items.add(this.getNewDIF2ServiceLink("ListaRACs", this.getMessages(tag).get("GESTAO")));
								items.add(this.getNewDIF2ServiceLink("ConfiguracoesRac", this.getMessages(tag).get("CONFIGURACAO_RAC")));
							} else if(tag.getMainRequestedApplicationID().equals("rtcnet")){
								items.add(this.getNewDIF2ServiceLink("ListarConfiguracoesRTC", this.getMessages(tag).get("MODELOS_RTC")));
								items.add(this.getNewDIF2ServiceLink("ListaRTCs", this.getMessages(tag).get("GESTAO")));
								items.add(this.getNewDIF2ServiceLink("ConfiguracoesRtc", this.getMessages(tag).get("CONFIGURACAO_RTC")));
							} else if(tag.getMainRequestedApplicationID().equals("rapnet")){
									items.add(this.getNewDIF2ServiceLink("ListarConfiguracoesRAP", this.getMessages(tag).get("MODELOS_RAP")));
									items.add(this.getNewDIF2ServiceLink("ListaRAPs", this.getMessages(tag).get("GESTAO")));
									items.add(this.getNewDIF2ServiceLink("ConfiguracoesRap", this.getMessages(tag).get("CONFIGURACAO_RAP")));
							} else if(tag.getMainRequestedApplicationID().equals("ruonet")){
								items.add(this.getNewDIF2ServiceLink("ListarConfiguracoesRUO", this.getMessages(tag).get("MODELOS_RUO")));
								items.add(this.getNewDIF2ServiceLink("ListaRUOs", this.getMessages(tag).get("GESTAO")));
								items.add(this.getNewDIF2ServiceLink("ConfiguracoesRuo", this.getMessages(tag).get("CONFIGURACAO_RUO")));
							} else if (!tag.getMainRequestedStageID().equalsIgnoreCase("Regencias") && !tag.getMainRequestedStageID().equalsIgnoreCase("HistoricoLeccionacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("ListagemServicoDocente") && !tag.getMainRequestedStageID().equalsIgnoreCase("gestaopedidos")) {
	
								// Outside the curriculum management stages and the production
								// service, only boxnet, cvpnet and projetosnet add links; on those
								// stages the curriculum management links are listed instead.
								if (!tag.getMainRequestedStageID().equalsIgnoreCase("Configuracao") && !tag.getMainRequestedStageID().equalsIgnoreCase("ConfiguracaoProducoes") && !tag.getMainRequestedStageID().equalsIgnoreCase("CargosGestao") && !tag.getMainRequestedStageID().equalsIgnoreCase("HabilitacoesLiterarias") && !tag.getMainRequestedStageID().equalsIgnoreCase("CursosFormacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("ExperienciaProfissional") && !tag.getMainRequestedStageID().equalsIgnoreCase("PremiosLouvores") && !tag.getMainRequestedStageID().equalsIgnoreCase("ListaInvestigacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("OrientacaoTeses") && !tag.getMainRequestedStageID().equalsIgnoreCase("ParticipacaoJuriTeses") && !tag.getMainRequestedStageID().equalsIgnoreCase("UnidadeInvestigacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("idiomas") && !tag.getMainRequestedStageID().equalsIgnoreCase("ActividadesNaoLectivas") && !tag.getMainRequestedStageID().equalsIgnoreCase("GestaoCurriculumDocentes") && !tag.getMainRequestedStageID().equalsIgnoreCase("ListaDocentes") && !tag.getMainRequestedServiceID().equalsIgnoreCase("gestaoproducoesservice")) {			
									if (tag.getMainRequestedApplicationID().equals("boxnet")) {
										List<MenuItemObject> itemsBoxNet = new ArrayList<MenuItemObject>();										
										itemsBoxNet.add(this.getNewDIF2ServiceLink("GestaoBoxNet", this.getMessages(tag).get("GESTAO_BOX")));
										itemsBoxNet.add(this.getNewDIF2ServiceLink("ConfiguracaoBoxNet", this.getMessages(tag).get("CONFIGURACAO_BOX")));
										MenuItemObject menuBoxNet = new MenuItemObject(this.getMessages(tag).get("MENU_GESTAO_BOX"), null, null, false, false, null, null, null);										
										menuBoxNet.addSubItems(itemsBoxNet);										
										if (menuBoxNet.hasSubLinks()) {
											items.add(menuBoxNet);
										}
									} else if (tag.getMainRequestedApplicationID().equals("cvpnet")) {
										List<MenuItemObject> itemsCVP = new ArrayList<MenuItemObject>();										
										itemsCVP.add(this.getNewDIF2ServiceLink("ConfiguracaoPagamentoDocentes", this.getMessages(tag).get("CONFIGURACAO_CVP")));
										itemsCVP.add(this.getNewDIF2ServiceLink("GestaoLotesPagamentoDocentes", this.getMessages(tag).get("GESTAO_CVP")));
										MenuItemObject menuCVP = new MenuItemObject(this.getMessages(tag).get("MENU_GESTAO_CVP"), null, null, false, false, null, null, null);										
										menuCVP.addSubItems(itemsCVP);							
										if (menuCVP.hasSubLinks()) {
											items.add(menuCVP);
										}
									} else if (tag.getMainRequestedApplicationID().equals("projetosnet")) {				
										items.add(this.getNewDIF2ServiceLink("ConfiguracaoProjetos", this.getMessages(tag).get("CFG_PROJETOS")));
										items.add(this.getNewDIF2ServiceLink("ListaProtocolos", this.getMessages(tag).get("GESTAO_PROTOCOLOS")));
										items.add(this.getNewDIF2ServiceLink("ListaContratos", this.getMessages(tag).get("GESTAO_CONTRATOS")));
										items.add(this.getNewDIF2ServiceLink("ListaProjetos", this.getMessages(tag).get("GESTAO_PROJETOS")));
									}
								} else {					
									// Curriculum management context: every curriculum section plus
									// the CSD configuration and production configuration stages.
									items.add(this.getNewDIF2ServiceLink("CargosGestao", this.getMessages(tag).get("GESTAO_CARGOS_GESTAO")));
									items.add(this.getNewDIF2ServiceLink("HabilitacoesLiterarias", this.getMessages(tag).get("LINK_HABILITACOES_LITERARIAS")));
									items.add(this.getNewDIF2ServiceLink("CursosFormacao", this.getMessages(tag).get("CURSOS_FORMACAO")));
									items.add(this.getNewDIF2ServiceLink("ExperienciaProfissional", this.getMessages(tag).get("EXPERIENCIA_PROFISSIONAL")));
									items.add(this.getNewDIF2ServiceLink("PremiosLouvores", this.getMessages(tag).get("GESTAO_PREMIOS_LOUVORES")));
									items.add(this.getNewDIF2ServiceLink("ListaInvestigacao", this.getMessages(tag).get("PRODUCOES_DOCENTE")));
									items.add(this.getNewDIF2ServiceLink("OrientacaoTeses", this.getMessages(tag).get("ORIENTACAO_TESES")));
									items.add(this.getNewDIF2ServiceLink("ParticipacaoJuriTeses", this.getMessages(tag).get("PARTICIPACAO_JURIS")));
									items.add(this.getNewDIF2ServiceLink("UnidadeInvestigacao", this.getMessages(tag).get("UNIDADE_INVESTIGACAO")));
									items.add(this.getNewDIF2ServiceLink("idiomas", this.getMessages(tag).get("IDIOMAS")));
									items.add(this.getNewDIF2ServiceLink("ActividadesNaoLectivas", this.getMessages(tag).get("OUTRAS_ATIVIDADES")));
									items.add(this.getNewDIF2ServiceLink("GestaoCurriculumDocentes", this.getMessages(tag).get("CURRICULUM_DOCENTE")));
									items.add(this.getNewDIF2ServiceLink("Configuracao", this.getMessages(tag).get("CONFIGURACAO_CSD")));
									items.add(this.getNewDIF2ServiceLink("ConfiguracaoProducoes", this.getMessages(tag).get("CONFIG_PROD_DOCENTE")));
								}
							} else {
								// Distribution context for staff; the change request link appears
								// only with CSDnet services active.
								items.add(this.getNewDIF2ServiceLink("Regencias", this.getMessages(tag).get("GESTAO_REGENCIAS")));
								items.add(this.getNewDIF2ServiceLink("HistoricoLeccionacao", this.getMessages(tag).get("GESTAO_HISTORICO_LECCIONACAO")));
								items.add(this.getNewDIF2ServiceLink("ListagemServicoDocente", this.getMessages(tag).get("LISTA_SERVICO_DOCENTE")));
								
								if (CSDConfiguration.getInstance().getServicosCSDnetAtivos()) {
									items.add(this.getNewDIF2ServiceLink("gestaopedidos",this.getMessages(tag).get("GESTAO_PEDIDOS_ALT_DSD_QUICK")));
								}
							}
						} 
					} else {					
						// Advanced training context: the list and its configuration stage.
						items.add(this.getNewDIF2ServiceLink("ListaFormacaoAvancadaFuncionario", this.getMessages(tag).get("FORMACAO_AVANCADA")));
						items.add(this.getNewDIF2ServiceLink("CSEPostGradConfig", this.getMessages(tag).get("FORMACAO_AVANCADA_CONFIG")));
					}
				}

				else {
					// On ListarAulas, or CreateEditSumario in non-legacy mode, staff get the
					// summaries submenu.
					getSumariosSubmenu(tag, items, userPrefs);
				}

			}

		} else {
			// Without preferences only the course unit context adds links.
			if ((tag.getMainRequestedApplicationID().equals("3") && "117|118|119|120|170|AVADI|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("11") && "170".equals(tag.getMainRequestedServiceID()))) {
				// For service 117 the two links are hidden on DIF1 stage "4". That test casts the
				// tag to DIF1ITagExecutionContext, so it assumes such a tag whenever this service
				// is requested.
				if (!"117".contains(tag.getMainRequestedServiceID()) || ("117".contains(tag.getMainRequestedServiceID()) && !"4".equals(((DIF1ITagExecutionContext)tag).getDif1Context().getDIFRequest().getStage().toString()))) {
					this.addDIF1ServiceLink(tag, items, "3", "118", "1", this.getMessages(tag).get("fichaDisciplina"),null);
					this.addDIF1ServiceLink(tag, items, "3", "118", "2", this.getMessages(tag).get("lequeOpcoes"),null);
				}
			}
		}

		def.setItems(items);

		return AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, def).toString();
	}






	/**
	 * Public group: directory links first, then the public consultation links.
	 */
	protected List<MenuItemObject> getPublicMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();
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
		// The body form of getAllServicesMenu; the header form is produced by getHeaderMenu.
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

		// Non-teachers get an empty string; userPrefs must not be null.
		if (userPrefs.isDocente()) {

			String stageID;

			// Labels come from the CurriculumDocHomeStage messages. Each card appears only when
			// the user can reach its stage, and all cards share descricaoLink as link description.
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

		// Non-teachers get an empty string; userPrefs must not be null.
		if (userPrefs.isDocente()) {

			String stageID;

			Map<String, String> messages = getStageMessages(tag, "GestaoUCDocente");
			String descricaoLink = messages.get("descricaoLink");

			buffer.append("<div id=\"allservices\" class=\"borderNone\">");
			MenuItemObject menu = null;
			// Every card keeps the unit context through modeGestaoUCActive=true.
			String parameters = "modeGestaoUCActive=true";
			stageID = "ListaFUCs";
			if (tag.hasAccessToStage(stageID)) {
				buffer.append(getDocenteGestaoUCLink(tag, TagLibUtils.getStageLinkWithParameters(stageID, parameters),
						messages.get("fichaunidadeCurricular"), descricaoLink));
			}

			// The timetable card relies on the DIF1 HORAR access check, and its URL comes from the
			// built item.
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
			if (tag.hasAccessToStage(stageID)) {
				// The e-learning card reads the DocenteUCContext stored in the session, which must
				// exist here. It opens the platform's course page when a course ID is known,
				// otherwise the platform's base URL, in a new window.
				DocenteUCContext docenteUCContext = (DocenteUCContext) tag.getDIFSession().getAttribute(
						"DocenteUCContext_SessionID");
				String url = getElearningPlatform().getMoodleURL();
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

			// ListaPautas appears a second time with the listapautas label, in addition to the
			// consultaravaliacoes card above.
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

	/**
	 * Renders one group as a menu block. Outside 3levelservices the group title is the message
	 * with the group key and the MAIN layout is used. In 3levelservices there is no layout, and a
	 * two-line title read from the key in lower case plus twoline is written before the menu.
	 */
	protected final StringBuffer getMainMenuHTML(ITagExecutionContext tag,
			IndexedHashMap<String, List<MenuItemObject>> menuDefsForProfile, String menuID, String iconImage)
			throws ConfigurationException {
		StringBuffer buffer = new StringBuffer();

		// Creates the Menu object definition for the group
		MenuDefinition menu = new MenuDefinition(menuID, menuDefsForProfile.get(menuID));

		if (!isLayout3LevelServices()) {
			menu.setTitle(getMessages(tag).get(menuID));
		}
		menu.setLayout(isLayout3LevelServices() ? MenuLayoutType.NO_LAYOUT : MenuLayoutType.MAIN);

		menu.setIconImage(iconImage);

		// Gets the menu object HTML code using DIF interface
		StringBuffer menuHTML = AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, menu);

		// Show menu title and menu content only if has menu content
		if (StringUtils.isNotBlank(menuHTML.toString())) {
			// Nothing, not even the title, is written when the generator returns blank HTML, so
			// empty groups vanish from the grids.
			if (isLayout3LevelServices()) {

				// For "MEU_CURSO" the key is "meu_cursotwoline". A message "Meu|Curso" gives "MEU"
				// and "CURSO"; one without "|" goes to the second line under a blank first line; a
				// missing message writes no title.
				String title = getMessages(tag).get(menuID.toLowerCase() + "twoline");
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

	/**
	 * Public consultation links, present in the public and outros menus only when each setting is
	 * "NA"; the profile menus add the grades link under "A" instead.
	 */
	protected List<MenuItemObject> getOutrosPublicMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();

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
	 * Looks up the student's latest IRS declaration once per session. The item, which may be null,
	 * and an executed flag are stored so later calls read them back. userPrefs must hold the
	 * course and student codes.
	 */
	private MenuItemObject getMenuDeclaracaoIRS(ITagExecutionContext tag, NetpaPreferences userPrefs) {
		MenuItemObject menuItemDeclaracaoIRS = null;

		Boolean declaracaoIRSExecuted = (Boolean) tag.getDIFSession().getAttribute("declaracaoIRSExecuted");
		if (declaracaoIRSExecuted != null && declaracaoIRSExecuted) {
			menuItemDeclaracaoIRS = (MenuItemObject) tag.getDIFSession().getAttribute("DeclaracaoIRSMenu");
		} else {
			try {
				ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
						.getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);

				// Declarations are filtered by course and student through the current account,
				// limited to state "P", and sorted by civil year, newest first, before singleValue
				// reads the result.
				Query<DeclaracoesIrs> query = sigesInstance.getCXA().getDeclaracoesIrsDataSet().query();

				query.equals(DeclaracoesIrs.FK().contascorrentes().alunos().id().CODECURSO(), userPrefs.getCodeCurso()
						.toString());
				query.equals(DeclaracoesIrs.FK().contascorrentes().alunos().id().CODEALUNO(), userPrefs.getCodeAluno()
						.toString());
				query.equals("estado", "P");
				query.sortBy("anoCivil", SortMode.DESCENDING);
				DeclaracoesIrs declaracoesIrs = query.singleValue();

				if (declaracoesIrs != null) {
					String declaracaoIRSLabel = getMessages(tag).get("DECLARACAOIRS");
					// The {anoCivil} placeholder in the label is replaced by the declaration's
					// civil year; the link opens the situacaofinanceira stage.
					declaracaoIRSLabel = declaracaoIRSLabel.replace("{anoCivil}", declaracoesIrs.getAnoCivil().toString());
					menuItemDeclaracaoIRS = getNewDIF2ServiceLink("situacaofinanceira", declaracaoIRSLabel);
				}

				// A null item is cached too, so students without a declaration are not queried
				// again. After an exception nothing is cached, and the next call retries.
				tag.getDIFSession().addAttribute("DeclaracaoIRSMenu", menuItemDeclaracaoIRS);
				tag.getDIFSession().addAttribute("declaracaoIRSExecuted", true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return menuItemDeclaracaoIRS;
	}

	/**
	 * Every shared label comes from the netpahome stage messages for the tag's language.
	 */
	protected final Map<String, String> getMessages(ITagExecutionContext tag) {
		return getStageMessages(tag, "netpahome");
	}

	/**
	 * DIF2 item with label and stage ID but no URL and no parameters.
	 */
	protected final MenuItemObject getNewDIF2ServiceLink(String stageID, String label) {
		return new MenuItemObject(label, stageID, null, false, false, null, null, null);
	}

	protected final MenuItemObject getNewDIF2ServiceLink(String stageID, String label, String parameters) {
		MenuItemObject menuObject = new MenuItemObject(label, stageID, null, false, false, null, null, null);
		// Null and empty parameters both leave the item without parameters.
		if (parameters != null && !"".equals(parameters)) {
			menuObject.setParameters(parameters);
		}

		return menuObject;
	}

	/**
	 * Label-only item, used as the title of a group of sub-items.
	 */
	protected final MenuItemObject getNewMenuLabel(String label) {
		return new MenuItemObject(label, null, null, false, false, null, null, null);
	}

	/**
	 * Item that carries raw content instead of a label or link.
	 */
	protected final MenuItemObject getNewMenuTextContent(String content) {
		MenuItemObject item = new MenuItemObject(null, null, null, false, false, null, null, null);
		item.setContent(content);
		return item;
	}

	/**
	 * Item linking to a given URL with no stage.
	 */
	protected final MenuItemObject getNewURLLink(String url, String label) {
		return new MenuItemObject(label, null, url, false, false, null, null, null);
	}

	/**
	 * Builds the single outros group shared by every profile and admin map: a directory submenu of
	 * DIF1 links, then the public consultation links. headerMenu is not read here.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getOutrosServicosMenuItems(ITagExecutionContext tag,
			boolean headerMenu) throws ConfigurationException {
		IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();

		// Outros services submenus
		List<MenuItemObject> items = new ArrayList<MenuItemObject>();

		// Directory submenu
		MenuItemObject directoriosSubMenu = getNewMenuLabel(getMessages(tag).get("DIRETORIOS"));
		// The directory label itself is not a link.
		directoriosSubMenu.setNoLink(true);
		// Links are added to the list returned by getSubItems, and the submenu is kept only when
		// that list ends up non-empty.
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

		// Unlike getDirectoriosMenuItems, the timetable directory here is not gated by login or by
		// the public timetable setting; only its DIF1 access check applies.
		addDIF1ServiceLink(tag, subitems, "11", "HORAR", "1", getMessages(tag).get("HORARIOS"), null);
		addDIF1ServiceLink(tag, subitems, "3", "CAVAL", "1", getMessages(tag).get("CALENDARIO_AVA"), null);

		// The directory submenu comes first, when the user can reach any of its links.
		if (!subitems.isEmpty()) {
			items.add(directoriosSubMenu);
		}
		items.addAll(getOutrosPublicMenuItems(tag));
		// The returned map holds a single "outros" group: the directory submenu, then the public
		// items.
		menuLists.put("outros", items);
		return menuLists;
	}

	/**
	 * Creates the payment plan rules once from the SIGES instance. A failure is logged and null
	 * returned, and the next call tries again.
	 */
	public PlanoPagamentosRules getPlanoPagamentosRules() throws RuleGroupException, TooManyContextParamsException,
			MissingContextException {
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

		// Only users with a profile flag get the box, so userPrefs must not be null. Inside it
		// come the online payment, MailNet, timetable and BoxNet links, each possibly empty.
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

		// Assembles the right bar in this order: calendar, quick links list, the tag's own body
		// content, the context menu and the quick access menu.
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
		// Only tags of type RightBarContent contribute their own body content, when they have one.
		// It is placed after the links list and before the left bar menu.
		if (tag instanceof RightBarContent && ((RightBarContent) tag).getBodyContent() != null) {
			buffer.append(((RightBarContent) tag).getBodyContent().getString());
		}

		buffer.append(getLeftBarContentMenu(tag, userPrefs));

		buffer.append(getRightBarQuickAccessMenu(tag, userPrefs));

		return buffer.toString();
	}

    

    /**
     * BoxNet link for students (home stage) or staff (management stage). It needs the boxnet
     * application registered and access to the chosen stage, and is empty otherwise.
     */
    private final StringBuffer getRightBarContentBOXNet(ITagExecutionContext tag, NetpaPreferences userPrefs){
        StringBuffer buffer = new StringBuffer();
        if(registrationManager.isApplicationRegistered("boxnet") && userPrefs != null){
            String stageID = null;
            if(userPrefs.isAluno() && tag.hasAccessToStage(BoxNetHome.class.getSimpleName())) {
                stageID = BoxNetHome.class.getSimpleName();
            } else if(userPrefs.isFuncionario() && tag.hasAccessToStage(GestaoBoxNet.class.getSimpleName())) {
                stageID = GestaoBoxNet.class.getSimpleName();
            }
            if(stageID != null){
                buffer.append("    <li><img src=\"img/icon_boxnet_menu.png\" /><span>\n");
                buffer.append(TagLibUtils.getLink(
                    TagLibUtils.getStageLink(stageID),
                    "boxnetlink",
                    getMessages(tag).get("boxnet"),
                    getMessages(tag).get("boxnet"), "", null
                    )
                );
                buffer.append("</span></li>\n");
            }
        }
        return buffer;
    }
    
    private final StringBuffer getRightBarContentMailNet(ITagExecutionContext tag, NetpaPreferences userPrefs){
        StringBuffer buffer = new StringBuffer();
        // Teachers need access to the MailnetList stage, while staff instead need the BackOffice
        // group. && binds tighter than ||, so these are the two alternatives.
        if(userPrefs != null && 
                (tag.hasAccessToStage(MailnetList.class.getSimpleName()) && userPrefs.isDocente() ||
                (userPrefs.isFuncionario() && tag.getLoggedUserGroupIDs().contains("BackOffice")))){            
            buffer.append("    <li><img src=\"img/icon_mailnet_menu.png\" /><span>\n");
            buffer.append(TagLibUtils.getLink(
                TagLibUtils.getStageLink(MailnetList.class.getSimpleName()),
                "mailnetlink",
                getMessages(tag).get("mailnet"),
                getMessages(tag).get("mailnet"), "", null
                )
                );
                buffer.append("</span></li>\n");        }
        return buffer;
    }
    
    private final StringBuffer getRightBarHorarios(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
    	StringBuffer buffer = new StringBuffer();
    	// The timetable link needs a logged user, public timetables enabled, a non-candidate
    	// profile and the cshnet application registered. Its fixed DIF1 task address names
    	// application 11, service HORAR, stage 1, the same service as the timetable directory
    	// link.
    	IApplication cshApp =  ((IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class)).getApplication("cshnet");

		if (tag.isLogged() &&
	    	 CSHHorariosConfiguration.getInstance().getHorariosPublicosAtivos() &&
			 !userPrefs.isCandidato() && 
	    	cshApp.isRegistered()){
    		buffer.append("    <li><img src=\"img/icon_horarios_menu.png\" /><span>\n");	        
	        buffer.append(TagLibUtils.getLink(
        		"DIFTasks?_PR_=1&_AP_=11&_MD_=1&_SR_=HORAR&_ST_=1",
	            "horarioslink",
	            getMessages(tag).get("HORARIOS"),
	            getMessages(tag).get("HORARIOS"), "", null
	            )
	        );	        
	        buffer.append("</span></li>\n");  
	    }
    	return buffer;
    }
    
    protected final String getRightBarQuickAccessMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
    	// The quick access menu is omitted for anonymous users and inside the teacher unit and
    	// coordination services or contexts, where the context menu shows their own links.
    	if(tag.isLogged()
        	&&!tag.getMainRequestedServiceID().equalsIgnoreCase("UnidadesCurricularesDocenteService")
        	&&!tag.getMainRequestedServiceID().equalsIgnoreCase("CoordenacaoDocenteService") 
        	&& !isDocenteUCContextActive(tag)
        	&& !isDocenteCoordenacaoContextActive(tag)){ 
            
		    MenuDefinition def = new MenuDefinition("rightmenu");
		    def.setCssClass("menuright");        
		    def.setLayout(MenuLayoutType.NAVBAR);
		    def.setTitle(getMessages(tag).get("ACESSOS_RAPIDOS"));
		
		    List<MenuItemObject> items = new ArrayList<MenuItemObject>();
		
		    if(userPrefs != null){            
		        // Students get a fixed set of shortcuts, with the timetable and summaries links
		        // switching on the legacy settings.
		        if(userPrefs.isAluno()){
		            
		            // GERAL
		            items.add(getNewDIF2ServiceLink("BoletimMatricula", getMessages(tag).get("DADOS_PESSOAIS")));
		            items.add(getNewDIF2ServiceLink("ConsultaNotasAluno", getMessages(tag).get("CON_NOTAS")));
		            items.add(getNewDIF2ServiceLink("MinhasFormacoesAvancadas", getMessages(tag).get("FORMACAO_AVANCADA")));
		            items.add(getNewDIF2ServiceLink("ListaPedidosRevisaoNotasAluno", getMessages(tag).get("CON_RECLAMACAONOTAS")));
		            items.add(getNewDIF2ServiceLink("PedidoAlteracaoMetodoAvaliacao", getMessages(tag).get("PEDIDOALTERACAOMETODO")));
		            // ACADEMICO
		            addDIF1ServiceLink(tag, items, "18", "INDSP", "1", getMessages(tag).get("INS_DISCIPLINAS"), null);
		            items.add(getNewDIF2ServiceLink(ConsultaInscricaoEpocas.class.getSimpleName(), getMessages(tag).get("INS_EPOCAS")));		             
		            // HORARIO
		            if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
		                addDIF1ServiceLink(tag, items, "11", "166", "1", getMessages(tag).get("HORARIO"), null);
		            } else {
		                items.add(getNewDIF2ServiceLink(HorarioAlunoSemanal.class.getSimpleName(),getMessages(tag).get("HORARIO")));
		            }
		            // SUMARIOS
		            if (CSHSumariosConfiguration.getInstance().getLegacyMode()) {
		                addDIF1ServiceLink(tag, items, "5", "129", "1", getMessages(tag).get("SUMARIOS_ALUNOS"), null);
		            } else {
		                items.add(getNewDIF2ServiceLink("ListarAulasAluno",getMessages(tag).get("SUMARIOS_ALUNOS")));
		            }
		            // FINANCEIRO
		            addDIF1ServiceLink(tag, items, "9", "176", "1", getMessages(tag).get("DIVIDAS"), null);
		        }else if(userPrefs.isDocente() || userPrefs.isFuncionario()){       
		        	// Teachers and staff share this branch. The home mode preference decides, as
		        	// on the home page, between the three fixed teacher shortcuts and the
		        	// configured highlights.
		        	String homeDocenteMode = null;
					try {
						homeDocenteMode = (String) tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
					} catch (InternalFrameworkException e) {
						e.printStackTrace();
					}		

		        	if(userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente())
		        			&& (homeDocenteMode == null || "new".equalsIgnoreCase(homeDocenteMode))) {
		        		items.add(getNewDIF2ServiceLink("UnidadesCurricularesDocente",getMessages(tag).get("regenciaLeccionacao"), "modeGestaoUCActive=true"));
		        		items.add(getNewDIF2ServiceLink("GestaoCoordenacaoDocente",getMessages(tag).get("coordenacao"), "modeGestaoUCActive=true"));
		        		items.add(getNewDIF2ServiceLink("CurriculumDocHomeStage",getMessages(tag).get("curriculum"), "modeGestaoUCActive=true"));
		        	}
		        	else {
			        	// Teachers read the docentes highlights and staff the funcionarios ones.
			        	String perfil = "docentes";
			            if(userPrefs.isFuncionario()) perfil = "funcionarios";
			            
			            List<Destaque> allProfileDestaques = Destaques.getDestaques(perfil, tag.getLanguage());
			            
			            if (allProfileDestaques != null) {			            
					        for(Destaque destaque : Destaques.getDestaques(perfil, tag.getLanguage())){
					        	if(destaque.getStageID() != null) {    
					        		if(tag.hasAccessToStage(destaque.getStageID())) {
					        			String desc = destaque.getName();
					        			// Names are shown with "|" as a space and each word
					        			// capitalised, so "MINHAS|AULAS" becomes "Minhas Aulas";
					        			// blank names are kept as they are.
					        			if(StringUtils.isNotBlank(desc)) desc = WordUtils.capitalizeFully(desc.replace("|", " "));
						        		items.add(getNewDIF2ServiceLink(destaque.getStageID(), desc));
					        		}
					        	} else if(destaque.getDif1ApplicationID() != null && destaque.getDif1ProviderID() != null && destaque.getDif1ServiceID() != null && destaque.getDif1StageID() != null){
					        			// This first DIF1 link only serves to test access and the
					        			// summaries rule. The entry actually added is rebuilt by
					        			// addDIF1ServiceLink with the default provider and the
					        			// highlight's description as label.
					        			MenuItemObject menuItem = getDIF1ServiceLink(tag, destaque.getDif1ProviderID(), destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(),null,null);
					        	  		//O serviço dos sumarios só é mostrado ao funcionario que tenha o perfil de gestao de sumarios ou de administrativo
					        			if(userPrefs.isFuncionario() && "5".equals(destaque.getDif1ApplicationID()) && "129".equals(destaque.getDif1ServiceID()) && "1".equals(destaque.getDif1StageID()) && !tag.getLoggedUserGroupIDs().contains("gestaoSumarios") && !tag.getLoggedUserGroupIDs().contains("smdAdministrativos")) menuItem = null;
							        if(menuItem != null)
							        addDIF1ServiceLink(tag, items, destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(),destaque.getDescricao(),null);
					        	} else if(destaque.getUrl() != null) {
					        		// URL highlights become plain links with an empty stage ID.
					        		MenuItemObject menuObject = new MenuItemObject(destaque.getDescricao(), "", destaque.getUrl(), false, false, null, null, null);
					        		items.add(menuObject);
					        	}
					        }
			            }
		        	}
		        }else if(userPrefs.isCandidato()){
		            items.add(getNewDIF2ServiceLink("EstadoCandidatura", getMessages(tag).get("ESTADO_CANDIDATURA")));
		        }            
		    }
		
		    // Administrators get user, group, access control and service management shortcuts in
		    // addition to any profile shortcuts.
		    if(isAdministrator(tag)){
		        // ADMINISTRACAO
		        addDIF1ServiceLink(tag, items, "4", "169", "1", getMessages(tag).get("UTILIZADORES"), null);
		        addDIF1ServiceLink(tag, items, "4", "GESGR", "1", getMessages(tag).get("GRUPOS"), null);
		        items.add(getNewDIF2ServiceLink("AccessControlExplorer", getMessages(tag).get("gestaoAcessosGrupos")));
		        addDIF1ServiceLink(tag, items, "4", "GESSR", "1", getMessages(tag).get("GES_SERVICOS"), null);
		    }

		    def.setItems(items);
		    return AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, def).toString();
		}
		
		return "";
    }	
	
    /**
     * Online payment link for logged non-administrators whose active profile has a current
     * account, when online payments are enabled; otherwise empty.
     */
    public final String getShoppingCard(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
    	StringBuffer content= new StringBuffer();
	    if(tag.isLogged() && !isAdministrator(tag)){
	    	boolean existeUmServicoPagamentoActivo = CXAConfiguration.getInstance().getPagamentosOnlineAtivo();  
	    	if (hasContaCorrente(tag, userPrefs) && existeUmServicoPagamentoActivo){
		        content.append("    <li><img src=\"img/icon_pagonline_menu.png\" /><span>\n");
		        content.append("    <a href=\"" + TagLibUtils.getStageLink(StepSeleccionarItemsConta.class.getSimpleName()) + "\" id=\"paynow\">" + getMessages(tag).get("pagamentosOnline") + "</a>\n");
		        content.append("</span></li>\n");
	    	}
        }
        return content.toString();
    }
    
    /**
     * Returns a stage's messages in the tag's language from the static cache, under the class
     * lock. A language change drops the requested stage so it reloads. A stage missing from the
     * map, or developer mode, replaces the map with one holding only that stage. With netpahome
     * cached, a request for GestaoUCDocente replaces the map, and the next netpahome call reloads
     * it.
     */
    protected final Map<String, String > getStageMessages(ITagExecutionContext tag, String stageID){
        // One request at a time, so a request in another language can't swap the cache under it.
        synchronized (NetPATagsHTMLRenderers.class) {
            // A request whose language differs from the last one records the new language and
            // removes the stage, which forces the reload below.
            if(languagePreviouslySelected != null && tag != null && tag.getLanguage() != null && !(languagePreviouslySelected.equals(tag.getLanguage()))){
                languagePreviouslySelected = tag.getLanguage();
                if(messages != null && messages.containsKey(stageID) ){
                    messages.remove(stageID);
                }
            }
        
            if(messages == null || !messages.containsKey(stageID) || DIFStartupConfiguration.getDeveloperMode()){
                messages = new HashMap<String, Map<String,String>>();
                // The stage must exist in the DEM manager; its messages are read for the tag's
                // language.
                messages.put(stageID, AbstractDIFTag.getDemManager().getStage(stageID).getMessagesForLanguage(tag.getLanguage()));
            }
        
            Map<String, String> tmpMessages = messages.get(stageID);
        
            // A stage without messages yields an empty map, so callers can call get on the result
            // directly.
            if(tmpMessages == null)
                tmpMessages = new HashMap<String, String>();
        
            return tmpMessages;
        }
    }
    
    /**
     * Adds the summaries submenu and the summaries configuration group to items. For teachers and
     * staff the first submenu lists ListarAulas filtered by each status code, each label followed
     * by an empty span with its own ID; for other profiles it stays a label without sub-items.
     */
    private void getSumariosSubmenu(ITagExecutionContext tag, List<MenuItemObject> items, NetpaPreferences userPrefs){

        MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get("SMDNET"));    
    	subMenu.setNoLink(true);
        if(userPrefs.isFuncionario() || userPrefs.isDocente()){
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("preLancados") + " <span id=\"preLancadosDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_PRE_LANCADO.toString()));
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("porLancar") + " <span id=\"porLancarDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_PENDENTE.toString()));
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("lancados") + " <span id=\"lancadosDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_LANCADO.toString()));
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("cancelados") + " <span id=\"canceladosDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_CANCELADO.toString()));
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("faltas") + " <span id=\"faltasDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_FALTOU.toString()));
            subMenu.addSubItem(getNewDIF2ServiceLink("ListarAulas", getMessages(tag).get("expirados") + " <span id=\"expiradosDiv\"></span>", "codeEstado=" + SMDConstants.STATUS_SUMARIO_EXPIRADO.toString()));            
        }     
        items.add(subMenu);

        MenuItemObject subMenu2 = getNewMenuLabel(getMessages(tag).get("SMDNET_PAR"));
        subMenu2.addSubItem(getNewDIF2ServiceLink("ConfiguracaoSumarios", getMessages(tag).get("SMDNET_CONF")));
        items.add(subMenu2);
    }
    
    /**
     * Tells whether the active profile has a current account, caching the answer in the session
     * with a profile key. Keys look like aluno123_45 for student 123 in course 45, docente_7,
     * funcionario_7, or candidato_9_ followed by the academic year code. Any difference from the
     * stored key forces a new lookup.
     */
    protected boolean hasContaCorrente(ITagExecutionContext tag, NetpaPreferences userPrefs) 
    {
        Boolean result = false;
        IDIFSession dif2Session = tag.getDIFSession();
        boolean perfilHasChanged = false;

        if (userPrefs == null)
            return false;

        Object contaCorrenteObj = dif2Session.getAttribute("verificacaoContaCorrente");
        Object perfilAnteriorcontaCorrenteObj = dif2Session.getAttribute(PERFIL_ANTERIOR_CONTA_CORRENTE);
        String perfilActual = userPrefs.isAluno() ? "aluno" +userPrefs.getCodeAluno()+"_"+userPrefs.getCodeCurso() :
        	userPrefs.isDocente() ? "" +"docente_"+userPrefs.getCodeFuncionario() :
        		userPrefs.isFuncionario() ? "funcionario_" +userPrefs.getCodeFuncionario() : 
        			userPrefs.isCandidato() ? "candidato_" +userPrefs.getCodeCandidato()+"_"+userPrefs.getCodeLectivo() : "";

        // Se o utilizador trocou de perfil desde a ultima vez que teve um conta corrente guardado en session
        // entao é necessario substituir o valor guardado
        if(perfilAnteriorcontaCorrenteObj != null)
        	perfilHasChanged = ! perfilActual.equals(perfilAnteriorcontaCorrenteObj.toString());
            
        // A lookup runs when there is no cached answer, no stored key, or a changed profile.
        if(contaCorrenteObj == null || perfilHasChanged || perfilAnteriorcontaCorrenteObj == null)
        {
	        try{
	            ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance( null );
	            
		        Contascorrentes contaCorrente = null;
		        if(userPrefs.isAluno()){
		           // Teachers and staff are both looked up by their staff code.
		           contaCorrente = CXARules.getInstance(sigesInstance).getContaCorrenteAluno(new Long(userPrefs.getCodeCurso()), new Long(userPrefs.getCodeAluno())).getResult();
		        } else if(userPrefs.isDocente() || userPrefs.isFuncionario()){
		        	contaCorrente = CXARules.getInstance(sigesInstance).getContaCorrenteFuncionario(new Long(userPrefs.getCodeFuncionario())).getResult();
		        } else if(userPrefs.isCandidato()){
		        	contaCorrente = CXARules.getInstance(sigesInstance).getContaCorrenteCandidato(userPrefs.getCodeLectivo(), new Long(userPrefs.getCodeCandidato())).getResult();
		        }
		        
		        result = (contaCorrente != null);
		        dif2Session.addAttribute("verificacaoContaCorrente", result);
		        dif2Session.addAttribute(PERFIL_ANTERIOR_CONTA_CORRENTE, perfilActual);
		        
	        } catch (Exception e) {
	            // On failure false is returned without caching, so the next call tries again.
	            e.printStackTrace();
	            result = false;
	        }
        } else{
        	result = ((Boolean) contaCorrenteObj);
        }

        return result;
    }
    
    /**
     * Administrators are logged users in either the Administrator or the Administrators group.
     */
    protected final boolean isAdministrator(ITagExecutionContext tag){
        return tag.isLogged() && ( tag.getLoggedUserGroupIDs().contains("Administrator") || tag.getLoggedUserGroupIDs().contains("Administrators") );
    }

	private boolean isDocenteCoordenacaoContextActive(ITagExecutionContext tag) {
		DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) tag.getDIFSession().getAttribute("DocenteCoordenacaoContext_SessionID");
		// Coordination context is active when the session holds an active
		// DocenteCoordenacaoContext and the request is on one of the listed coordination services
		// or stages.
		boolean docenteCoordenacaoContextStages = tag.getMainRequestedServiceID().equalsIgnoreCase("ListaFormacaoAvancadaService") || tag.getMainRequestedStageID().equalsIgnoreCase("GestaoCoordenacaoCursosDocente") ||  tag.getMainRequestedStageID().equalsIgnoreCase("UnidadesCurricularesDocente")||tag.getMainRequestedServiceID().equalsIgnoreCase("ConsultaDeAlunosService") || tag.getMainRequestedServiceID().equalsIgnoreCase("GestaoSituacaoDeAlunoDocentesService");
		return docenteCoordenacaoContextStages && docenteCoordenacaoContext != null && docenteCoordenacaoContext.getActive();
	}


	/**
	 * userPrefs must hold the staff code. A failed lookup gives false and is not cached, so it is
	 * retried on the next call.
	 */
	protected final boolean isDocenteRegenteCurso(NetpaPreferences userPrefs, ITagExecutionContext tag) {
		// The result is cached in the session after the first lookup
		Boolean result = (Boolean)tag.getDIFSession().getAttribute("DocenteUSER.isDocenteRegenteCurso");
		if(result==null) {
			try {
				ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);
				// A teacher is a regent when getCursosRegente returns at least one course for the
				// staff code.
				result = CSDRules.getInstance(sigesInstance, new DIFContext()).getCursosRegente(new Long(userPrefs.getCodeFuncionario()),null).count() > 0;
				tag.getDIFSession().addAttribute("DocenteUSER.isDocenteRegenteCurso",result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}

		}
		return result;
	} 


	private boolean isDocenteUCContextActive(ITagExecutionContext tag) {
		DocenteUCContext docenteUCContext = (DocenteUCContext)tag.getDIFSession().getAttribute("DocenteUCContext_SessionID");
		// Unit context is active when the session holds an active DocenteUCContext and the request
		// is on one of the listed unit services; HORAR is compared with getServiceID rather than
		// with the main requested service.
		boolean docenteUCContextStages = tag.getMainRequestedServiceID().equalsIgnoreCase("ManutencaoFUCsService") || 
				tag.getServiceID().equalsIgnoreCase("HORAR") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("SumariosService") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("pautasinscricaoservice") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("gestaopautasservice") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("lancamentonotasservice") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("GestaoAvaliacoesTurmaService") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("ConsultaDeAlunosService") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("ConsultaPedidosReservaService") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("ManutencaoRUCsService") ||
				tag.getMainRequestedServiceID().equalsIgnoreCase("GestaoSituacaoDeAlunoDocentesService");
		
		return docenteUCContextStages && (docenteUCContext!=null && docenteUCContext.getActive());
	}

	protected final boolean isDocumentosNetPremium() {	
			// The premium edition of documentosnet gates the requirement links in every menu.
			return LicenseEditionType.PREMIUM.equals(registrationManager.getApplicationEdition("documentosnet"));
	}
}
