/*
 * Holds one program's release, client and description as ProgramApplicationSessionLocal reads them
 * from programs.properties; a value is null when its key is absent.
 */
package model.interfaces;

/**
 * The release, client and description of an installed program.
 */
public class ProgramData {

	private String client;
	private String description;
	private String release;

	public ProgramData(String release, String client, String description) {
		this.release = release;
		this.client = client;
		this.description = description;
	}

	public String getClient() {
		return client;
	}

	public String getDescription() {
		return description;
	}

	public String getRelease() {
		return release;
	}
}
