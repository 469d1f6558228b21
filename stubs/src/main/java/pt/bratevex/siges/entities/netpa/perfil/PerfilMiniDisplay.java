// Stand-in for the framework class pt.bratevex.siges.entities.netpa.perfil.PerfilMiniDisplay that this project calls; plain, called members only.
package pt.bratevex.siges.entities.netpa.perfil;

// A stage of the framework; the project only reads its simple name as the stage id.
public class PerfilMiniDisplay {
}
