package util.htmlrenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.siges.entities.csenet.situacaoaluno.SituacaoDeAluno;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoReferencia;
import pt.bratevex.siges.entities.cshnet.horarios.alunos.HorarioAlunoSemanal;
import pt.bratevex.siges.entities.cshnet.horarios.docentes.HorarioDocenteReferencia;
import pt.bratevex.siges.entities.cshnet.horarios.docentes.HorarioDocenteSemanal;
import pt.bratevex.siges.entities.documentos.funcionario.gestao.documentos.GerarDocumentosTemplateLote;
import pt.bratevex.siges.model.rules.csd.config.CSDConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration;
import pt.bratevex.siges.model.rules.cxa.config.PedidosEntidadesPagadorasConfiguration;
import pt.bratevex.siges.model.rules.documentos.config.DocumentosConfiguration;
import pt.bratevex.siges.model.rules.lnd.config.LNSConfiguration;
import pt.bratevex.siges.presentation.utils.SideMenuOption;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.config.ConfigurationException;
import viewhelper.integration.DIF1ITagExecutionContext;

/**
 * Builds the context-sensitive left-hand menu, assembling the menu items for students,
 * teachers and staff based on the current application, service and stage, and renders
 * the menu definition to HTML.
 */
public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	private static Map<String, Map<String, String>> messages;

	/**
	 * Builds the context menu for the current request and returns it as HTML. The student, teacher
	 * and staff blocks are independent checks, not alternatives, so a user with several roles gets
	 * each role's items appended in that order. Without preferences, only the course-unit links in
	 * the final branch can appear.
	 */
	protected String getLeftBarContentMenu(ITagExecutionContext tag, NetpaPreferences userPrefs) throws ConfigurationException {

		MenuDefinition def = new MenuDefinition("leftmenu");
		def.setCssClass("menuleft");
		def.setLayout(MenuLayoutType.NAVBAR);
		def.setTitle("Menu Contexto");
		List<MenuItemObject> items = new ArrayList<MenuItemObject>();

		if (userPrefs != null ) {

			if (userPrefs.isAluno()) {

				// Each service list is a "|"-terminated string, and a "|" is appended to the
				// requested service ID before the contains check, so "122" is found as "122|". &&
				// binds tighter than ||, so each application ID pairs only with its own list. The
				// last two tests accept any service of revisaonotas, and notasalunosservice under
				// any application.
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
					// Read from the DIF session under the stage's simple class name plus
					// "rightNavBarLinks". The loop expects that list to be stored there before
					// this menu is rendered.
					List<SideMenuOption> sideMenuOptions = (List<SideMenuOption>) tag.getDIFSession().getAttribute(SituacaoDeAluno.class.getSimpleName() + "rightNavBarLinks");
					for (SideMenuOption opt : sideMenuOptions) {
						MenuItemObject menu = new MenuItemObject(opt.getOptionTitle(), opt.getStageID(), opt.getProcessedURL(), false, false, null, opt.getOptionHint(), null);
						items.add(menu);
					}
				} else if (tag.getMainRequestedApplicationID().equals("9") || tag.getMainRequestedApplicationID().equals("cxanet")) {

					items.add(this.getNewDIF2ServiceLink("SituacaoFinanceira", this.getMessages(tag).get("SITUACAO_FINANCEIRA")));
					this.addDIF1ServiceLink(tag, items, "9", "176", "1", this.getMessages(tag).get("valoresDivida"),null);
					this.addDIF1ServiceLink(tag, items, "9", "200", "1", this.getMessages(tag).get("REF_MB"),null);
					items.add(this.getNewDIF2ServiceLink("pedidodocumentosseleccaodocs ", "<abbr title=\"" + this.getMessages(tag).get("REQ_DOCUMENTOS") + "\">" + this.getMessages(tag).get("REQ_DOCUMENTOS") + "</abbr>"));
					this.addDIF1ServiceLink(tag, items, "9", "173", "1", this.getMessages(tag).get("PROPINAS"),null);
					items.add(this.getNewDIF2ServiceLink("ListaDocumentosFacturacao", this.getMessages(tag).get("DOCUMENTOS_FACTURACAO")));
					
					if (PedidosEntidadesPagadorasConfiguration.getInstance().getPermiteAssociacaoEntidadesPagadoras()) {
						items.add(this.getNewDIF2ServiceLink("PedidosAssociacaoEntidadesPagadoras", this.getMessages(tag).get("associarEntidadesPagadoras"), "isAluno=true"));
					}
					
					// A failure while building the payment-plan item is logged at info level and
					// swallowed, so the rest of the financial menu still renders.
					try {
						this.addPlanoPagamentosMenuItem(tag, items);
					}
					catch (Exception e) {
						DIFLogger.getLogger().info(e);
					}

				} else if ((tag.getMainRequestedApplicationID().equals("11") && "166".contains(tag.getMainRequestedServiceID())) || tag.getMainRequestedApplicationID().equals("cshnet")) {			
					// Legacy mode links to the DIF1 schedule pages; otherwise it links to the DIF2
					// stages named after the student schedule classes.
					if (CSHHorariosConfiguration.getInstance().getLegacyMode()) {
						this.addDIF1ServiceLink(tag, items, "11", "166", "2", this.getMessages(tag).get("horarioReferencia"), null);
						this.addDIF1ServiceLink(tag, items, "11", "166", "1", this.getMessages(tag).get("horarioSemanal"), null);
					} else {
						items.add(this.getNewDIF2ServiceLink(HorarioAlunoReferencia.class.getSimpleName(), this.getMessages(tag).get("horarioReferencia")));
						items.add(this.getNewDIF2ServiceLink(HorarioAlunoSemanal.class.getSimpleName(), this.getMessages(tag).get("horarioSemanal")));
					}
				} else if (tag.getMainRequestedApplicationID().equals("3") && "125|115|AVCUR|111|108|114|116|113|106|148|".contains(tag.getMainRequestedServiceID() + "|")){
					this.addDIF1ServiceLink(tag, items, "3", "108", "1", this.getMessages(tag).get("PLANO_ESTUDOS"),null);
					this.addDIF1ServiceLink(tag, items, "3", "115", "1", this.getMessages(tag).get("regraTransicao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "114", "1", this.getMessages(tag).get("regraCurso"),null);
					this.addDIF1ServiceLink(tag, items, "3", "116", "1", this.getMessages(tag).get("regrasInscricao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "113", "1", this.getMessages(tag).get("calculoMediaFinal"),null);
					this.addDIF1ServiceLink(tag, items, "3", "AVCUR", "1", this.getMessages(tag).get("mapaAvaliacao"),null);
					this.addDIF1ServiceLink(tag, items, "3", "111", "1", this.getMessages(tag).get("areasCientificas"),null);		
					this.addDIF1ServiceLink(tag, items, "3", "106", "1", this.getMessages(tag).get("prescricoes"),null);							
				} else if ((tag.getMainRequestedApplicationID().equals("3") && "117|118|119|120|170|AVADI|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("11") && "170".equals(tag.getMainRequestedServiceID()) )) {
					this.addDIF1ServiceLink(tag, items, "3", "118", "1", this.getMessages(tag).get("fichaDisciplina"),null);
					this.addDIF1ServiceLink(tag, items, "3", "118", "2", this.getMessages(tag).get("lequeOpcoes"),null);
					this.addDIF1ServiceLink(tag, items, "3", "120", "1", this.getMessages(tag).get("precedencias"),null);
					this.addDIF1ServiceLink(tag, items, "3", "119", "1", this.getMessages(tag).get("equivalencias"),null);
					this.addDIF1ServiceLink(tag, items, "11", "170", "1", this.getMessages(tag).get("HORARIOS"),null);
					this.addDIF1ServiceLink(tag, items, "3", "AVADI", "1", this.getMessages(tag).get("avaliacoes"),null);	
				} else if (tag.getMainRequestedApplicationID().equals("documentosnet")) {
					
					// The document links are grouped under one parent item, which is added only if
					// it ends up with sub-links.
					List<MenuItemObject> itemsDocumentos = new ArrayList<MenuItemObject>();

					itemsDocumentos.add(this.getNewDIF2ServiceLink("pedidodocumentosseleccaodocs", this.getMessages(tag).get("REQ_DOCUMENTOS_QUICK")));
					itemsDocumentos.add(this.getNewDIF2ServiceLink("pesquisadocumentos", this.getMessages(tag).get("PES_DOCUMENTOS_QUICK")));

					MenuItemObject menuDocumentos = new MenuItemObject(this.getMessages(tag).get("MENU_DOCUMENTOS"), null, null, false, false, null, null, null);
					
					menuDocumentos.addSubItems(itemsDocumentos);
					
					if (menuDocumentos.hasSubLinks()) {
						items.add(menuDocumentos);
					}

					// The requests submenu needs both the premium edition and requests switched on
					// in the documents configuration.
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

				// Shown and highlighted in UC mode, but left out when the coordination context is
				// also active, so only the coordination entry is highlighted then.
				if ((tag.getMainRequestedServiceID().equalsIgnoreCase("UnidadesCurricularesDocenteService") || isDocenteUCContextActive(tag)) && !isDocenteCoordenacaoContextActive(tag)) {
					MenuItemObject menuItem = this.getNewDIF2ServiceLink("UnidadesCurricularesDocente", this.getMessages(tag).get("asminhasucs"), "modeGestaoUCActive=true");
					menuItem.setCssClass("showArrowIcon backgroundPosition100_90 linkHighlight");
					items.add(menuItem);						
				}

				if (tag.getMainRequestedServiceID().equalsIgnoreCase("CoordenacaoDocenteService") || isDocenteCoordenacaoContextActive(tag)) {
					// The label is the title from the target stage's own messages, not from the
					// shared menu messages.
					MenuItemObject menuItem = this.getNewDIF2ServiceLink("GestaoCoordenacaoCursosDocente", getStageMessages(tag, "GestaoCoordenacaoCursosDocente").get("title"), "modeCoordenacaoCursoActive=true");
					menuItem.setCssClass("showArrowIcon backgroundPosition100_90 linkHighlight");
					items.add(menuItem);						

					// Keeps coordination mode active on the advanced-training list.
					String parameters = "modeCoordenacaoCursoActive=true";
					items.add(this.getNewDIF2ServiceLink("ListaFormacaoAvancadaDocente", getStageMessages(tag, "ListaFormacaoAvancadaDocente").get("title"), parameters));
				}

				if (isDocenteUCContextActive(tag)) {
					// This local map hides the static messages field; the labels come from the
					// GestaoUCDocente stage messages. Every link carries modeGestaoUCActive=true
					// so the UC context stays active on the target stage.
					Map<String, String> messages = getStageMessages(tag, "GestaoUCDocente");
					String parameters = "modeGestaoUCActive=true";

					items.add(this.getNewDIF2ServiceLink("ListaFUCs", messages.get("fichaunidadeCurricular"), parameters));
					items.add(this.getDIF1ServiceLink(tag, "1", "11", "HORAR", "1", this.getMessages(tag).get("HORARIO"), parameters));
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

					// Teacher personal-data links for application 3 service 103 or application 2
					// service 177. The staff block adds the same four links for the same services,
					// so a user who is both teacher and staff gets them twice.
					this.addDIF1ServiceLink(tag, items, "3", "103", "5", this.getMessages(tag).get("vencimento"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "2", this.getMessages(tag).get("contactos"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "4", this.getMessages(tag).get("instituicao"),null);
					items.add(this.getNewDIF2ServiceLink("FichaFuncionario", this.getMessages(tag).get("DADOS_PESSOAIS")));

				} else if ((tag.getMainRequestedApplicationID().equals("5") || tag.getMainRequestedApplicationID().equals("smdnet")) && !tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && CSHSumariosConfiguration.getInstance().getLegacyMode()) {
					// Legacy summaries links, offered only in legacy mode and outside listaraulas.
					// In non-legacy mode the request falls through to the next branch.
					this.addDIF1ServiceLink(tag, items, "5", "140", "1", this.getMessages(tag).get("lancar"),null);
					this.addDIF1ServiceLink(tag, items, "5", "129", "1", this.getMessages(tag).get("pesquisar"),null);
					this.addDIF1ServiceLink(tag, items, "5", "RESUM", "1", this.getMessages(tag).get("resumo"),null);	

				} else if (!tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && (!tag.getMainRequestedStageID().equalsIgnoreCase("createeditsumario") || CSHSumariosConfiguration.getInstance().getLegacyMode())) {
					// Reached unless the stage is listaraulas, or createeditsumario outside legacy
					// mode. Those stages get the summaries submenu in the final else instead.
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
						items.add(this.getNewDIF2ServiceLink("ConsultaPautasInscricao", this.getMessages(tag).get("CON_PAUTA_DOC")));	
						items.add(this.getNewDIF2ServiceLink("ListaPautas", this.getMessages(tag).get("CON_PAUTA_AVALIACAO")));
						// The reopen-requests list is offered only when the configuration allows a
						// pauta to be reopened.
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
						// Outside the four DSD stages, only projetosnet adds a link. The DSD links
						// in the else below appear only while one of those stages is already open.
						if (tag.getMainRequestedApplicationID().equals("projetosnet")) {
							items.add(this.getNewDIF2ServiceLink("listaprojetosdocente", this.getMessages(tag).get("PROJETOS_DOCENTE")));							
						}
					} else {
						items.add(this.getNewDIF2ServiceLink("RegenciasDocente", this.getMessages(tag).get("GESTAO_REGENCIAS")));
						items.add(this.getNewDIF2ServiceLink("HistoricoLeccionacaoDocente", this.getMessages(tag).get("GESTAO_HISTORICO_LECCIONACAO")));
						
						// The change-request link depends on getConjuntosPorUC in the CSD
						// configuration.
						if (CSDConfiguration.getInstance().getConjuntosPorUC()) {
							items.add(this.getNewDIF2ServiceLink("GestaoPedidos", this.getMessages(tag).get("GESTAO_PEDIDOS_ALT_DSD")));	
						}
						
						items.add(this.getNewDIF2ServiceLink("ConsultaDSD", this.getMessages(tag).get("CONSULTA_DSD")));	
					}	
				} else {
					// On listaraulas, and on createeditsumario outside legacy mode, teachers get
					// the summaries submenu followed by the student absences link.
					getSumariosSubmenu(tag, items, userPrefs);

					items.add(this.getNewDIF2ServiceLink("ConsultaFaltasAlunos", this.getMessages(tag).get("CONSULTA_FALTAS_ALUNO")));
				}

			}

			if (userPrefs.isFuncionario()) {

				// Same application and service pairs as the teacher personal-data branch, with the
				// same && over || grouping.
				if ((tag.getMainRequestedApplicationID().equals("3") && "103|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("2") && "177|".contains(tag.getMainRequestedServiceID() + "|") )) {					

					this.addDIF1ServiceLink(tag, items, "3", "103", "5", this.getMessages(tag).get("vencimento"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "2", this.getMessages(tag).get("contactos"),null);
					this.addDIF1ServiceLink(tag, items, "3", "103", "4", this.getMessages(tag).get("instituicao"),null);
					items.add(this.getNewDIF2ServiceLink("FichaFuncionario", this.getMessages(tag).get("DADOS_PESSOAIS")));
				} else if ((tag.getMainRequestedApplicationID().equals("5") || tag.getMainRequestedApplicationID().equals("smdnet") ) && (tag.getLoggedUserGroupIDs().contains("gestaoSumarios") || tag.getLoggedUserGroupIDs().contains("smdAdministrativos"))
						&& !tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas")){
					// The outer test already requires the gestaoSumarios or smdAdministrativos
					// group. In non-legacy mode this branch adds nothing.
					if(CSHSumariosConfiguration.getInstance().getLegacyMode()) {
						this.addDIF1ServiceLink(tag, items, "5", "129", "1", this.getMessages(tag).get("consultar"),null);
						this.addDIF1ServiceLink(tag, items, "5", "140", "1", this.getMessages(tag).get("lancar"),null);
						this.addDIF1ServiceLink(tag, items, "5", "143", "1", this.getMessages(tag).get("validar"),null);						
						this.addDIF1ServiceLink(tag, items, "5", "RESUM", "1", this.getMessages(tag).get("resumo"),null);
					}
				} 

				// This test is separate from the if/else above, so its items are appended after
				// any personal-data or summaries links. It uses the same stage rule as the teacher
				// block: listaraulas, and createeditsumario outside legacy mode, get the summaries
				// submenu at the end.
				if (!tag.getMainRequestedStageID().equalsIgnoreCase("listaraulas") && (!tag.getMainRequestedStageID().equalsIgnoreCase("createeditsumario") || CSHSumariosConfiguration.getInstance().getLegacyMode())) {

					if (tag.getMainRequestedApplicationID().equals("documentosnet")) {

						items.add(this.getNewDIF2ServiceLink("ParametrizacaoRequisicoes", this.getMessages(tag).get("PAR_REQUISICOES")));

						List<MenuItemObject> itemsDocumentos = new ArrayList<MenuItemObject>();

						itemsDocumentos.add(this.getNewDIF2ServiceLink("ConfiguracaoDocumentos", this.getMessages(tag).get("CONF_DOCUMENTOS_QUICK")));
						itemsDocumentos.add(this.getNewDIF2ServiceLink("GestaoDocumentos", this.getMessages(tag).get("GES_DOCUMENTOS_QUICK")));

						// Batch generation from a template is offered only in the premium edition.
						if (this.isDocumentosNetPremium()) {
							itemsDocumentos.add(this.getNewDIF2ServiceLink(GerarDocumentosTemplateLote.class.getSimpleName(), this.getMessages(tag).get("GER_DOC_LOT_QUICK")));
						}

						MenuItemObject menuDocumentos = new MenuItemObject(this.getMessages(tag).get("MENU_DOCUMENTOS"), null, null, false, false, null, null, null);

						menuDocumentos.addSubItems(itemsDocumentos);

						if (menuDocumentos.hasSubLinks()) {
							items.add(menuDocumentos);
						}

						// Requests configuration and management need both the premium edition and
						// requests switched on, as for students.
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

						// The test is on application 2, yet both links target application 3.
						if (tag.getMainRequestedApplicationID().equals("2") && "CRNAC|GRNAC|".contains(tag.getMainRequestedServiceID() + "|")){
							this.addDIF1ServiceLink(tag, items, "3", "CRNAC", "1",this.getMessages(tag).get("consulta"), null);
							this.addDIF1ServiceLink(tag, items, "3", "GRNAC", "1",this.getMessages(tag).get("gestaoNotas"), null);				
						} else if (!tag.getMainRequestedApplicationID().equals("cshnet")) {
							// cshnet gets no staff links in this chain.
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
	
								// If the stage is one of the curriculum and production stages
								// listed here, or the service is gestaoproducoesservice, the else
								// branch shows the full curriculum menu. Otherwise only boxnet,
								// cvpnet and projetosnet add items.
								if (!tag.getMainRequestedStageID().equalsIgnoreCase("Configuracao") && !tag.getMainRequestedStageID().equalsIgnoreCase("ConfiguracaoProducoes") && !tag.getMainRequestedStageID().equalsIgnoreCase("CargosGestao") && !tag.getMainRequestedStageID().equalsIgnoreCase("HabilitacoesLiterarias") && !tag.getMainRequestedStageID().equalsIgnoreCase("CursosFormacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("ExperienciaProfissional") && !tag.getMainRequestedStageID().equalsIgnoreCase("PremiosLouvores") && !tag.getMainRequestedStageID().equalsIgnoreCase("ListaInvestigacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("OrientacaoTeses") && !tag.getMainRequestedStageID().equalsIgnoreCase("ParticipacaoJuriTeses") && !tag.getMainRequestedStageID().equalsIgnoreCase("UnidadeInvestigacao") && !tag.getMainRequestedStageID().equalsIgnoreCase("idiomas") && !tag.getMainRequestedStageID().equalsIgnoreCase("ActividadesNaoLectivas") && !tag.getMainRequestedStageID().equalsIgnoreCase("GestaoCurriculumDocentes") && !tag.getMainRequestedStageID().equalsIgnoreCase("ListaDocentes") && !tag.getMainRequestedServiceID().equalsIgnoreCase("gestaoproducoesservice")) {			
									if (tag.getMainRequestedApplicationID().equals("boxnet")) {
										List<MenuItemObject> itemsBoxNet = new ArrayList<MenuItemObject>();										
										itemsBoxNet.add(this.getNewDIF2ServiceLink("GestaoBoxNet", this.getMessages(tag).get("GESTAO_BOX")));
										itemsBoxNet.add(this.getNewDIF2ServiceLink("ConfiguracaoBoxNet", this.getMessages(tag).get("CONFIGURACAO_BOX")));
										// Like the other grouped menus, this parent is added only
										// if it has sub-links.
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
								// Reached only when the stage is Regencias, HistoricoLeccionacao,
								// ListagemServicoDocente or gestaopedidos.
								items.add(this.getNewDIF2ServiceLink("Regencias", this.getMessages(tag).get("GESTAO_REGENCIAS")));
								items.add(this.getNewDIF2ServiceLink("HistoricoLeccionacao", this.getMessages(tag).get("GESTAO_HISTORICO_LECCIONACAO")));
								items.add(this.getNewDIF2ServiceLink("ListagemServicoDocente", this.getMessages(tag).get("LISTA_SERVICO_DOCENTE")));
								
								// The change-request link depends on the CSDnet services being
								// active in the CSD configuration.
								if (CSDConfiguration.getInstance().getServicosCSDnetAtivos()) {
									items.add(this.getNewDIF2ServiceLink("gestaopedidos",this.getMessages(tag).get("GESTAO_PEDIDOS_ALT_DSD_QUICK")));
								}
							}
						} 
					} else {					
						// Reached only on the three advanced-training stages.
						items.add(this.getNewDIF2ServiceLink("ListaFormacaoAvancadaFuncionario", this.getMessages(tag).get("FORMACAO_AVANCADA")));
						items.add(this.getNewDIF2ServiceLink("CSEPostGradConfig", this.getMessages(tag).get("FORMACAO_AVANCADA_CONFIG")));
					}
				}

				else {
					// Staff on listaraulas, or on createeditsumario outside legacy mode, get only
					// the summaries submenu.
					getSumariosSubmenu(tag, items, userPrefs);
				}

			}

		} else {
			// Without user preferences, only the course-unit sheet and options links can be shown,
			// and only for these services.
			if ((tag.getMainRequestedApplicationID().equals("3") && "117|118|119|120|170|AVADI|".contains(tag.getMainRequestedServiceID() + "|") ) || (tag.getMainRequestedApplicationID().equals("11") && "170".equals(tag.getMainRequestedServiceID()))) {
				// For service 117, DIF1 stage "4" hides both links. Short-circuit evaluation means
				// the cast runs only when the service ID is contained in "117", so the tag must be
				// a DIF1ITagExecutionContext in that case.
				if (!"117".contains(tag.getMainRequestedServiceID()) || ("117".contains(tag.getMainRequestedServiceID()) && !"4".equals(((DIF1ITagExecutionContext)tag).getDif1Context().getDIFRequest().getStage().toString()))) {
					this.addDIF1ServiceLink(tag, items, "3", "118", "1", this.getMessages(tag).get("fichaDisciplina"),null);
					this.addDIF1ServiceLink(tag, items, "3", "118", "2", this.getMessages(tag).get("lequeOpcoes"),null);
				}
			}
		}

		// The items must be set on the definition before it is rendered.
		def.setItems(items);

		// The shared web UI generator turns the definition into the menu markup.
		return AbstractDIFTag.getWebUIHTMLGenerator().getMenu(tag, def).toString();
	}

}
