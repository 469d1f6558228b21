// Stand-in for the framework class pt.bratevex.siges.model.storedprocs.SIGESStoredProcedures that this project calls; plain, called members only.
package pt.bratevex.siges.model.storedprocs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SIGESStoredProcedures {

	private static final Map<String, String> ANOS_LECTIVOS = new ConcurrentHashMap<String, String>();

	/** Loads the description of a school year, e.g. ("201920", "2019/2020"). */
	public static void setAnoLectivoDescription(String codeLectivo, String description) {
		ANOS_LECTIVOS.put(codeLectivo, description);
	}

	/** The loaded description, or null when none was loaded. */
	public static String getAnoLectivoDescription(String codeLectivo) {
		return codeLectivo == null ? null : ANOS_LECTIVOS.get(codeLectivo);
	}
}
