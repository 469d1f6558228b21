package util.htmlrenderers;

import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.LicenseEditionType;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.rules.csd.CSDRules;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

public class NetPATagsHTMLRenderers implements INetPATagsHTMLRenderers {

	/**
	 * Resolved once, when this renderer is constructed.
	 */
	private final IRegistrationManager registrationManager = 	((IRegistrationManager)DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class));

	protected final boolean isDocenteRegenteCurso(NetpaPreferences userPrefs, ITagExecutionContext tag) {
		// The result is cached in the session after the first lookup
		Boolean result = (Boolean)tag.getDIFSession().getAttribute("DocenteUSER.isDocenteRegenteCurso");
		if(result==null) {
			try {
				ISIGESInstance sigesInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null);
				// The user counts as regent when at least one course is returned.
				result = CSDRules.getInstance(sigesInstance, new DIFContext()).getCursosRegente(new Long(userPrefs.getCodeFuncionario()),null).count() > 0;
				tag.getDIFSession().addAttribute("DocenteUSER.isDocenteRegenteCurso",result);
			} catch (Exception e) {
				// A failed lookup is not stored in the session, so the next call queries again
				// instead of keeping false for the whole session.
				result = false;
				e.printStackTrace();
			}

		}
		return result;
	} 


	private boolean isDocenteUCContextActive(ITagExecutionContext tag) {
		DocenteUCContext docenteUCContext = (DocenteUCContext)tag.getDIFSession().getAttribute("DocenteUCContext_SessionID");
		// HORAR is matched against the current service ID, while every other entry is matched
		// against the main requested service ID.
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
		
		// A missing context in the session counts as inactive, even on a listed service.
		boolean docenteUCContextActive = docenteUCContextStages && (docenteUCContext!=null && docenteUCContext.getActive());
		return docenteUCContextActive;
	}

	protected final boolean isDocumentosNetPremium() {	
			// Calling equals on the constant gives false when no edition is returned.
			return LicenseEditionType.PREMIUM.equals(registrationManager.getApplicationEdition("documentosnet"));
	}
}
