// Stand-in for the framework class pt.bratevex.dif.utils.logging.DIFLogger that this project calls; plain, called members only.
package pt.bratevex.dif.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The framework log, written through java.util.logging; debug lines go at level FINE. */
public class DIFLogger {

	private static final DIFLogger instance = new DIFLogger();

	private final Logger logger = Logger.getLogger("DIF");

	public static DIFLogger getLogger() {
		return instance;
	}

	public void info(Object message) {
		log(Level.INFO, message);
	}

	public void debug(Object message) {
		log(Level.FINE, message);
	}

	private void log(Level level, Object message) {
		if (message instanceof Throwable) {
			logger.log(level, String.valueOf(message), (Throwable) message);
		} else {
			logger.log(level, String.valueOf(message));
		}
	}
}
