// Stand-in for the framework class pt.bratevex.dif.dem.managers.IMessageManager that this project calls; plain, called members only.
package pt.bratevex.dif.dem.managers;

import java.util.Map;

import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.objects.messages.MessageList;

/**
 * Messages of a stage or class, read from the class path: messages/&lt;id&gt;_&lt;lang&gt;.properties (language in
 * lower case) when present, else messages/&lt;id&gt;.properties; an empty map when neither exists.
 */
public interface IMessageManager {

	Map<String, String> getMessages(IStage stage, String language);

	Map<String, String> getMessages(String id, String language);

	/** The messages of a class, by its simple name. */
	MessageList collectEntityMessagesFromRepository(Class<?> type);
}
