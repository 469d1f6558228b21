package model.ejb.session;

import java.io.IOException;
import java.util.Properties;

import model.interfaces.ProgramData;

import util.system.SystemUtil;

/**
 * Gives the data of the installed programs, read from programs.properties on the class path
 * (&lt;program&gt;.release, &lt;program&gt;.client and &lt;program&gt;.description).
 */
public class ProgramApplicationSessionLocal {

	private static final String PROGRAMS_FILE_NAME = "programs.properties";

	/**
	 * The data of the named program; an IOException when the file is missing or does not list the
	 * program.
	 */
	public ProgramData getProgram(String name) throws IOException {
		// The file is read again on every call; a missing file ends here with an IOException from
		// SystemUtil.
		Properties programs = SystemUtil.getResourceAsProperties(PROGRAMS_FILE_NAME);
		String release = programs.getProperty(name + ".release");
		String client = programs.getProperty(name + ".client");
		String description = programs.getProperty(name + ".description");

		// A program counts as listed when it has at least one of the three keys; the keys it lacks
		// stay null in the ProgramData.
		if (release == null && client == null && description == null) {
			throw new IOException("Program " + name + " is not listed in " + PROGRAMS_FILE_NAME);
		}
		return new ProgramData(release, client, description);
	}
}
