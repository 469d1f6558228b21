/*
 * Holds footer text in one lazily created shared instance: the release, client and description of
 * the program "SiGESnet", read once through a program session bean, plus the current year.
 * Everything is fetched in the constructor only, so the values never refresh after the first
 * getInstance call.
 */
package util;

import java.util.Calendar;

import model.ejb.session.ProgramApplicationSessionLocal;
import model.ejb.session.ProgramApplicationSessionUtil;
import model.interfaces.ProgramData;

public class FooterInformation {
	
	private static FooterInformation instance = null;
	private String version;
	private String client;
	private String name;
	private String year;
	
	private FooterInformation() 
	{
		loadInformation();		
	}
	
	public static synchronized FooterInformation getInstance()
	{
		if(instance == null)
		{
			synchronized (FooterInformation.class) 
			{
				if(instance == null)
				{
					instance = new FooterInformation();					
				}
			}
		}
		return instance;
	}	
	
	public String getClient() {
		return client;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getYear() {
		return year;
	}

	private void loadInformation()
	{
		try 
		{
			// Get program information
			ProgramApplicationSessionLocal home = ProgramApplicationSessionUtil.getLocalHome().create();
			ProgramData progData = home.getProgram("SiGESnet");
			
			this.version = progData.getRelease();
			this.client = progData.getClient();
			this.name = progData.getDescription();		
			// The year is taken when the information is loaded, not each time it is read.
			this.year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		}
		catch(Exception e)
		{
			// Any failure leaves the fields that were not yet assigned null. The instance is still
			// cached, so nothing is retried later.
			System.err.println("Error collection footer information. Reason : " + e.toString());
		}
	}
}
