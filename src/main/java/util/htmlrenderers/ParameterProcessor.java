/*
 * Expands placeholders in a home menu link's query string using data about the current user.
 * analiseAndProcess splits the string on '&'. A pair whose value is "${prefix.property}" is
 * replaced by that property, read by BeanInspector from the user's Alunos, Funcionarios or
 * Candidatos record and URL-encoded as UTF-8; other pairs pass through. The record comes from
 * getAluno, getFuncionario or getCandidato. Each first looks in the DIF session under its own
 * attribute and otherwise queries the SIGES data sets, beginning a transaction on the SIGES
 * session if none is active. The SIGES instance is resolved once from the IoC registry and kept in
 * a static field.
 */
package util.htmlrenderers;

import java.net.URLEncoder;

import org.hibernate.HibernateException;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.siges.SIGESException;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.css.CandidatosId;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.BeanInspector;

public class ParameterProcessor {

	private static final String ALUNO = "aluno";
	private static final String ALUNO_USER_PROCESS_PARAM_SESSION_ID = "AlunoUserProcessParamSessionId";
	private static final String CANDIDATO = "candidato";
	private static final String CANDIDATO_USER_PROCESS_PARAM_SESSION_ID = "CandidatoUserProcessParamSessionId";
	private static final String DOCENTE = "docente";
	private static final String FUNCIONARIO = "funcionario";
	private static final String FUNCIONARIO_USER_PROCESS_PARAM_SESSION_ID = "FuncionarioUserProcessParamSessionId";
	/**
	 * Static and shared by every caller. It is set on first use by getSIGESInstance.
	 */
	private static ISIGESInstance sigesInstance;
	/**
	 * Per object, and filled lazily by getSessionManager.
	 */
	ISessionManager sessionManager = null;


	/**
	 * Example: "a=1&id=${aluno.x}&b" for a student whose property x reads "42" gives "a=1&id=42".
	 * The pair "b" is dropped because it has no '='. A null parameters string returns an empty
	 * string.
	 */
	public static String analiseAndProcess(NetpaPreferences netpaPreferences, String parameters, IDIFSession session) {


		String finalParameter = "";
		String[] splitEachParameter = null;
		if(parameters != null) splitEachParameter = parameters.split("&");

		// Without "${" anywhere, the string is returned unchanged apart from the trailing '&'
		// check at the end.
		if(splitEachParameter != null && parameters != null && parameters.contains("${"))
		{


			// With no preferences, placeholder pairs cannot be filled, so they are dropped, along
			// with pairs that lack '='.
			if(netpaPreferences == null) {
				for(String parameterToVerify : splitEachParameter)
				{
					// A limit of 2 keeps any later '=' inside the value.
					String[] splitParameterFromValue = parameterToVerify.split("\\=", 2);

					if(splitParameterFromValue.length == 2 && !(splitParameterFromValue[1].startsWith("${") 
							&& splitParameterFromValue[1].endsWith("}"))) {

						finalParameter += parameterToVerify + "&";
					}
				}
			}
			else
			{
				Alunos aluno = null;
				Funcionarios funcionario = null;
				Candidatos candidato = null;

				try {

					// get user info according to profile and save it in session for future reuse
					if(netpaPreferences.isAluno()) {				


						aluno = getAluno(netpaPreferences.getCodeCurso(), netpaPreferences.getCodeAluno(), session);


					} else if (netpaPreferences.isDocente() || netpaPreferences.isFuncionario())
					{
						funcionario = getFuncionario(netpaPreferences.getCodeFuncionario(), session);

					} else if(netpaPreferences.isCandidato() ){

						candidato = getCandidato(netpaPreferences.getCodeLectivo(), netpaPreferences.getCodeCandidato(), session);

					}


					for(String parameter: splitEachParameter)
					{
						String[] splitParameterFromValue = parameter.split("=", 2);

						// Pairs without '=' are dropped in this branch as well.
						if(splitParameterFromValue.length == 2)
						{

							if(splitParameterFromValue[1].startsWith("${") && splitParameterFromValue[1].endsWith("}")) {


								String parameterValue = splitParameterFromValue[1].substring(2, splitParameterFromValue[1].length() - 1);

								// Prefixes are tried in the order aluno, funcionario, docente,
								// candidato. An unknown prefix never reaches a branch below,
								// because each branch checks its own prefix again, so the pair is
								// dropped. The split takes a regular expression, so the '.' in a
								// prefix matches any character.
								String splitValue = (parameterValue.contains(ALUNO + ".")) ? ALUNO + "." : (parameterValue.contains(FUNCIONARIO + ".")) ? FUNCIONARIO + "." : (parameterValue.contains(DOCENTE + ".")) ? DOCENTE + "." : (parameterValue.contains(CANDIDATO + ".")) ? CANDIDATO + "." :  "...";
								String[] valueSplited = parameterValue.split(splitValue);



								// The pair is kept only when the split leaves exactly one piece
								// after the prefix. Nothing after the prefix, or the prefix
								// appearing again, drops it.
								if(valueSplited.length == 2)
								{
									if(aluno != null && parameterValue.contains(ALUNO + "."))
									{
										String valueInspected = BeanInspector.getValueAsString(aluno, valueSplited[1]);
										if(valueInspected != null && !"".equals(valueInspected)) finalParameter += splitParameterFromValue[0] + "=" + URLEncoder.encode(valueInspected, "UTF-8") + "&";

									}
									else if (funcionario != null && (parameterValue.contains(FUNCIONARIO + ".") || parameterValue.contains(DOCENTE + ".") ))
									{
										String valueInspected = BeanInspector.getValueAsString(funcionario, valueSplited[1]);
										// A null or empty value drops the pair, in every branch.
										if(valueInspected != null &&!"".equals(valueInspected)) finalParameter += splitParameterFromValue[0] + "=" + URLEncoder.encode(valueInspected, "UTF-8") + "&";

									}
									else if(candidato != null && parameterValue.contains(CANDIDATO + ".")) {

										String valueInspected =  BeanInspector.getValueAsString(candidato, valueSplited[1]);
										if(valueInspected != null && !"".equals(valueInspected)) finalParameter += splitParameterFromValue[0] + "=" + URLEncoder.encode(valueInspected, "UTF-8") + "&";
									}

								}
							}
							else finalParameter += parameter + "&";
						}
					}

				} catch (Exception e) {
					// An exception stops processing. Pairs already appended are kept, and the rest
					// are lost.
					DIFLogger.getLogger().info("Problem processing HomeMenu parameter" + e);

				}

			}

		}
		else if(parameters != null) {

			finalParameter = parameters;
		}

		// Removes the '&' left after the last kept pair, so "a=1&" becomes "a=1".
		if(!"".equals(finalParameter)) {
			if(finalParameter.charAt(finalParameter.length()-1) == '&')
				finalParameter = finalParameter.substring(0, finalParameter.length() - 1);
		}

		return finalParameter;
	}



	/**
	 * Codes are parsed as Long, and a non-numeric code throws NumberFormatException up to the
	 * caller's catch.
	 */
	private static Alunos getAluno(String codeCurso, String codeAluno, IDIFSession session) throws HibernateException, SIGESException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException {

		{
			Alunos aluno = (Alunos) session.getAttribute(ALUNO_USER_PROCESS_PARAM_SESSION_ID);

			// Only a null attribute triggers a query. A missed lookup stores null again, so the
			// next call queries once more.
			if(aluno == null) {
				if(codeCurso != null && codeAluno != null)
				{

					Long codCurso = Long.parseLong(codeCurso);
					Long codAluno = Long.parseLong(codeAluno);
					AlunosId id = new AlunosId(codCurso, codAluno);

					// A transaction is begun only if none is active, and it is neither committed
					// nor ended here.
					if (getSIGESInstance().getSession().getTransaction()==null || !getSIGESInstance().getSession().getTransaction().isActive()) {
						getSIGESInstance().getSession().beginTransaction();
					}

					try
					{
						// Looks up the student by course and student code, joining cursos, its
						// tableInstituic as a left outer join, and individuo. singleValue yields
						// at most one record.
						aluno = getSIGESInstance().getCSE().getAlunosDataSet().query().equals(Alunos.FK().id().CODECURSO(),id.getCodeCurso().toString()).equals(Alunos.FK().id().CODEALUNO(),
								id.getCodeAluno().toString()).addJoin(Alunos.FK().cursos(), JoinType.NORMAL).addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN).addJoin(Alunos.FK().individuo(), JoinType.NORMAL).singleValue();
					}
					catch (DataSetException e)
					{
						throw new SIGESException(e);
					}	
				}

			}
			// add aluno to session
			session.addAttribute(ALUNO_USER_PROCESS_PARAM_SESSION_ID, aluno);

			return aluno;
		}

	}

	/**
	 * Same session-cache-then-query flow as getAluno. The lectivo code is used as a string, and
	 * only the candidate code is parsed as a Long.
	 */
	private static Candidatos getCandidato(String codeLectivo, String codeCandidato, IDIFSession session) throws HibernateException, SIGESException, NetpaUserPreferencesException {

		{
			Candidatos candidato = (Candidatos) session.getAttribute(CANDIDATO_USER_PROCESS_PARAM_SESSION_ID);

			if(candidato == null) {

				if(codeLectivo != null && codeCandidato != null) {

					CandidatosId id = new CandidatosId(codeLectivo, Long.parseLong(codeCandidato));

					if (getSIGESInstance().getSession().getTransaction()==null || !getSIGESInstance().getSession().getTransaction().isActive()) {
						getSIGESInstance().getSession().beginTransaction();
					}

					try
					{
						candidato = getSIGESInstance().getCSS().getCandidatosDataSet().query().equals(Candidatos.FK().id().CODELECTIVO(),id.getCodeLectivo()).
								equals(Candidatos.FK().id().CODECANDIDATO(),id.getCodeCandidato().toString()).
								addJoin(Candidatos.FK().individuo(), JoinType.NORMAL).singleValue();
					}
					catch (DataSetException e)
					{
						throw new SIGESException(e);
					}	
				}

			}
			// add candidato to session
			session.addAttribute(CANDIDATO_USER_PROCESS_PARAM_SESSION_ID, candidato);

			return candidato;
		}

	}

	/**
	 * Same flow as getAluno, keyed only on the "codeFuncionario" property compared as a string,
	 * with individuo joined.
	 */
	private static Funcionarios getFuncionario(String codeFuncionario, IDIFSession session) throws HibernateException, SIGESException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException {


		{
			Funcionarios funcionario = (Funcionarios) session.getAttribute(FUNCIONARIO_USER_PROCESS_PARAM_SESSION_ID);

			if(funcionario == null)
			{

				if(codeFuncionario != null) {

					if (getSIGESInstance().getSession().getTransaction()==null || !getSIGESInstance().getSession().getTransaction().isActive()) {
						getSIGESInstance().getSession().beginTransaction();
					}
					try
					{
						funcionario = getSIGESInstance().getCSP().getFuncionariosDataSet().query().equals("codeFuncionario", codeFuncionario).
								addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL).singleValue();
					}
					catch (DataSetException e)
					{
						throw new SIGESException(e);	
					}
				}

			}
			// add funcionario to session
			session.addAttribute(FUNCIONARIO_USER_PROCESS_PARAM_SESSION_ID, funcionario);

			return funcionario;
		}

	}


	/**
	 * Resolved through ISIGESInstanceInitializer from the IoC registry on the first call. Later
	 * calls reuse the static value.
	 */
	public static ISIGESInstance getSIGESInstance() throws SIGESException 
	{
		if (sigesInstance == null) 
		{ 
			sigesInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getSIGESInstance(null); 
		}
		return sigesInstance;		
	}


	/**
	 * Looked up from the IoC registry on the first call and cached on this object.
	 */
	public ISessionManager getSessionManager() {


		if (sessionManager == null) {
			sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class);
		}
		return sessionManager;

	}


}
