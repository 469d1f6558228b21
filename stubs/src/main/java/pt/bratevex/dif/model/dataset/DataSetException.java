// Stand-in for the framework class pt.bratevex.dif.model.dataset.DataSetException that this project calls; plain, called members only.
package pt.bratevex.dif.model.dataset;

public class DataSetException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataSetException(Throwable cause) {
		super(cause);
	}
}
