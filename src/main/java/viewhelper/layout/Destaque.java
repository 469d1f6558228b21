package viewhelper.layout;

import javax.servlet.jsp.JspException;

/**
 * 
 * Utilizada para montar uma caixa de destaque, sendo que o html interno é
 * digitado na página.
 * 
 * Usada para explicar e padronizar apresentação de textos importantes</br> 
 * 
 * 				&lt;DIF:destaque&gt; </br>
 * 
 *              Texto </br>
 *		    </br> 
 *              &lt;/DIF:destaque&gt;
 **/
public class Destaque extends BaseAreaTag {

	private static final String CSS_BASECLASS = "noticiasdestaque";
	/**
	 * Used as the spacer image height in every corner and edge cell.
	 */
	private static final int IMAGES_HEIGHT = 13;
	private static final long serialVersionUID = 930166194782559146L;

	public int doEndTag() throws JspException {

		printFooter(pageContext.getOut(), CSS_BASECLASS, IMAGES_HEIGHT);

		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {

		printHeader(pageContext.getOut(), CSS_BASECLASS, IMAGES_HEIGHT);

		// The body is written straight to the page, so the output is header, body, footer.
		return EVAL_BODY_INCLUDE;
	}

}
