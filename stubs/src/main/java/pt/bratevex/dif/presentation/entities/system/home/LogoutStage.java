// Stand-in for the framework class pt.bratevex.dif.presentation.entities.system.home.LogoutStage that this project calls; its simple name is a stage id.
package pt.bratevex.dif.presentation.entities.system.home;

public class LogoutStage {
}
