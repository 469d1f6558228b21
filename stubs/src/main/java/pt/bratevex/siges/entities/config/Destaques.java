// Stand-in for the framework class pt.bratevex.siges.entities.config.Destaques that this project calls; plain, called members only.
package pt.bratevex.siges.entities.config;

import java.util.ArrayList;
import java.util.List;

// The configured highlights, each for one profile ("alunos", "docentes", "funcionarios", "candidatos" or "") and one language.
public class Destaques {

	private static final List<Entry> ENTRIES = new ArrayList<Entry>();

	private static class Entry {
		String perfil;
		String language;
		Destaque destaque;
	}

	// language null: the highlight is shown in every language.
	public static synchronized void addDestaque(String perfil, String language, Destaque destaque) {
		Entry entry = new Entry();
		entry.perfil = perfil;
		entry.language = language;
		entry.destaque = destaque;
		ENTRIES.add(entry);
	}

	public static synchronized void clear() {
		ENTRIES.clear();
	}

	public static synchronized List<Destaque> getDestaques(String perfil, String language) {
		List<Destaque> result = new ArrayList<Destaque>();
		for (Entry entry : ENTRIES)
			if (entry.perfil.equals(perfil) && (entry.language == null || entry.language.equalsIgnoreCase(language)))
				result.add(entry.destaque);
		return result;
	}
}
