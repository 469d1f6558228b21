// Stand-in for the framework class pt.bratevex.utils.config.ConfigurationException that this project calls; plain, called members only.
package pt.bratevex.utils.config;

public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
