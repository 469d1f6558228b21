package util.htmlrenderers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.dif.startup.DIFStartupConfiguration;
import pt.bratevex.mailnet.entities.mail.MailnetList;
import pt.bratevex.siges.entities.boxnet.backoffice.GestaoBoxNet;
import pt.bratevex.siges.entities.boxnet.frontoffice.BoxNetHome;
import pt.bratevex.siges.entities.config.Destaque;
import pt.bratevex.siges.entities.config.Destaques;
import pt.bratevex.siges.entities.config.NetpaDestaquesConfiguration;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoSemanal;
import pt.bratevex.siges.entities.cxanet.pagamentosnet.wizard.StepSeleccionarItemsConta;
import pt.bratevex.siges.entities.sienet.ConsultaInscricaoEpocas;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.data.cxa.Contascorrentes;
import pt.bratevex.siges.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration;
import pt.bratevex.siges.model.rules.cxa.CXARules;
import pt.bratevex.siges.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.siges.model.rules.smd.util.SMDConstants;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {
    
    /**
     * Static, so the last language seen is shared by every instance and request.
     */
    private static String languagePreviouslySelected = "";
    private static Map<String,Map<String, String>> messages;
    /**
     * Resolved once when the renderer is created and reused for every call.
     */
    private final IRegistrationManager registrationManager = ((IRegistrationManager) DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class));

    /**
     * Students are checked first and get the front-office stage. Staff get the back-office stage.
     * Returns an empty buffer when boxnet is not registered, preferences are null, or the user may
     * access neither stage.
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
        // && binds tighter than ||. Teachers need access to the MailNet stage, while staff need
        // only the BackOffice group.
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
    
    /**
     * Preferences are dereferenced without a null check once the user is logged in and public
     * schedules are active, so callers must pass them then.
     */
    private final StringBuffer getRightBarHorarios(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
    	StringBuffer buffer = new StringBuffer();
    	IApplication cshApp =  ((IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class)).getApplication("cshnet");

		if (tag.isLogged() &&
	    	 CSHHorariosConfiguration.getInstance().getHorariosPublicosAtivos() &&
			 !userPrefs.isCandidato() && 
	    	cshApp.isRegistered()){
    		buffer.append("    <li><img src=\"img/icon_horarios_menu.png\" /><span>\n");	        
	        // The schedule link is a fixed DIF1 task address, not a stage link.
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
    
    /**
     * Returns "" when not logged in, or while a teacher curricular-unit or coordination context is
     * showing, so the quick-access bar is hidden there. Items appear in the order they are added.
     */
    protected final String getRightBarQuickAccessMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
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
		
		    // The role branches are exclusive and checked in this order, so a student who is also
		    // staff gets only the student links. With null preferences only the administrator
		    // links below can appear.
		    if(userPrefs != null){            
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
		        	// If reading the preference fails, the mode stays null and is treated like
		        	// "new".
		        	String homeDocenteMode = null;
					try {
						homeDocenteMode = (String) tag.getDIFSession().getUser().getUserPreference("homeDocenteMode");
					} catch (InternalFrameworkException e) {
						e.printStackTrace();
					}		

		        	// Teachers get the fixed new-home links unless the highlights mode is "D" or
		        	// they chose a home mode other than "new". Staff who are not teachers always
		        	// get the configured highlights.
		        	if(userPrefs.isDocente() && !"D".equals(NetpaDestaquesConfiguration.getInstance().getModoDestaquesDocente())
		        			&& (homeDocenteMode == null || "new".equalsIgnoreCase(homeDocenteMode))) {
		        		items.add(getNewDIF2ServiceLink("UnidadesCurricularesDocente",getMessages(tag).get("regenciaLeccionacao"), "modeGestaoUCActive=true"));
		        		items.add(getNewDIF2ServiceLink("GestaoCoordenacaoDocente",getMessages(tag).get("coordenacao"), "modeGestaoUCActive=true"));
		        		items.add(getNewDIF2ServiceLink("CurriculumDocHomeStage",getMessages(tag).get("curriculum"), "modeGestaoUCActive=true"));
		        	}
		        	else {
			        	String perfil = "docentes";
			            if(userPrefs.isFuncionario()) perfil = "funcionarios";
			            
			            List<Destaque> allProfileDestaques = Destaques.getDestaques(perfil, tag.getLanguage());
			            
			            if (allProfileDestaques != null) {			            
					        // Each highlight uses the first target it has: stage ID, then the full
					        // DIF1 address, then a URL. A highlight with none of these is skipped.
					        for(Destaque destaque : Destaques.getDestaques(perfil, tag.getLanguage())){
					        	if(destaque.getStageID() != null) {    
					        		if(tag.hasAccessToStage(destaque.getStageID())) {
					        			String desc = destaque.getName();
					        			// Pipes become spaces and each word is title-cased, so
					        			// "PAUTAS|online" shows as "Pautas Online".
					        			if(StringUtils.isNotBlank(desc)) desc = WordUtils.capitalizeFully(desc.replace("|", " "));
						        		items.add(getNewDIF2ServiceLink(destaque.getStageID(), desc));
					        		}
					        	} else if(destaque.getDif1ApplicationID() != null && destaque.getDif1ProviderID() != null && destaque.getDif1ServiceID() != null && destaque.getDif1StageID() != null){
					        			// menuItem only decides whether the highlight is added.
					        			// The item itself is added by addDIF1ServiceLink with the
					        			// highlight description.
					        			MenuItemObject menuItem = getDIF1ServiceLink(tag, destaque.getDif1ProviderID(), destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(),null,null);
					        	  		//O serviço dos sumarios só é mostrado ao funcionario que tenha o perfil de gestao de sumarios ou de administrativo
					        			if(userPrefs.isFuncionario() && "5".equals(destaque.getDif1ApplicationID()) && "129".equals(destaque.getDif1ServiceID()) && "1".equals(destaque.getDif1StageID()) && !tag.getLoggedUserGroupIDs().contains("gestaoSumarios") && !tag.getLoggedUserGroupIDs().contains("smdAdministrativos")) menuItem = null;
							        // A null here, from the lookup or from the sumários rule
							        // above, leaves the highlight out.
							        if(menuItem != null)
							        addDIF1ServiceLink(tag, items, destaque.getDif1ApplicationID(), destaque.getDif1ServiceID(), destaque.getDif1StageID(),destaque.getDescricao(),null);
					        	} else if(destaque.getUrl() != null) {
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
		
		    // Administration links are added for any role, after the role-specific ones.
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
	
    public final String getShoppingCard(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException{
    	StringBuffer content= new StringBuffer();
	    // Administrators never see the payment link.
	    if(tag.isLogged() && !isAdministrator(tag)){
	    	boolean existeUmServicoPagamentoActivo = CXAConfiguration.getInstance().getPagamentosOnlineAtivo();  
	    	// hasContaCorrente runs before the configuration flag is tested. It may query and
	    	// cache in the session even when online payments are off.
	    	if (hasContaCorrente(tag, userPrefs) && existeUmServicoPagamentoActivo){
		        content.append("    <li><img src=\"img/icon_pagonline_menu.png\" /><span>\n");
		        content.append("    <a href=\"" + TagLibUtils.getStageLink(StepSeleccionarItemsConta.class.getSimpleName()) + "\" id=\"paynow\">" + getMessages(tag).get("pagamentosOnline") + "</a>\n");
		        content.append("</span></li>\n");
	    	}
        }
        return content.toString();
    }
    
    /**
     * The cache is static and shared by every instance, and any reload replaces the whole map, so
     * it holds one stage at a time. Asking for another stage, or running in developer mode,
     * reloads from the stage definition. A stage with no messages yields an empty map, never null.
     */
    protected final Map<String, String > getStageMessages(ITagExecutionContext tag, String stageID){
        // A language change drops the cached entry for this stage so it is reloaded in the new
        // language. The first call with any non-empty language counts as a change, because the
        // field starts as "".
        if(languagePreviouslySelected != null && tag != null && tag.getLanguage() != null && !(languagePreviouslySelected.equals(tag.getLanguage()))){
            languagePreviouslySelected = tag.getLanguage();
            if(messages != null && messages.containsKey(stageID) ){
                messages.remove(stageID);
            }
        }
        
        if(messages == null || !messages.containsKey(stageID) || DIFStartupConfiguration.getDeveloperMode()){
            messages = new HashMap<String, Map<String,String>>();
            messages.put(stageID, AbstractDIFTag.getDemManager().getStage(stageID).getMessagesForLanguage(tag.getLanguage()));
        }
        
        Map<String, String> tmpMessages = messages.get(stageID);
        
        if(tmpMessages == null)
            tmpMessages = new HashMap<String, String>();
        
        return tmpMessages;
    }
    
    /**
     * userPrefs must not be null. The status sub-items with their empty counter spans are added
     * only for staff and teachers, but both submenus are always appended.
     */
    private void getSumariosSubmenu(ITagExecutionContext tag, List<MenuItemObject> items, NetpaPreferences userPrefs){

        MenuItemObject subMenu = getNewMenuLabel(getMessages(tag).get("SMDNET"));    
    	// The label only groups the status entries and is not itself a link.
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
     * The answer is cached in the session together with the profile it was computed for. It is
     * recomputed only when there is no cached value, no stored profile, or the profile differs.
     */
    protected boolean hasContaCorrente(ITagExecutionContext tag, NetpaPreferences userPrefs) 
    {
        Boolean result = false;
        IDIFSession dif2Session = tag.getDIFSession();
        boolean perfilHasChanged = false;

        if (userPrefs == null)
            return false;

        Object contaCorrenteObj = dif2Session.getAttribute("verificacaoContaCorrente");
        Object perfilAnteriorcontaCorrenteObj = dif2Session.getAttribute("perfilAnteriorContaCorrente");
        // Profile key examples: a student with code 123 on course 45 gives "aluno123_45", with no
        // underscore after "aluno". Teacher 7 gives "docente_7". A user with none of the four
        // roles gives "".
        String perfilActual = userPrefs.isAluno() ? "aluno" +userPrefs.getCodeAluno()+"_"+userPrefs.getCodeCurso() :
        	userPrefs.isDocente() ? "" +"docente_"+userPrefs.getCodeFuncionario() :
        		userPrefs.isFuncionario() ? "funcionario_" +userPrefs.getCodeFuncionario() : 
        			userPrefs.isCandidato() ? "candidato_" +userPrefs.getCodeCandidato()+"_"+userPrefs.getCodeLectivo() : "";

        // Se o utilizador trocou de perfil desde a ultima vez que teve um conta corrente guardado en session
        // entao é necessario substituir o valor guardado
        if(perfilAnteriorcontaCorrenteObj != null)
        	perfilHasChanged = ! perfilActual.equals(perfilAnteriorcontaCorrenteObj.toString());
            
        // Nothing is stored when the lookup throws, so the next call tries again instead of
        // reusing a false.
        if(contaCorrenteObj == null || perfilHasChanged || perfilAnteriorcontaCorrenteObj == null)
        {
	        try{
	            ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance( null );
	            
		        Contascorrentes contaCorrente = null;
		        if(userPrefs.isAluno()){
		           contaCorrente = (Contascorrentes) CXARules.getInstance(sigesInstance).getContaCorrenteAluno(new Long(userPrefs.getCodeCurso()), new Long(userPrefs.getCodeAluno())).getResult();
		        } else if(userPrefs.isDocente() || userPrefs.isFuncionario()){
		        	contaCorrente = (Contascorrentes) CXARules.getInstance(sigesInstance).getContaCorrenteFuncionario(new Long(userPrefs.getCodeFuncionario())).getResult();
		        } else if(userPrefs.isCandidato()){
		        	contaCorrente = (Contascorrentes) CXARules.getInstance(sigesInstance).getContaCorrenteCandidato(userPrefs.getCodeLectivo(), new Long(userPrefs.getCodeCandidato())).getResult();
		        }
		        
		        result = (contaCorrente != null);
		        dif2Session.addAttribute("verificacaoContaCorrente", result);
		        dif2Session.addAttribute("perfilAnteriorContaCorrente", perfilActual);
		        
	        } catch (Exception e) {
	            e.printStackTrace();
	            result = false;
	        }
        } else{
        	// Reuses the value stored by an earlier call for the same profile.
        	result = ((Boolean) contaCorrenteObj);
        }

        return result;
    }
    
    /**
     * Membership in either group name counts as administrator.
     */
    protected final boolean isAdministrator(ITagExecutionContext tag){
        return tag.isLogged() && ( tag.getLoggedUserGroupIDs().contains("Administrator") || tag.getLoggedUserGroupIDs().contains("Administrators") );
    }

	/**
	 * Active only when the request targets one of the listed services or stages and the session
	 * holds a coordination context marked active. Service and stage IDs are both checked, each
	 * ignoring case.
	 */
	private boolean isDocenteCoordenacaoContextActive(ITagExecutionContext tag) {
		DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) tag.getDIFSession().getAttribute("DocenteCoordenacaoContext_SessionID");
		boolean docenteCoordenacaoContextStages = tag.getMainRequestedServiceID().equalsIgnoreCase("ListaFormacaoAvancadaService") || tag.getMainRequestedStageID().equalsIgnoreCase("GestaoCoordenacaoCursosDocente") ||  tag.getMainRequestedStageID().equalsIgnoreCase("UnidadesCurricularesDocente")||tag.getMainRequestedServiceID().equalsIgnoreCase("ConsultaDeAlunosService") || tag.getMainRequestedServiceID().equalsIgnoreCase("GestaoSituacaoDeAlunoDocentesService");
		boolean docenteCoordenacaoContextActive = docenteCoordenacaoContextStages && docenteCoordenacaoContext != null && docenteCoordenacaoContext.getActive();
		return docenteCoordenacaoContextActive;
	}
}
