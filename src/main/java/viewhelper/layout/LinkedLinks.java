package viewhelper.layout;

import java.util.List;

/**
 * Implementar para todas as tags que permitem a inserção de links e devem
 * ser processados pela Tag Info.
 * 
 * navFooterLinks:
 * Livre. Podem ser vários links, separados ou num link grande.
 * 
 * linkFooterLinks:
 * Somente links. 
 *
 */
public interface LinkedLinks {

	/**
	 * usada para mostrar somente links (div footernav).
	 */
	public List<Link> getLinkFooterLinks();

	/**
	 * Child tags add to the list the getter returns, so it must return the live list. Info
	 * replaces the list in doStartTag.
	 */
	public void setLinkFooterLinks(List<Link> linkFooterLinks);

	
	/**
	 * livre - podendo ser mais de um link, ou link e outras tags...
	 * 
	 * CSS: class="normallink" quando o link não define outra classe.
	 */
	public List<Link> getNavFooterLinks();

	public void setNavFooterLinks(List<Link> navFooterLinks);
}
