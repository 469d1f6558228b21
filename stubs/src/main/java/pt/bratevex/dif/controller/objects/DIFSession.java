// Stand-in for the framework's session object behind pt.bratevex.dif.controller.interfaces.IDIFSession that this project calls; plain.
package pt.bratevex.dif.controller.objects;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class DIFSession implements IDIFSession {

	private final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());

	private volatile String language = "PT";

	private volatile DIFUser user;

	@Override
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	@Override
	public void addAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	@Override
	public String getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public DIFUser getUser() {
		return user;
	}

	@Override
	public void setUser(DIFUser user) {
		this.user = user;
	}

	@Override
	public boolean isLogged() {
		return user != null;
	}
}
