package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.elearning.IELearning;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.entities.system.admin.logging.ErrorLogViewer;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.TooManyContextParamsException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.iss.ISSManager;
import pt.bratevex.siges.model.rules.cxa.PlanoPagamentosRules;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

    private static final String               PERFIL_ANTERIOR_CONTA_CORRENTE = "perfilAnteriorContaCorrente";
    /**
     * Static, so the value is shared by every renderer instance rather than kept per user.
     */
    private static String                     languagePreviouslySelected     = "";
    private static Map<String, Map<String, String>> messages;
    /**
     * Resolved from the IoC registry once per renderer instance, when it is created.
     */
    private final IRegistrationManager        registrationManager            = (IRegistrationManager) DIFIoCRegistry.getRegistry()
            .getImplementation(IRegistrationManager.class);
    PlanoPagamentosRules                      planoPagamentoRules;
    private IELearning                        elearning;

    /**
     * Checks if the currently configured home page layout is equal to 3levelservices
     * @return T if the home page layout is 3levelservices
     * @throws ConfigurationException
     */
    public static boolean isLayout3LevelServices() throws ConfigurationException {
        // The constant comes first, so a null layout yields false instead of throwing. The
        // comparison ignores case.
        return "3levelservices".equalsIgnoreCase(NetpaConfiguration.getInstance().getHomePageLayout());
    }

    /**
     * Checks if we want to load all services
     * @return T if the home page layout is allservices
     * @throws ConfigurationException
     */
    public static boolean isLayoutAllServices() throws ConfigurationException {
        // Same null-tolerant, case-insensitive check as isLayout3LevelServices.
        return "allservices".equalsIgnoreCase(NetpaConfiguration.getInstance().getHomePageLayout());
    }

    protected final void addDIF1ServiceLink(ITagExecutionContext tag, List<MenuItemObject> items, String appID, String srvID, String stageID, String label,
            String parameters) {
        // Without an explicit provider, the link uses provider "1".
        addDIF1ServiceLink(tag, items, "1", appID, srvID, stageID, label, parameters);
    }

    protected final void addDIF1ServiceLink(ITagExecutionContext tag, List<MenuItemObject> items, String providerID, String appID, String srvID,
            String stageID, String label, String parameters) {
        MenuItemObject item = getDIF1ServiceLink(tag, providerID, appID, srvID, stageID, label, parameters);

        // A null link is dropped, so no empty entry appears in the menu.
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

        // The registration flag is cached in the session under "planoPagamentosRegSession", so the
        // database is queried only while that attribute is absent. A cached false is reused just
        // like true.
        IDIFSession dif2Session = tag.getDIFSession();

        Object planoPagRegSessionObj = dif2Session.getAttribute("planoPagamentosRegSession");

        Boolean planoPagamentosRegistado = false;
        if (planoPagRegSessionObj == null) {
            // ainda não está em sessão, acede à base de dados
            planoPagamentosRegistado = getPlanoPagamentosRulesRules().isPlanosPagamentosRegistered();
        } else {
            // The cast relies on this method being the only writer of the attribute, always
            // storing a Boolean.
            planoPagamentosRegistado = (Boolean) planoPagRegSessionObj;
        }

        // The rules call returns a Boolean that may be null. Null is treated as not registered
        // rather than unboxed into a NullPointerException.
        if ((planoPagamentosRegistado != null) && planoPagamentosRegistado) {
            items.add(getNewDIF2ServiceLink("ConsultaPlanoPagamentos", (String) getMessages(tag).get("planosPagamento")));

        }

        // Written back on every call, including when the result is false, so later renders in the
        // same session skip the query.
        dif2Session.addAttribute("planoPagamentosRegSession", planoPagamentosRegistado);
    }

    protected IndexedHashMap<String, List<MenuItemObject>> getAdministradorMenuItems(ITagExecutionContext tag, boolean headerMenu)
    throws ConfigurationException {
        // Each key names one administrator menu group and maps to that group's items, added in the
        // order they should appear.
        IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();
        List<MenuItemObject> items = new ArrayList<MenuItemObject>();

        /*
         * -------------------- Gestão de Grupos e Utilizadores --------------------
         */

        addDIF1ServiceLink(tag, items, "2", "CHPWD", "1", (String) getMessages(tag).get("CHPWD"), null);
        // Like the other DIF1 calls here, this passes provider, application ID, stage ID and a
        // label from the message bundle, with no extra parameters.
        addDIF1ServiceLink(tag, items, "4", "169", "1", (String) getMessages(tag).get("UTILIZADORES"), null);
        addDIF1ServiceLink(tag, items, "4", "GESGR", "1", (String) getMessages(tag).get("GRUPOS"), null);

        items.add(getNewDIF2ServiceLink("AccessControlExplorer", (String) getMessages(tag).get("gestaoAcessosGrupos")));

        addDIF1ServiceLink(tag, items, "4", "121", "1", (String) getMessages(tag).get("SIN_DIRECTORIOS"), null);
        addDIF1ServiceLink(tag, items, "4", "CLDAP", "1", (String) getMessages(tag).get("CONFIG_LDAP"), null);
        addDIF1ServiceLink(tag, items, "4", "IMPUT", "1", (String) getMessages(tag).get("IMPORT_USERS"), null);

        menuLists.put("gruposUtilizadores", items);

        /*
         * -------------------- Gestão de Conteúdos --------------------
         */
        items = new ArrayList<MenuItemObject>();

        items.add(getNewDIF2ServiceLink("ConfiguracaoNotificacoesNetpa", (String) getMessages(tag).get("notificacoesNetpaAdmin")));

        addDIF1ServiceLink(tag, items, "12", "160", "5", (String) getMessages(tag).get("NOTICIAS"), null);
        addDIF1ServiceLink(tag, items, "15", "GALRT", "1", (String) getMessages(tag).get("ALERTAS"), null);
        items.add(getNewDIF2ServiceLink("manageconsents", (String) getMessages(tag).get("consentimentosAdmin")));
        items.add(getNewDIF2ServiceLink("managergpdrightsrequest", (String) getMessages(tag).get("rgpdRequestsAdmin")));

        addDIF1ServiceLink(tag, items, "4", "GESSR", "1", (String) getMessages(tag).get("GES_SERVICOS"), null);
        items.add(getNewDIF2ServiceLink("registrationrequestviewer", (String) getMessages(tag).get("registrationAdmin")));
        items.add(getNewDIF2ServiceLink("ecommerceexplorer", (String) getMessages(tag).get("ecommerceAdmin")));

        // The teacher access management link is shown only when at least one of these applications
        // is registered.
        if (registrationManager.isApplicationRegistered("fuc") || registrationManager.isApplicationRegistered("rucnet") ||
                registrationManager.isApplicationRegistered("racnet") || registrationManager.isApplicationRegistered("smdnet")) {
            items.add(getNewDIF2ServiceLink("GestaoAcessosDocentes", (String) getMessages(tag).get("gestaoAcessosDocentesAdmin")));
        }

        items.add(getNewDIF2ServiceLink("messagesexplorer", (String) getMessages(tag).get("messagesexplorer")));
        items.add(getNewDIF2ServiceLink("gestaoformularios", (String) getMessages(tag).get("gestaoformularios")));

        items.add(getNewDIF2ServiceLink("difadminhomestage", (String) getMessages(tag).get("dif2admin")));
        items.add(getNewDIF2ServiceLink("AccountManager", (String) getMessages(tag).get("gestaoContasMailNet")));

        menuLists.put("gestaoServicos", items);

        /*
         * -------------------- Monitorizacao dos Sistemas --------------------
         */
        items = new ArrayList<MenuItemObject>();

        items.add(getNewDIF2ServiceLink("diagnosticdashboard", (String) getMessages(tag).get("diagnosticdashboard")));
        items.add(getNewDIF2ServiceLink("sanitycheck", (String) getMessages(tag).get("sanitycheck")));
        // The stage ID comes from the class name, so renaming ErrorLogViewer changes the link
        // target.
        items.add(getNewDIF2ServiceLink(ErrorLogViewer.class.getSimpleName(), (String) getMessages(tag).get("CONSULTA_MESSAGENS_ERRO")));
        items.add(getNewDIF2ServiceLink("performancetrackermonitorstage", (String) getMessages(tag).get("performancetrackermonitorstage")));

        // The ISS manager link is offered only when at least one ISS is managed.
        if (!ISSManager.getManagedISSs().isEmpty()) {
            items.add(getNewDIF2ServiceLink("issmanagerstage", (String) getMessages(tag).get("issmanager")));
        }

        menuLists.put("monitorizacaoSistema", items);

        /*
         * ------------------------- Integrações do Sistema --------------------
         */

        items = new ArrayList<MenuItemObject>();

        // The same stage is linked twice. Only the filter parameter differs, and it limits which
        // rule groups each entry shows.
        items.add(getNewDIF2ServiceLink("rulesexplorer", (String) getMessages(tag).get("ruleAdmin"),"filter=netpa,ecommerce,comquestrules,mailnetrules"));

        items.add(getNewDIF2ServiceLink("rulesexplorer", (String) getMessages(tag).get("integrationLayerService"),"filter=sil"));

        addDIF1ServiceLink(tag, items, "3", "ELMIG", "4", (String) getMessages(tag).get("CONFIG_XML_IMS"), null);

        items.add(getNewDIF2ServiceLink("CGDISAdminStage", (String) getMessages(tag).get("INTEGRADOR_CGD_IS")));

        items.add(getNewDIF2ServiceLink("CentralAuthenticationConfiguration",  (String) getMessages(tag).get("centralauthenticationconfigurarion")));
        items.add(getNewDIF2ServiceLink("InqueritosComquestConfigurationStage", (String) getMessages(tag).get("inqueritosComquestConfiguration")));
        items.add(getNewDIF2ServiceLink("InqueritosISConfigurationStage", (String) getMessages(tag).get("inqueritosISConfiguration")));
        items.add(getNewDIF2ServiceLink("pagamentosonlineconfigurationseditor", (String) getMessages(tag).get("configuracoesPagamentosOnline")));

        menuLists.put("integracaoSistema", items);

        /*
         * -------------------- Configuracoes Sistema --------------------
         */

        items = new ArrayList<MenuItemObject>();

        addDIF1ServiceLink(tag, items, "4", "FRMLG", "1", (String) getMessages(tag).get("CONFIG_AUTO_REGISTO"), null);
        items.add(getNewDIF2ServiceLink("configurationsexplorer", (String) getMessages(tag).get("configAdmin")));
        items.add(getNewDIF2ServiceLink("difregistrationexplorer", (String) getMessages(tag).get("difregistrationexplorer")));
        items.add(getNewDIF2ServiceLink("pdfdigitalsignatureconf", (String) getMessages(tag).get("pdfdigitalsignatureconf")));

        menuLists.put("configuracoes", items);


        // The other services groups are merged last. A key equal to one of the groups above would
        // replace that group's list.
        menuLists.putAll(getOutrosServicosMenuItems(tag, headerMenu));

        return menuLists;
    }

}
