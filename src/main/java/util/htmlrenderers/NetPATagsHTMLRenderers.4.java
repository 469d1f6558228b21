package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import pt.bratevex.dif.elearning.IELearning;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.siges.elearning.config.ElearningConfiguration;
import pt.bratevex.siges.entities.cshnet.horarios.docentes.HorarioDocenteSemanal;
import pt.bratevex.siges.model.rules.csd.config.CSDConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration;
import pt.bratevex.siges.model.rules.documentos.config.DocumentosConfiguration;
import pt.bratevex.siges.model.rules.lnd.config.LNSConfiguration;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.collections.IndexedHashMap;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Builds the NetPA navigation menus per user role as a map from group key to its ordered list of
 * links. Both menus reuse the keys "minhaInformacao", "relatorios", "actNaoLetivas",
 * "distribuicaoServicoDocente" and "gestaoCandidatos".
 */
public class NetPATagsHTMLRenderers 
    implements INetPATagsHTMLRenderers {

    /**
     * Cached by getElearningPlatform; stays null until the first call.
     */
    private IELearning elearning;

	/**
	 * Builds the docente menu. Entries depend on configuration singletons and on userPrefs only
	 * for the regent check. Configuration lookups can throw ConfigurationException, which aborts
	 * the whole menu.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getDocenteMenuItems(ITagExecutionContext context, boolean searchMenu,
			NetpaPreferences userPrefs) throws ConfigurationException {

		// Insertion order within each list is the display order of the links.
		IndexedHashMap<String,List<MenuItemObject>> list = new IndexedHashMap<String,List<MenuItemObject>>();
		
		List<MenuItemObject>	submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("FichaFuncionario", getMessages(context).get("DADOS_PESSOAIS")));
		
		// In non-legacy mode the service id is the simple class name, so renaming
		// HorarioDocenteSemanal changes the link.
		if (CSHHorariosConfiguration.getInstance().getLegacyMode())
			addDIF1ServiceLink(context, submenu, "11", "159", "1", getMessages(context).get("HORARIO"),null);
		else
			submenu.add(getNewDIF2ServiceLink(HorarioDocenteSemanal.class.getSimpleName(), getMessages(context).get("HORARIO")));

		submenu.add(getNewDIF2ServiceLink("CodigosIdentificacaoDocente", getMessages(context).get("CODIGO_IDENTIFICACAO_DOCENTE")));
		
		submenu.add(getNewDIF2ServiceLink("myconsents",getMessages(context).get("consentimentos")));
		submenu.add(getNewDIF2ServiceLink("myrgpdrightsrequest",getMessages(context).get("rgpdRequests")));

			// This link is added for every docente, independent of the legacy-mode check above.
			addDIF1ServiceLink(context, submenu, "15", "REGCN", "1", getMessages(context).get("CONFIG_ALERTAS"),null);

		list.put("minhaInformacao",submenu);
		
		// A fresh list is needed before each group because the map keeps a reference to the
		// previous one, so further adds to it would change a group that was already stored.
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("ConsultaDeAlunos", getMessages(context).get("CONSULTA_ALUNOS")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPautasInscricao", getMessages(context).get("CON_PAUTA_DOC")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPautasInscricaoEpocas", getMessages(context).get("CON_PAUTA_DOC_EPOCA")));
		submenu.add(getNewDIF2ServiceLink("ConsultaFaltasAlunos", getMessages(context).get("CONSULTA_FALTAS_ALUNO")));
		submenu.add(getNewDIF2ServiceLink("ListaPautas", getMessages(context).get("CON_PAUTA_AVALIACAO")));

		// The literal comes first, so a null configuration value means no link instead of an
		// exception. Every filter parameter is passed empty.
		if ("A".equals(NetpaConfiguration.getInstance().getMostraConsultaPublicaNotas())){
			submenu.add(getNewDIF2ServiceLink("ConsultaPublicaNotasAluno", getMessages(context).get("consultaPublicaNotas"), "plano=&ramo=&disciplina=&cdLectivo=&codeCurso=&periodo=&epocaAvaliacao=&turma=&codeAnoSemestreCurricular="));
		}
		
		if (LNSConfiguration.getInstance().getPodeReabrirPauta()) {
			submenu.add(getNewDIF2ServiceLink("ListaPedidosReaberturaPauta", getMessages(context).get("ListaPedidosReaberturaPautas")));	
		}
				
		// Requerimentos need both the premium documents module and the active flag. For a docente
		// they yield a consult link here and a request link under "lecionacao".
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
		    
		// The map holds this same list object, so this item still appears under "lecionacao", as
		// its last entry. The reassignment below must stay after this line, or the item would move
		// to "relatorios".
		submenu.add(getNewDIF2ServiceLink("ListaFormacaoAvancadaDocente", getMessages(context).get("FORMACAO_AVANCADA")));
		
		submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("ListaRUCs",getMessages(context).get("consulta_ruc")));
		
		// The RAC list is offered only to a docente who is course regent. RUCs are always listed.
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
		// The whole group depends on CSD services being active. Within it, GestaoPedidos also
		// needs sets per curricular unit.
		if (CSDConfiguration.getInstance().getServicosCSDnetAtivos()) {
			submenu.add(getNewDIF2ServiceLink("RegenciasDocente", getMessages(context).get("GESTAO_REGENCIAS")));
			submenu.add(getNewDIF2ServiceLink("HistoricoLeccionacaoDocente", getMessages(context).get("GESTAO_HISTORICO_LECCIONACAO")));
			submenu.add(getNewDIF2ServiceLink("ControloHorasContratadas", getMessages(context).get("LISTA_CONTROLO_HORAS")));
			if (CSDConfiguration.getInstance().getConjuntosPorUC())
				submenu.add(getNewDIF2ServiceLink("GestaoPedidos", getMessages(context).get("GESTAO_PEDIDOS_ALT_DSD")));
			submenu.add(getNewDIF2ServiceLink("ConsultaDSD", getMessages(context).get("CONSULTA_DSD")));			
		}
		// This group key is always stored, even with an empty list when CSD services are off. Menu
		// code reading it must accept an empty group.
		list.put("distribuicaoServicoDocente",submenu);		
		
		 // Unlike the funcionario menu, "gestaoCandidatos" is absent from the map entirely when
		 // juris are hidden.
		 if (NetpaConfiguration.getInstance().getMostrarJuris()) {
			 submenu	= new ArrayList<MenuItemObject>();
				
				submenu.add(getNewDIF2ServiceLink("bohome", getMessages(context).get("GESTAO_CURSOS_CANDIDATURA")));
	            submenu.add(getNewDIF2ServiceLink("gerirgruposprerequisitos", getMessages(context).get("PRE_REQUISITOS")));
	            
	            list.put("gestaoCandidatos",submenu);  
	            
	        }
				
		// Merges the other-services groups after all docente groups. Any key they share with the
		// groups built above takes the merged value.
		list.putAll(getOutrosServicosMenuItems(context, searchMenu));
		
		return list;
	}

    // Lazily resolves the configured e-learning implementation
    protected IELearning getElearningPlatform()
	    throws ConfigurationException {

		// The implementation is resolved once per renderer instance and then reused. If the
		// registry yields null, the lookup runs again on every call.
		if (elearning == null) {
			String implId = ElearningConfiguration.getInstance().getElearningPlatform();
			elearning = (IELearning)
				DIFIoCRegistry.getRegistry().getImplementation(IELearning.class, implId);
		}
		return elearning;
	}

	/**
	 * Builds the funcionario menu. Most optional entries depend on the logged user's group ids
	 * rather than on preferences.
	 */
	protected IndexedHashMap<String, List<MenuItemObject>> getFuncionarioMenuItems(ITagExecutionContext context, boolean searchMenu) throws ConfigurationException {

		IndexedHashMap<String,List<MenuItemObject>> list = new IndexedHashMap<String,List<MenuItemObject>>();

		List<MenuItemObject>	submenu	= new ArrayList<MenuItemObject>();
		
		submenu.add(getNewDIF2ServiceLink("FichaFuncionario", getMessages(context).get("DADOS_PESSOAIS")));
		submenu.add(getNewDIF2ServiceLink("myconsents",getMessages(context).get("consentimentos")));
		submenu.add(getNewDIF2ServiceLink("myrgpdrightsrequest",getMessages(context).get("rgpdRequests")));
		list.put("minhaInformacao",submenu);

		submenu	= new ArrayList<MenuItemObject>();

			// This link is added unconditionally, as the first entry of "gestaoNetpa".
			addDIF1ServiceLink(context, submenu, "12", "160", "5", getMessages(context).get("NOTICIAS"),null);
		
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

		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos")) {
			submenu.add(getNewDIF2ServiceLink("GestaoPedidosRevisaoNotas", getMessages(context).get("CON_RECLAMACAONOTAS")));
		}
				
		submenu.add(getNewDIF2ServiceLink("ListaFormacaoAvancadaFuncionario", getMessages(context).get("FORMACAO_AVANCADA")));
		
		submenu.add(getNewDIF2ServiceLink("GestaoDocumentos", getMessages(context).get("GES_DOCUMENTOS")));

		if (isDocumentosNetPremium() && DocumentosConfiguration.getInstance().getRequerimentosActivos())
			submenu.add(getNewDIF2ServiceLink("GestaoRequerimentos", getMessages(context).get("GES_REQUERIMENTOS")));

		// The IRS declaration link needs both the new enrolment form flag and the
		// "funcionariosAdministrativos" group.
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

		// Sumarios appear only for these two groups. In legacy mode they open the DIF1 service,
		// otherwise ListarAulas.
		if (context.getLoggedUserGroupIDs().contains("gestaoSumarios") || context.getLoggedUserGroupIDs().contains("smdAdministrativos")) {
			if (CSHSumariosConfiguration.getInstance().getLegacyMode()) {
				addDIF1ServiceLink(context, submenu, "5", "129", "1", getMessages(context).get("CON_SUMARIOS"), null);
			} else {
				submenu.add(getNewDIF2ServiceLink("ListarAulas", getMessages(context).get("CON_SUMARIOS")));
			}
		}

		if (context.getLoggedUserGroupIDs().contains("lndGestaoPautas")) {
			submenu.add(getNewDIF2ServiceLink("ListaPautas", getMessages(context).get("GESTAO_PAUTAS")));
		}

		// Each report list below is shown to "funcionariosAdministrativos", to "netpa_qualidade",
		// or to its own dedicated group. Group ids are matched as exact strings.
		if (context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos") || context.getLoggedUserGroupIDs().contains("gestaoFUC") || context.getLoggedUserGroupIDs().contains("netpa_qualidade"))
			submenu.add(getNewDIF2ServiceLink("ListaFUCs", getMessages(context).get("GESTAO_FUC")));
		
		submenu.add(getNewDIF2ServiceLink("GestaoLotesPagamentoDocentes", getMessages(context).get("GESTAO_PAGAMENTOS_DOCENTES")));

		submenu.add(getNewDIF2ServiceLink("GestaoPedidosReserva", getMessages(context).get("GERIR_RESERVA_SALAS")));
		submenu.add(getNewDIF2ServiceLink("ConsultaPedidosReserva", getMessages(context).get("RESERVAR_SALAS")));

		list.put("gestaoDocentes",submenu);

		submenu	= new ArrayList<MenuItemObject>();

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

		// "relatorios" is stored even when no group check above matched, leaving it empty.
		list.put("relatorios",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();

		submenu.add(getNewDIF2ServiceLink("gestaoRegimesCandidatura", getMessages(context).get("GESTAO_REGIMES_CANDIDATURA")));
		        
		if(NetpaConfiguration.getInstance().getMostrarJuris() && context.getLoggedUserGroupIDs().contains("funcionariosAdministrativos")) {
			submenu.add(getNewDIF2ServiceLink("bohome", getMessages(context).get("GESTAO_CURSOS_CANDIDATURA")));
            submenu.add(getNewDIF2ServiceLink("gerirgruposprerequisitos", getMessages(context).get("PRE_REQUISITOS")));
        }
		
		// This group is always stored and always holds at least "gestaoRegimesCandidatura". The
		// jury links also require the "funcionariosAdministrativos" group.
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
			// The funcionario version gates GestaoPedidos by group membership, where the docente
			// version uses a configuration flag.
			if (context.getLoggedUserGroupIDs().contains("gestao_distribuicao_servico_docente")) {
				submenu.add(getNewDIF2ServiceLink("GestaoPedidos", getMessages(context).get("GESTAO_PEDIDOS_ALT_DSD")));
			}		
			submenu.add(getNewDIF2ServiceLink("ListagemServicoDocente", getMessages(context).get("CONSULTA_DSD")));			
		}
		list.put("distribuicaoServicoDocente",submenu);
		
		// Other-services groups are merged before "gestaoTesouraria" is added, unlike the docente
		// menu, which merges them last. Any key they share with the groups built above takes the
		// merged value.
		list.putAll(getOutrosServicosMenuItems(context, searchMenu));
		
		submenu	= new ArrayList<MenuItemObject>();
		
		
		submenu.add(getNewDIF2ServiceLink("ecommerceexplorer", getMessages(context).get("ecommerceAdmin")));	
        
        list.put("gestaoTesouraria",submenu);
		
		submenu	= new ArrayList<MenuItemObject>();

		return list;
	}

}
