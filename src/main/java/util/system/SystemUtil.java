package util.system;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * Reads resources from the class path: first through the thread's context class loader, then
 * through the loader of SystemUtil. A missing resource is an IOException.
 */
public class SystemUtil {

	public static Properties getResourceAsProperties(String name) throws IOException {
		InputStream inStream = getResourceStream(name);
		try {
			Properties props = new Properties();
			// The stream is closed even when load fails. A missing resource throws before any
			// stream is opened.
			props.load(inStream);
			return props;
		} finally {
			inStream.close();
		}
	}

	/**
	 * The file of the resource, looked up through the loader of the given class. It must lie in a
	 * directory, not inside an archive.
	 */
	public static File getResourceAsFile(String name, Class<?> anchor) throws IOException {
		URL url = null;
		// A class of the bootstrap loader has a null loader; the lookup then falls back to the
		// context loader and the loader of SystemUtil.
		if (anchor != null && anchor.getClassLoader() != null) {
			url = anchor.getClassLoader().getResource(name);
		}
		if (url == null) {
			url = getResourceURL(name);
		}
		// A resource inside a jar has a jar: url and no File of its own, so it ends in an
		// IOException.
		if (!"file".equals(url.getProtocol())) {
			throw new IOException("Resource " + name + " is not a file: " + url);
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			throw new IOException("Resource " + name + " has no file path: " + url, e);
		}
	}

	public static InputStream getResourceStream(String name) throws IOException {
		return getResourceURL(name).openStream();
	}

	private static URL getResourceURL(String name) throws IOException {
		URL url = null;
		// The context loader is asked first, so a resource it sees wins over one of the same name
		// beside SystemUtil.
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if (contextLoader != null) {
			url = contextLoader.getResource(name);
		}
		if (url == null) {
			url = SystemUtil.class.getClassLoader().getResource(name);
		}
		if (url == null) {
			throw new IOException("Resource not found in the class path: " + name);
		}
		return url;
	}
}
