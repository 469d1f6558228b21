// Stand-in for the framework class pt.bratevex.siges.model.rules.documentos.config.DocumentosConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.documentos.config;

public class DocumentosConfiguration {

	private static final DocumentosConfiguration INSTANCE = new DocumentosConfiguration();

	private boolean requerimentosActivos;

	public static DocumentosConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getRequerimentosActivos() {
		return requerimentosActivos;
	}

	public void setRequerimentosActivos(boolean requerimentosActivos) {
		this.requerimentosActivos = requerimentosActivos;
	}
}
