// Stand-in for the framework class pt.bratevex.dif.presentation.entities.system.admin.logging.ErrorLogViewer that this project calls; its simple name is a stage id.
package pt.bratevex.dif.presentation.entities.system.admin.logging;

public class ErrorLogViewer {
}
