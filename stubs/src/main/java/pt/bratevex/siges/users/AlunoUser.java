// Stand-in for the framework class pt.bratevex.siges.users.AlunoUser that this project calls; plain, called members only.
package pt.bratevex.siges.users;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.siges.model.ISIGESInstance;

public class AlunoUser {

	// Course names per language, keyed "<codeCurso>|<LANGUAGE>".
	private static final Map<String, String> NOMES_CURSO = new HashMap<String, String>();

	public static synchronized void addNomeCurso(Long codeCurso, String language, String nome) {
		NOMES_CURSO.put(codeCurso + "|" + language.toUpperCase(), nome);
	}

	// The course's name in the session's language, null when none was given. The instance and the flag are not used here.
	public static synchronized String getNomeCurso(IDIFSession session, ISIGESInstance siges, Long codeCurso, boolean flag) {
		String language = session == null || session.getLanguage() == null ? "" : session.getLanguage().toUpperCase();
		return NOMES_CURSO.get(codeCurso + "|" + language);
	}
}
