// Stand-in for the framework class pt.bratevex.siges.model.rules.smd.util.SMDConstants that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.smd.util;

public class SMDConstants {

	public static final Long STATUS_SUMARIO_PRE_LANCADO = 1L;
	public static final Long STATUS_SUMARIO_PENDENTE = 2L;
	public static final Long STATUS_SUMARIO_LANCADO = 3L;
	public static final Long STATUS_SUMARIO_CANCELADO = 4L;
	public static final Long STATUS_SUMARIO_FALTOU = 5L;
	public static final Long STATUS_SUMARIO_EXPIRADO = 6L;
}
