// Stand-in for the framework class pt.bratevex.dif.dem.objects.messages.MessageList that this project calls; plain, called members only.
package pt.bratevex.dif.dem.objects.messages;

import java.util.Map;

import pt.bratevex.dif.dem.managers.IMessageManager;

/** The messages of one id (a stage or a class), in any language. */
public class MessageList {

	private final IMessageManager messageManager;

	private final String id;

	public MessageList(IMessageManager messageManager, String id) {
		this.messageManager = messageManager;
		this.id = id;
	}

	public Map<String, String> getMessages(String language) {
		return messageManager.getMessages(id, language);
	}
}
