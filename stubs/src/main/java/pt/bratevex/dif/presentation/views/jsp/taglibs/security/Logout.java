// Stand-in for the framework tag pt.bratevex.dif.presentation.views.jsp.taglibs.security.Logout that this project names (as a class only).
package pt.bratevex.dif.presentation.views.jsp.taglibs.security;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;

public class Logout extends AbstractDIFTag {

	private static final long serialVersionUID = 1L;
}
