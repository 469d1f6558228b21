// Stand-in for the framework class pt.bratevex.dif.controller.objects.DIFContext that this project calls; plain, called members only.
package pt.bratevex.dif.controller.objects;

/** A framework request context; the project only creates an empty one to hand to a rule class. */
public class DIFContext {
}
