/*
 * Carries one menu link as a mutable bean that HomeMenuConfiguration fills from
 * homeMenu.properties; the bean does no checking, so a link may hold fields of several kinds at
 * once.
 */
package util;

/**
 * A link of a menu read from homeMenu.properties: an older stage (provider, application, service,
 * stage), a newer stage, or a plain url, with its parameters, window and groups.
 */
public class HomeMenuLink {

	private String application;
	/**
	 * Both flags start false. The HomeMenuConfiguration test expects difOne on a link with
	 * provider, application, service, stage and groups, and difTwo on one with only a stage and
	 * parameter.
	 */
	private boolean difOne = false;
	private boolean difTwo = false;
	/**
	 * Kept as the raw text, such as "alunos,funcionarios" for two groups; nothing here splits it.
	 */
	private String groups;
	/**
	 * Starts false; the test's plain url link reads back true.
	 */
	private boolean newWindow = false;
	/**
	 * Kept unprocessed: the test reads back "codeAluno=${aluno.id.codeAluno}&lang=pt", with
	 * placeholders of the kind that ParameterProcessor fills.
	 */
	private String parameter;
	private String provider;
	private String service;
	private String stage;
	private String title;
	private String url;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public boolean isDifOne() {
		return difOne;
	}

	public void setDifOne(boolean difOne) {
		this.difOne = difOne;
	}

	public boolean isDifTwo() {
		return difTwo;
	}

	public void setDifTwo(boolean difTwo) {
		this.difTwo = difTwo;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public boolean isNewWindow() {
		return newWindow;
	}

	public void setNewWindow(boolean newWindow) {
		this.newWindow = newWindow;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
