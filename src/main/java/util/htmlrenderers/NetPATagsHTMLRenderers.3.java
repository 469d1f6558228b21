package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.utils.DIF1TagUtils;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoSemanal;
import pt.bratevex.siges.entities.sienet.ConsultaInscricaoEpocas;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration;
import pt.bratevex.siges.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.siges.model.rules.cxa.config.PedidosEntidadesPagadorasConfiguration;
import pt.bratevex.siges.model.rules.documentos.config.DocumentosConfiguration;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	/**
	 * Builds the student menu as named groups of items. The groups are my information, course,
	 * teaching activities, treasury, and then the other-services groups. Configuration lookups may
	 * throw ConfigurationException.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getAlunoMenuItems(ITagExecutionContext tag, boolean headerMenu, NetpaPreferences userPrefs) throws ConfigurationException {
		IndexedHashMap<String, List<MenuItemObject>> menuLists = new IndexedHashMap<String, List<MenuItemObject>>();

		List<MenuItemObject> items = new ArrayList<MenuItemObject>();
		
		/*******************************  MINHA INFORMAÇAO    ********************************************/											
		 
		// Dados Pessoais
		if (!NetpaConfiguration.getInstance().getNovoBoletimMatriculaAtivo()) {
			// When the new enrolment form is active, this entry is dropped. The new form below
			// reuses the DADOS_PESSOAIS label, so only one personal-data entry appears.
			addDIF1ServiceLink(tag, items, "3", "102", "8", getMessages(tag).get("DADOS_PESSOAIS"),"ctx_redirect=dadosPessoais");
		}
		 
		// Boletim de Matrícula
		if (NetpaConfiguration.getInstance().getNovoBoletimMatriculaAtivo()) {
			// novo link para quando configurado		
			items.add(getNewDIF2ServiceLink("BoletimMatricula", getMessages(tag).get("DADOS_PESSOAIS"), "requirement=false"));
		} else {
			addDIF1ServiceLink(tag, items, "3", "BOLTM", "1", getMessages(tag).get("BOLETIM"),null);
		}
		
		// RGPD
		items.add(getNewDIF2ServiceLink("myconsents", getMessages(tag).get("consentimentos")));
		// The RGPD entries are also offered to candidates, with the same service ids.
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
		
		// Legacy mode links to the DIF1 schedule stage. Otherwise the link goes to the DIF2 weekly
		// schedule.
		if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
			// Horario
			addDIF1ServiceLink(tag, items, "11", "166", "1", getMessages(tag).get("HORARIO"),null);	
		} else {
			// The service id comes from the class's simple name. Renaming HorarioAlunoSemanal
			// changes the link target.
			items.add(getNewDIF2ServiceLink(HorarioAlunoSemanal.class.getSimpleName(), getMessages(tag).get("HORARIO")));
		}
		
		// Exames
		items.add(getNewDIF2ServiceLink("CalendarioExamesAluno",getMessages(tag).get("CON_EXAMES")));
		
		// Sumários
		if (CSHSumariosConfiguration.getInstance().getLegacyMode()) {
			// Follows the same legacy switch as the schedule above, but driven by the summaries
			// configuration.
			addDIF1ServiceLink(tag, items, "5", "129", "1", getMessages(tag).get("SUMARIOS_ALUNOS"),null);
		}else {
			// Sumários
			items.add(getNewDIF2ServiceLink("ListarAulasAluno",getMessages(tag).get("SUMARIOS_ALUNOS")));
		}
		
		// Consultar Faltas
		items.add(getNewDIF2ServiceLink("ConsultaFaltasAlunos", getMessages(tag).get("faltas")));
		
	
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
		// Null means there is no IRS declaration entry for this user, so nothing is added.
		if (menuItemDeclaracaoIRS != null)
			items.add(menuItemDeclaracaoIRS);

		// Plano de Pagamentos
		try {
			// A failure while building the payment-plan entry is only logged at info level. The
			// rest of the treasury group is still added.
			addPlanoPagamentosMenuItem(tag, items);
		}
		catch (Exception pe) { DIFLogger.getLogger().info(pe); }
		
		menuLists.put("tesouraria", items);

		/***************************** OUTROS SERVIÇOS ************************************/
		
		menuLists.putAll(getOutrosServicosMenuItems(tag, headerMenu));
		
		return menuLists;
	}

	protected String getCalendar(ITagExecutionContext tag)
    {
        return "";
    }

	/**
	 * Candidates get only the information group: application status and the two RGPD entries.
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
	 * Builds a menu entry for a DIF1 stage, or returns null when the current user may not reach
	 * it. Logged users are checked against their session, anonymous users against public access.
	 * The same fixed "1" goes to both checks and to the URL, so the checked stage and the linked
	 * stage stay the same.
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
		// Callers get null rather than an item when access is denied. Every caller must handle a
		// null result.
		if (hasAccess ) {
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

	protected List<MenuItemObject> getDirectoriosMenuItems(ITagExecutionContext tag) throws ConfigurationException {
		List<MenuItemObject> subitems = new ArrayList<MenuItemObject>();

		addDIF1ServiceLink(tag, subitems, "3", "107", "1", getMessages(tag).get("DIR_CURSOS"),null);
		// Parameter pairs are joined with "&amp;" rather than a bare ampersand. The other
		// directory links use the same form.
		addDIF1ServiceLink(tag, subitems, "3", "DIRDI", "2", getMessages(tag).get("DIR_DISCIPLINAS"),"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_FUNCIONARIOS"),"DOCENTE_FILTRO=true&amp;DEPAR_FILTRO=true");
		// The same DIRFU stage serves both the employee and the teacher directory. Only
		// DOCENTE_FILTRO differs between the two.
		addDIF1ServiceLink(tag, subitems, "3", "DIRFU", "2", getMessages(tag).get("DIR_DOCENTES"),"DOCENTE_FILTRO=false&amp;DEPAR_FILTRO=true");
		addDIF1ServiceLink(tag, subitems, "3", "DIRDP", "2", getMessages(tag).get("DIR_DEPARTAMENTOS"),null);

		// Dir Alunos
		addDIF1ServiceLink(tag, subitems, "3", "DIRAL", "1", getMessages(tag).get("DIR_ALUNOS"),null);

		// Logged users always get the schedules link. Anonymous users get it only when public
		// schedules are switched on.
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
	 * Splits the label on single spaces. The first word is shown as the first level. The remaining
	 * words are shown upper-cased as the second level, each with a leading space. For example,
	 * "Gestao de Turmas" gives "Gestao" and " DE TURMAS". A null label returns an empty buffer.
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
		    // The full, unsplit label is used as the link text.
		    buffer.append(TagLibUtils.getLink(url, text, descricaoLink, text, "", tag.getTabIndexAttribute(true), target, false));
		    buffer.append("</div>");
		}
		
	    return buffer;
	}
	  
}
