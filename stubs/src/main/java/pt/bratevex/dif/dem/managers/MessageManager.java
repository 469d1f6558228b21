// Stand-in for the framework's message manager behind pt.bratevex.dif.dem.managers.IMessageManager that this project calls; plain.
package pt.bratevex.dif.dem.managers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.objects.messages.MessageList;

public class MessageManager implements IMessageManager {

	@Override
	public Map<String, String> getMessages(IStage stage, String language) {
		return stage == null ? new HashMap<String, String>() : getMessages(stage.getID(), language);
	}

	@Override
	public Map<String, String> getMessages(String id, String language) {
		Map<String, String> messages = new HashMap<String, String>();
		Properties properties = null;
		if (language != null) {
			properties = read("messages/" + id + "_" + language.toLowerCase() + ".properties");
		}
		if (properties == null) {
			properties = read("messages/" + id + ".properties");
		}
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				messages.put(key, properties.getProperty(key));
			}
		}
		return messages;
	}

	@Override
	public MessageList collectEntityMessagesFromRepository(Class<?> type) {
		return new MessageList(this, type.getSimpleName());
	}

	/** The properties file at the class-path location, or null when there is none. */
	private Properties read(String path) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = MessageManager.class.getClassLoader();
		}
		InputStream in = loader.getResourceAsStream(path);
		if (in == null) {
			in = MessageManager.class.getClassLoader().getResourceAsStream(path);
		}
		if (in == null) {
			return null;
		}
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (IOException e) {
			throw new IllegalStateException("Can't read " + path, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
