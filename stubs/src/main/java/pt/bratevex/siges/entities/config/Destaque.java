// Stand-in for the framework class pt.bratevex.siges.entities.config.Destaque that this project calls; plain, called members only.
package pt.bratevex.siges.entities.config;

// A highlight on the home page: a new stage, an older stage (the four DIF1 ids) or a plain URL.
public class Destaque {

	private String name;
	private String descricao;
	private String imageURL;
	private String stageID;
	private String dif1ProviderID;
	private String dif1ApplicationID;
	private String dif1ServiceID;
	private String dif1StageID;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getStageID() {
		return stageID;
	}

	public void setStageID(String stageID) {
		this.stageID = stageID;
	}

	public String getDif1ProviderID() {
		return dif1ProviderID;
	}

	public void setDif1ProviderID(String dif1ProviderID) {
		this.dif1ProviderID = dif1ProviderID;
	}

	public String getDif1ApplicationID() {
		return dif1ApplicationID;
	}

	public void setDif1ApplicationID(String dif1ApplicationID) {
		this.dif1ApplicationID = dif1ApplicationID;
	}

	public String getDif1ServiceID() {
		return dif1ServiceID;
	}

	public void setDif1ServiceID(String dif1ServiceID) {
		this.dif1ServiceID = dif1ServiceID;
	}

	public String getDif1StageID() {
		return dif1StageID;
	}

	public void setDif1StageID(String dif1StageID) {
		this.dif1StageID = dif1StageID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
