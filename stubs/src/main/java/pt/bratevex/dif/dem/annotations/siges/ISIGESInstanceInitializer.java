// Stand-in for the framework class pt.bratevex.dif.dem.annotations.siges.ISIGESInstanceInitializer that this project calls; plain, called members only.
package pt.bratevex.dif.dem.annotations.siges;

import pt.bratevex.siges.SIGESException;
import pt.bratevex.siges.model.ISIGESInstance;

public interface ISIGESInstanceInitializer {

	ISIGESInstance getSIGESInstance(Object context) throws SIGESException;
}
